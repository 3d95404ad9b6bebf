/*
 * Creates a stopwatch from the main window's menu before each test. The first test checks that the
 * elapsed time, whether stopped or running, comes back after restart() rebuilds the window from
 * saved state, and that Clear resets it. The second test adds a set-time sound event and checks
 * that it plays once and then has no next time. A null session start means the stopwatch is
 * stopped.
 */
package green.alarm.clock.component;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import green.alarm.clock.utility.MediaPlayerWrapper;

import java.util.Collections;

import main.MainWindow;
import mp3Collection.Mp3Collection;

import org.junit.Before;
import org.junit.Test;

public class StopwatchTest {

    private Stopwatch stopwatch;

    @Before
    public void startWithAStopwatch() throws Exception {
        final MainWindow window = start();
        menu("New stopwatch");
        // Waits until the new stopwatch is the only component of the panel.
        stopwatch = waitFor(() -> window.jPanel1.getComponentCount() == 1 ? (Stopwatch) window.jPanel1.getComponent(0) : null);
    }

    /**
     * restart disposes the window and builds a new one from what was saved, and the stopwatch is
     * its first component.
     */
    private static Stopwatch restored() throws Exception {
        final MainWindow window = restart();
        return onEdt(() -> (Stopwatch) window.jPanel1.getComponent(0));
    }

    @Test
    public void theElapsedTimeSurvivesARestartStoppedOrRunning() throws Exception {
        click(stopwatch, "Start");
        Thread.sleep(1200);
        click(stopwatch, "Stop");
        // Only a stopped stopwatch, with no session start, yields its total time.
        final long elapsed = waitFor(() -> stopwatch.getStartOfCurrentSession() == null ? stopwatch.getTotalTime() : null);
        // At least 1000 ms out of the 1200 ms slept, leaving room for the delay of the later Start
        // and Stop clicks.
        assertTrue(1000 <= elapsed);

        final Stopwatch stopped = restored();
        assertEquals(elapsed, (long) onEdt(stopped::getTotalTime));
        assertNull(onEdt(stopped::getStartOfCurrentSession));

        click(stopped, "Start");
        waitFor(() -> stopped.getStartOfCurrentSession() != null);
        final Stopwatch running = restored();
        assertNotNull(onEdt(running::getStartOfCurrentSession));
        // The restored stopwatch shows Stop, so it came back running.
        assertNotNull(find(running, javax.swing.AbstractButton.class, "Stop"));
        click(running, "Clear");
        waitFor(() -> running.getTotalTime() == 0 && running.getStartOfCurrentSession() == null);
    }

    @Test
    public void aSoundEventPlaysOnceItsTimePasses() throws Exception {
        // A set-time event on the bell1 sound, which is due shortly after Start.
        final StopwatchSoundEvent bell = new StopwatchSoundEvent(StopwatchSoundEvent.TYPE_SET_TIME, 1000, 1000, 0, Mp3Collection.search("bell1"), 0);
        onEdt(() -> {
            stopwatch.addStopwatchSoundEvents(Collections.singletonList(bell));
            return null;
        });
        click(stopwatch, "Start");
        waitFor(() -> bell.count == 1 && MediaPlayerWrapper.isPlaying(bell));
        // After its single play, the event's next time is set to Long.MAX_VALUE, so it will not
        // play again.
        assertEquals(Long.MAX_VALUE, bell.nextTime);
    }
}
