package green.alarm.clock.utility;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Plays mp3 files in the background, decoded by mp3spi through Java Sound.
 * Each playback is known by the keys it was started with.
 */
public class MediaPlayerWrapper {

    private static final Map<Object, Thread> players = new HashMap<>();

    /**
     * Plays the file the given number of times, with the pause in
     * milliseconds between two plays, and then runs whenDone on the player's
     * thread. A playback that is stopped does not run whenDone.
     */
    public static synchronized void playXTimes(final int times, Object[] keys, final File file, final long pause, final Runnable whenDone) {
        // A key belongs to at most one playback: an earlier one under any of these keys is
        // stopped, without running its whenDone.
        for (Object key : keys) {
            stop(key);
        }
        Thread player = new Thread("Playing " + file) {
            @Override
            public void run() {
                try {
                    // With times of 0 or less nothing plays, and whenDone runs at once.
                    for (int i = 0; i < times && !isStopped(this); i++) {
                        if (0 < i) {
                            Thread.sleep(pause);
                        }
                        play(file);
                    }
                } catch (InterruptedException ex) {
                    // stopped
                } catch (IOException | UnsupportedAudioFileException | LineUnavailableException | RuntimeException ex) {
                    Logger.getLogger(MediaPlayerWrapper.class.getName()).log(Level.WARNING, "Can't play " + file, ex);
                }
                // release is false after stop, so a stopped playback never runs whenDone; after a
                // logged error it still runs.
                if (release(this)) {
                    whenDone.run();
                }
            }
        };
        // A daemon, so a sound that is still playing does not keep the program from exiting.
        player.setDaemon(true);
        // Registered before start, since isStopped would otherwise end the loop before the first
        // play.
        for (Object key : keys) {
            players.put(key, player);
        }
        player.start();
    }

    private static void play(File file) throws IOException, UnsupportedAudioFileException, LineUnavailableException, InterruptedException {
        try (AudioInputStream mp3 = AudioSystem.getAudioInputStream(file)) {
            AudioFormat format = mp3.getFormat();
            // Decodes to 16-bit signed little-endian PCM, so a stereo file has 4-byte frames.
            AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, format.getSampleRate(), 16,
                    format.getChannels(), format.getChannels() * 2, format.getSampleRate(), false);
            try (AudioInputStream in = AudioSystem.getAudioInputStream(pcm, mp3);
                    SourceDataLine line = AudioSystem.getSourceDataLine(pcm)) {
                line.open(pcm);
                line.start();
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); 0 < n; n = in.read(buffer)) {
                    // Checked between 4096-byte writes, so a stop takes effect within one buffer.
                    if (Thread.interrupted() || isStopped(Thread.currentThread())) {
                        throw new InterruptedException();
                    }
                    line.write(buffer, 0, n);
                }
                // Waits for the buffered sound to finish before the line closes.
                line.drain();
            }
        }
    }

    /**
     * @return true when the player was still playing, that is, not stopped
     */
    private static synchronized boolean release(Thread player) {
        // Removes the player under every key it holds.
        return players.values().removeIf(p -> p == player);
    }

    /**
     * Stops the playback that has this key; nothing happens for a key that
     * is not playing.
     */
    public static synchronized void stop(Object key) {
        Thread player = players.get(key);
        if (player != null) {
            // Released before the interrupt, so the player sees itself stopped and skips whenDone.
            release(player);
            player.interrupt();
        }
    }

    public static synchronized boolean isPlaying(Object key) {
        return players.containsKey(key);
    }

    /**
     * @return true once the player was stopped, which Java Sound may hide
     * from it by clearing its interrupt
     */
    private static synchronized boolean isStopped(Thread player) {
        return !players.containsValue(player);
    }
}
