/*
 * Checks the New alarm and New countdown dialogs. Cancelling the alarm dialog must end every pool
 * thread that it started, which is judged by comparing the pool threads against a snapshot taken
 * before the dialog opened. The text, sound, file and countdown-time panels must also follow
 * setVisible(false) and setVisible(true) on the event thread.
 */
package green.alarm.clock.creation;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import javax.swing.JPanel;

import org.junit.Test;

public class AlarmCreationTest {

    @Test
    public void cancellingTheNewAlarmDialogEndsItsTimers() throws Exception {
        start();
        // Lets the pool threads started at launch appear before the snapshot is taken.
        Thread.sleep(1500);
        final Set<Thread> before = poolThreads();
        menu("New alarm");
        final AlarmCreation dialog = window(AlarmCreation.class);
        // Gives the dialog time to start its timers.
        Thread.sleep(1500);
        click(dialog, "Cancel");
        waitFor(() -> !dialog.isDisplayable());
        // Every pool thread still alive must have existed before the dialog opened.
        waitFor(() -> before.containsAll(poolThreads()));
    }

    /**
     * Each panel is first hidden and then shown, and isVisible is read inside the same
     * event-thread task.
     */
    private static void hidesAndShows(JPanel... panels) throws Exception {
        for (final JPanel panel : panels) {
            assertFalse(onEdt(() -> {
                panel.setVisible(false);
                return panel.isVisible();
            }));
            assertTrue(onEdt(() -> {
                panel.setVisible(true);
                return panel.isVisible();
            }));
        }
    }

    @Test
    public void theCreationPanelsHideAndShowAgain() throws Exception {
        start();
        menu("New alarm");
        final AlarmCreation alarm = window(AlarmCreation.class);
        hidesAndShows(find(alarm, TextPanel.class), find(alarm, SoundPanel.class), find(alarm, FileAndWebPanel.class));
        click(alarm, "Cancel");
        menu("New countdown");
        final CountdownCreation countdown = window(CountdownCreation.class);
        hidesAndShows(find(countdown, CountdownTimePanel.class));
        click(countdown, "Cancel");
    }
}
