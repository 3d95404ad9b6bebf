/*
 * Checks that the main panel's components survive a restart, that panel order and the enlarged
 * clock are kept, and that an alarm which came due while the program was closed goes off on the
 * next start. The @Before method opens a fresh window for each test. Each restart yields a new
 * window, and checks after it use that window.
 */
package main;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import green.alarm.clock.AlarmTimer;
import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.component.Clock;
import green.alarm.clock.component.Snooze;
import green.alarm.clock.component.Stopwatch;
import green.alarm.clock.component.properties.AlarmComponent;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SaveAndRestoreTest {

    private MainWindow window;

    @Before
    public void startTheProgram() throws Exception {
        window = start();
    }

    /**
     * Collects each panel component's toString in panel order on the EDT, so two lists match only
     * if kinds, order and text all match.
     */
    private static List<String> saved(final MainWindow window) throws Exception {
        return onEdt(() -> {
            List<String> list = new ArrayList<>();
            for (Component c : window.jPanel1.getComponents()) {
                list.add(c.toString());
            }
            return list;
        });
    }

    @Test
    public void everyKindOfComponentComesBackAfterARestart() throws Exception {
        newAlarm(5, "Snoozed", false);
        // Snoozing replaces the first alarm with a Snooze, which the next wait looks for at index
        // 0.
        click(window(AlarmTimer.class), "Snooze 5 minutes");
        waitFor(() -> window.jPanel1.getComponent(0) instanceof Snooze);
        newAlarm(3600, "Once", false);
        newAlarm(3600, "Daily", true);
        newCountdown("New countdown", 3600000);
        newCountdown("New interval", 600000);
        menu("New clock");
        waitFor(() -> window.jPanel1.getComponent(0) instanceof Clock);
        menu("New stopwatch");
        final Stopwatch stopwatch = waitFor(() -> window.jPanel1.getComponent(0) instanceof Stopwatch ? (Stopwatch) window.jPanel1.getComponent(0) : null);
        click(stopwatch, "Start");
        waitFor(() -> stopwatch.getStartOfCurrentSession() != null);
        // Switching one component off makes its off state part of what the restart must reproduce.
        onEdt(() -> {
            ((AbstractAlarm) window.jPanel1.getComponent(2)).setOn(false);
            return null;
        });

        List<String> before = saved(window);
        // There are seven components, one for each step above: snoozed alarm, two alarms, two
        // countdowns, clock and stopwatch.
        assertEquals(7, before.size());
        assertEquals(before, saved(restart()));
    }

    @Test
    public void reorderingIsSavedAndSelectingExpands() throws Exception {
        menu("New clock");
        menu("New stopwatch");
        waitFor(() -> window.jPanel1.getComponentCount() == 2);
        final Component stopwatch = onEdt(() -> window.jPanel1.getComponent(0));
        final Component clock = onEdt(() -> window.jPanel1.getComponent(1));
        // The height is taken before selecting so that the window's growth can be checked.
        final int height = onEdt(window::getHeight);
        onEdt(() -> {
            window.selectComponent(clock);
            return null;
        });
        // Selecting the clock expands it while the stopwatch stays small.
        waitFor(() -> clock.getHeight() == 239 && stopwatch.getHeight() == 49 && window.getHeight() > height);

        onEdt(() -> {
            // Moving index 0 to 1 swaps the pair, so after the restart the clock must come first
            // and still be large.
            window.moveComponent(0, 1);
            return null;
        });
        final MainWindow next = restart();
        assertTrue(onEdt(() -> next.jPanel1.getComponent(0) instanceof Clock && next.jPanel1.getComponent(1) instanceof Stopwatch
                && ((Clock) next.jPanel1.getComponent(0)).isLarge()));
    }

    @Test
    public void anAlarmWhoseTimePassedWhileClosedGoesOffLate() throws Exception {
        final AbstractAlarm alarm = newAlarm(4, "Late", false);
        onEdt(() -> {
            // Taking the alarm out of AlarmTimer stops it firing in this session. The sleep
            // outlasts its four seconds, so the alarm is already due when the program restarts.
            AlarmTimer.remove((AlarmComponent) alarm);
            return null;
        });
        Thread.sleep(5000);
        final MainWindow next = restart();
        // The restarted program should raise the AlarmTimer window. Stopping a one-time alarm
        // should leave the panel empty.
        click(window(AlarmTimer.class), "Stop!");
        waitFor(() -> next.jPanel1.getComponentCount() == 0);
    }
}
