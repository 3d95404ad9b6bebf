/*
 * Checks a recurring alarm set to ring on today's weekday, a few seconds ahead. The first go-off
 * must equal TimeAndDateUtilities.getNextDate for the alarm's days and time of day, and only
 * today's weekday button may be selected. After Stop!, the next go-off must be one week later and
 * the alarm must stay first and on. A second test edits the weekdays so that only tomorrow is
 * ticked, and expects the go-off to move one day on. The days helper orders the buttons Monday to
 * Sunday, to match Joda's weekday numbers 1 to 7.
 */
package green.alarm.clock.component;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import green.alarm.clock.AlarmTimer;
import green.alarm.clock.utility.TimeAndDateUtilities;

import java.util.Date;

import javax.swing.JButton;

import main.MainWindow;

import org.joda.time.DateTime;
import org.junit.Test;

public class RecurringAlarmTest {

    @Test
    public void aRecurringAlarmGoesOffOnItsDayAndThenMovesToTheNext() throws Exception {
        final MainWindow window = start();
        // Five seconds ahead, with the recurring option ticked on that second's weekday.
        final RecurringAlarm alarm = (RecurringAlarm) newAlarm(5, "Daily", true);
        final Date first = onEdt(() -> AlarmTimer.getTime(alarm));
        assertEquals(TimeAndDateUtilities.getNextDate(alarm.getDays(), alarm.getTimeOfDay()), first);
        final int today = new DateTime(first).getDayOfWeek();
        assertTrue(onEdt(() -> {
            for (int day = 1; day <= 7; day++) {
                // Index day - 1 maps Joda's Monday (1) to jButtonMonday, and only today's button
                // may be selected.
                if (days(alarm)[day - 1].isSelected() != (day == today)) {
                    return false;
                }
            }
            return true;
        }));

        click(window(green.alarm.clock.AlarmTimer.class), "Stop!");
        // With a single day ticked, the next go-off is exactly a week after the first.
        waitFor(() -> new DateTime(first).plusWeeks(1).toDate().equals(AlarmTimer.getTime(alarm)));
        // The alarm is still the first component of the main panel and still on.
        assertTrue(onEdt(() -> window.jPanel1.getComponent(0) == alarm && alarm.isOn()));
    }

    private static JButton[] days(RecurringAlarm alarm) {
        return new JButton[]{alarm.jButtonMonday, alarm.jButtonTuesday, alarm.jButtonWednesday, alarm.jButtonThursday,
            alarm.jButtonFriday, alarm.jButtonSaturday, alarm.jButtonSunday};
    }

    @Test
    public void editingTheWeekdaysMovesTheNextGoOff() throws Exception {
        start();
        // Two minutes ahead, so the alarm does not ring while its days are edited.
        final RecurringAlarm alarm = (RecurringAlarm) newAlarm(120, "Daily", true);
        final Date first = onEdt(() -> AlarmTimer.getTime(alarm));
        final int today = new DateTime(first).getDayOfWeek();
        onEdt(() -> {
            alarm.jButtonEdit.doClick();
            // today % 7 is tomorrow's index: for Sunday (7) it gives 0, which is Monday. Tomorrow
            // is ticked before today is unticked, and the second click on Edit ends editing.
            days(alarm)[today % 7].doClick();
            days(alarm)[today - 1].doClick();
            alarm.jButtonEdit.doClick();
            return null;
        });
        // With only tomorrow ticked, the go-off moves exactly one day on.
        waitFor(() -> new DateTime(first).plusDays(1).toDate().equals(AlarmTimer.getTime(alarm)));
        assertTrue(onEdt(() -> days(alarm)[today % 7].isSelected() && !days(alarm)[today - 1].isSelected()));
    }
}
