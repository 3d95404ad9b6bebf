/*
 * Creates a 3000 ms interval before each test and checks how its repeat count and next go-off time
 * change. The first test stops two rings and expects the count to drop by one each time, with the
 * next time exactly one interval on, until the interval switches off at 0. The second test holds
 * up the event thread past several periods, so those periods are missed, and checks that each
 * missed period leaves an AlarmNotification that counts against the repeats.
 */
package green.alarm.clock.component;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import green.alarm.clock.AlarmNotification;
import green.alarm.clock.AlarmTimer;

import java.awt.Window;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

public class IntervalTest {

    private Interval interval;

    @Before
    public void startWithAnInterval() throws Exception {
        start();
        // The countdown dialog is set to 3000 ms, which getInterval must report back.
        interval = (Interval) newCountdown("New interval", 3000);
    }

    @Test
    public void anIntervalGoesOffEveryIntervalAndSwitchesOffAfterTheLast() throws Exception {
        assertEquals(3000, (long) onEdt(interval::getInterval));
        onEdt(() -> {
            interval.setRepeat(2);
            return null;
        });
        // waitFor returns the first go-off time as soon as the interval reports one.
        final Date first = waitFor(() -> AlarmTimer.getTime(interval));
        final AlarmTimer dialog = window(AlarmTimer.class);
        click(dialog, "Stop!");
        waitFor(() -> interval.getRepeat() == 1);
        // After one stop the next go-off lies one interval, 3000 ms, after the first.
        assertEquals(new Date(first.getTime() + 3000), onEdt(() -> AlarmTimer.getTime(interval)));
        assertEquals("1", onEdt(interval.repeatTextField::getText));

        // The first dialog must close first, so that window() finds the next ring rather than the
        // old one.
        waitFor(() -> !dialog.isShowing());
        click(window(AlarmTimer.class), "Stop!");
        waitFor(() -> !interval.isOn());
        assertEquals(0, (long) onEdt(interval::getRepeat));
    }

    @Test
    public void eachPeriodMissedWhileTheComputerSleptLeavesANote() throws Exception {
        // Sleeping on the event thread holds up the program's Swing work for about two and a half
        // periods (8000 / 3000), so those go-offs are missed.
        onEdt(() -> {
            Thread.sleep(8000);
            return null;
        });
        click(window(AlarmTimer.class), "Stop!");
        // Stopping the ring has taken effect once the count falls below 9.
        waitFor(() -> interval.getRepeat() < 9);
        int notes = onEdt(() -> {
            int n = 0;
            for (Window w : Window.getWindows()) {
                n += w instanceof AlarmNotification && w.isShowing() ? 1 : 0;
            }
            return n;
        });
        assertTrue(0 < notes);
        // The assertion expects the count to start at 10 and lose one for each shown note plus one
        // for the stopped ring.
        assertEquals(10 - notes - 1, (long) onEdt(interval::getRepeat));
        // Missed periods are skipped, so the next go-off is not in the past.
        assertFalse(onEdt(() -> AlarmTimer.getTime(interval).before(new Date())));
    }
}
