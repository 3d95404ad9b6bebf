/*
 * Provides a Java Sound mixer whose only line is a speaker port, with a volume control from 0 to 1
 * and a mute control. Both controls simply hold what they are set to. getMixer accepts only this
 * provider's own Info instance and returns one shared mixer.
 */
package stubs.speaker;

import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.Control;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.Port;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for a sound card's speaker port, for a machine without one: a Java Sound
 * mixer with one speaker port, whose volume and mute controls keep the values they are
 * given. It is on the test class path and on the class path of the README's start
 * command here, never in the program's jar.
 */
public class SpeakerPortProvider extends MixerProvider {

    private static final Mixer.Info INFO = new Mixer.Info("Speaker stand-in", "Alarm+ stubs", "A speaker port that keeps its volume", "1") {
    };
    private static final SpeakerMixer MIXER = new SpeakerMixer();

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[]{INFO};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info != INFO) {
            throw new IllegalArgumentException("Not this provider's mixer: " + info);
        }
        return MIXER;
    }

    /** The port's and the mixer's common part: open state and controls. */
    private static class StandInLine implements Line {

        private final Line.Info info;
        private final Control[] controls;
        private boolean open;

        StandInLine(Line.Info info, Control... controls) {
            this.info = info;
            this.controls = controls;
        }

        @Override
        public Line.Info getLineInfo() {
            return info;
        }

        @Override
        public void open() {
            open = true;
        }

        @Override
        public void close() {
            open = false;
        }

        @Override
        public boolean isOpen() {
            return open;
        }

        @Override
        public Control[] getControls() {
            return controls.clone();
        }

        @Override
        public boolean isControlSupported(Control.Type type) {
            for (Control c : controls) {
                if (c.getType() == type) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Control getControl(Control.Type type) {
            for (Control c : controls) {
                if (c.getType() == type) {
                    return c;
                }
            }
            throw new IllegalArgumentException("No control " + type);
        }

        /**
         * Listeners are discarded, so open and close send no LineEvent. Java Sound lines, by
         * contrast, notify registered listeners when their status changes.
         */
        @Override
        public void addLineListener(LineListener listener) {
        }

        @Override
        public void removeLineListener(LineListener listener) {
        }
    }

    private static class SpeakerPort extends StandInLine implements Port {

        SpeakerPort() {
            super(Port.Info.SPEAKER,
                    new FloatControl(FloatControl.Type.VOLUME, 0f, 1f, 1f / 65536, -1, 1f, "") {
                    },
                    new BooleanControl(BooleanControl.Type.MUTE, false) {
                    });
        }
    }

    private static class SpeakerMixer extends StandInLine implements Mixer {

        private final SpeakerPort speaker = new SpeakerPort();

        SpeakerMixer() {
            super(new Line.Info(Mixer.class));
        }

        @Override
        public Mixer.Info getMixerInfo() {
            return INFO;
        }

        @Override
        public Line.Info[] getSourceLineInfo() {
            return new Line.Info[0];
        }

        @Override
        public Line.Info[] getTargetLineInfo() {
            return new Line.Info[]{Port.Info.SPEAKER};
        }

        @Override
        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return new Line.Info[0];
        }

        @Override
        public Line.Info[] getTargetLineInfo(Line.Info info) {
            return isLineSupported(info) ? getTargetLineInfo() : new Line.Info[0];
        }

        @Override
        public boolean isLineSupported(Line.Info info) {
            return info.matches(Port.Info.SPEAKER);
        }

        @Override
        public Line getLine(Line.Info info) {
            if (!isLineSupported(info)) {
                throw new IllegalArgumentException("Only the speaker port: " + info);
            }
            return speaker;
        }

        @Override
        public int getMaxLines(Line.Info info) {
            return isLineSupported(info) ? 1 : 0;
        }

        @Override
        public Line[] getSourceLines() {
            return new Line[0];
        }

        @Override
        public Line[] getTargetLines() {
            return speaker.isOpen() ? new Line[]{speaker} : new Line[0];
        }

        @Override
        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("No synchronization");
        }

        @Override
        public void unsynchronize(Line[] lines) {
            throw new IllegalArgumentException("No synchronization");
        }

        @Override
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }
    }
}
