/*
 * Reads and sets the master volume and mute on the first speaker-side port that has a volume
 * control, trying speaker, line-out and headphone ports in that order. Both public methods go
 * through access, which opens each supported port in turn, finds its volume and optional mute
 * control, and encodes the state it found before any change.
 */
package green.alarm.clock.utility;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.CompoundControl;
import javax.sound.sampled.Control;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Port;

/**
 * The master volume and mute of the speakers, through Java Sound's speaker
 * port. A state is one number: the volume in percent plus 100, or, when
 * muted, the volume less 100.
 */
public class WindowsVolumeControl {

    /**
     * A port the system does not support is skipped without opening it.
     */
    private static final Port.Info[] outputs = {Port.Info.SPEAKER, Port.Info.LINE_OUT, Port.Info.HEADPHONE};

    /**
     * @return the state before the change
     */
    public static int setAndGetVolume(int percent, boolean mute) {
        return access(percent, mute, true);
    }

    public static int getVolume() {
        return access(0, false, false);
    }

    /**
     * When change is false nothing is written and only the current state is returned. If no port
     * gives a volume control, the requested values come back encoded instead, so getVolume then
     * returns 100.
     */
    private static int access(int percent, boolean mute, boolean change) {
        for (Port.Info info : outputs) {
            if (!AudioSystem.isLineSupported(info)) {
                continue;
            }
            // Try-with-resources closes the port after each attempt, also when the loop continues
            // to the next port.
            try (Port port = (Port) AudioSystem.getLine(info)) {
                port.open();
                // Controls may sit inside compound controls, so find searches them recursively.
                FloatControl volume = (FloatControl) find(port.getControls(), FloatControl.Type.VOLUME);
                BooleanControl muted = (BooleanControl) find(port.getControls(), BooleanControl.Type.MUTE);
                if (volume == null) {
                    continue;
                }
                float range = volume.getMaximum() - volume.getMinimum();
                // Maps the control's own scale to a percent, e.g. minimum 0, maximum 65535 and
                // value 32768 give round(50.0) = 50.
                int before = Math.round((volume.getValue() - volume.getMinimum()) / range * 100);
                boolean mutedBefore = muted != null && muted.getValue();
                if (change) {
                    // The arithmetic is in float, so percent 25 on a 0 to 1 scale sets 0.25 rather
                    // than truncating to 0.
                    volume.setValue(volume.getMinimum() + range * percent / 100);
                    if (muted != null) {
                        muted.setValue(mute);
                    }
                }
                // Volume 40 gives 140, or -60 when muted, so the sign alone tells the mute state.
                return mutedBefore ? before - 100 : before + 100;
            } catch (LineUnavailableException | RuntimeException ex) {
                // A port that fails is logged and the next port is tried.
                Logger.getLogger(WindowsVolumeControl.class.getName()).log(Level.WARNING, "No volume control", ex);
            }
        }
        return mute ? percent - 100 : percent + 100;
    }

    private static Control find(Control[] controls, Control.Type type) {
        for (Control c : controls) {
            if (c.getType() == type) {
                return c;
            }
            // Depth-first: a direct match in this array wins before nested members, and the first
            // match found is returned.
            if (c instanceof CompoundControl) {
                Control inner = find(((CompoundControl) c).getMemberControls(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
