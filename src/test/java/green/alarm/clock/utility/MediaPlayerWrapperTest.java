/*
 * Exercises MediaPlayerWrapper.playXTimes, which plays a file a given number of times with a pause
 * between plays under one or more keys, and runs a callback at the end. The tests check that any
 * key reports the playback, that the callback runs only after all plays, that stop by any one key
 * ends the playback without the callback, and that a stop ends the player thread. They also check
 * that a file that cannot be played ends at once.
 */
package green.alarm.clock.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mp3Collection.Mp3Collection;

import org.junit.Test;

public class MediaPlayerWrapperTest {

    private final File tipToe = Mp3Collection.search("Tip toe");

    /** The pauses between the plays tell how many plays there were. */
    @Test
    public void aSoundPlaysTheAskedTimesAndThenCallsBack() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        long start = System.currentTimeMillis();
        // Three plays under keys a and b, with a 600 ms pause and a latch as callback.
        MediaPlayerWrapper.playXTimes(3, new Object[]{"a", "b"}, tipToe, 600, done::countDown);
        // Either key reports the playback at once.
        assertTrue(MediaPlayerWrapper.isPlaying("b"));
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Three plays take at least two 600 ms pauses, so at least 1200 ms.
        assertTrue(System.currentTimeMillis() - start >= 2 * 600);
        // After the callback, the other key no longer reports playing either.
        assertFalse(MediaPlayerWrapper.isPlaying("a"));
    }

    @Test
    public void stopEndsThePlaybackEarlyWithoutTheCallBack() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        MediaPlayerWrapper.playXTimes(3, new Object[]{"c", "d"}, tipToe, 2000, done::countDown);
        Thread.sleep(500);
        // Stopping by key d also ends the playback seen under key c.
        MediaPlayerWrapper.stop("d");
        assertFalse(MediaPlayerWrapper.isPlaying("c"));
        // The callback must not run in the 8 seconds after the stop.
        assertFalse(done.await(8, TimeUnit.SECONDS));
    }

    /** Java Sound may swallow the interrupt while a play is under way. */
    @Test
    public void stopDuringAPlayEndsThePlayer() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        MediaPlayerWrapper.playXTimes(5, new Object[]{"f"}, tipToe, 10000, () -> {
        });
        // The player is the new thread named "Playing " followed by the file.
        Thread player = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().equals("Playing " + tipToe)).findFirst().get();
        Thread.sleep(600);
        MediaPlayerWrapper.stop("f");
        // Waits up to 3 seconds for the thread to end.
        player.join(3000);
        assertFalse(player.isAlive());
    }

    @Test
    public void aFileThatCannotBePlayedEndsAtOnce() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // pom.xml is not audio, so the callback must run within 2 seconds.
        MediaPlayerWrapper.playXTimes(2, new Object[]{"e"}, new File("pom.xml"), 0, done::countDown);
        assertTrue(done.await(2, TimeUnit.SECONDS));
    }
}
