/*
 * Edits an alarm through its own buttons and fields and checks the effect on AlarmTimer. Editing
 * takes the alarm out, and finishing puts it back at the new time with the repeat row's count. A
 * recurring alarm's hour is shown with two digits, an empty hour leaves the time as it was, on/off
 * and close take the alarm out, and full screen shows its text and time left. Each test starts the
 * program with a one-time alarm named Edit me.
 */
package green.alarm.clock.component;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import green.alarm.clock.AlarmTimer;

import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import main.MainWindow;

import org.junit.Before;
import org.junit.Test;

public class EditAlarmTest {

    private MainWindow window;
    private AbstractAlarm alarm;

    @Before
    public void startWithAnAlarm() throws Exception {
        window = start();
        alarm = newAlarm(120, "Edit me", false);
    }

    @Test
    public void finishingAnEditMovesTheGoOffAndTakesTheRepeatRow() throws Exception {
        final Date before = onEdt(() -> AlarmTimer.getTime(alarm));
        onEdt(() -> {
            alarm.jButtonEdit.doClick();
            return null;
        });
        // While the edit is open the alarm has no time in AlarmTimer.
        waitFor(() -> AlarmTimer.getTime(alarm) == null);
        // each key used to end the editing, which lost the keys after it
        assertTrue(onEdt(() -> {
            // minutePlus moves the time one minute on, which the later check sees as before plus
            // 60000 ms. Row 3, column 1 is the repeat cell. 1 and then 12 are typed with a key
            // release after each, and the table must still be editing after both before
            // postActionEvent commits the value.
            alarm.minutePlus();
            alarm.jTable1.editCellAt(3, 1);
            DefaultTextField times = alarm.repeatEditor.jTextFieldTimes;
            for (String text : new String[]{"1", "12"}) {
                times.setText(text);
                times.dispatchEvent(new KeyEvent(times, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_1, KeyEvent.CHAR_UNDEFINED));
            }
            boolean editing = alarm.jTable1.isEditing();
            times.postActionEvent();
            return editing;
        }));
        onEdt(() -> {
            // Clicking Edit again ends the edit. The alarm must then be back in AlarmTimer, be on
            // and play 12 times, and the row text must start with "12 times ~".
            alarm.jButtonEdit.doClick();
            return null;
        });
        waitFor(() -> new Date(before.getTime() + 60000).equals(AlarmTimer.getTime(alarm)));
        assertTrue(onEdt(alarm::isOn));
        assertEquals(12, (int) onEdt(alarm::getPlayTimes));
        assertTrue(onEdt(() -> alarm.jTable1.getValueAt(3, 1).toString().startsWith("12 times ~ ")));
    }

    @Test
    public void aRecurringAlarmShowsItsTypedHourFormatted() throws Exception {
        final AbstractAlarm recurring = newAlarm(120, "Daily", true);
        onEdt(() -> {
            recurring.jButtonEdit.doClick();
            // The 7 typed into the hour must read 07 once the edit is finished.
            recurring.jTextFieldHour.setText("7");
            recurring.jButtonEdit.doClick();
            return null;
        });
        assertEquals("07", onEdt(recurring.jTextFieldHour::getText));
    }

    @Test
    public void anEmptyHourBesideAmPmLeavesTheTimeAsItWas() throws Exception {
        final AbstractStandardAlarm standard = (AbstractStandardAlarm) alarm;
        final Date before = onEdt(standard::getAlarmTime);
        onEdt(() -> {
            alarm.jButtonEdit.doClick();
            // The AM/PM field is shown, as on a 12-hour clock. An emptied hour followed by a
            // backspace release must leave the alarm time unchanged.
            alarm.jTextFieldAMPM.setVisible(true);
            alarm.jTextFieldHour.setText("");
            alarm.jTextFieldHour.dispatchEvent(new KeyEvent(alarm.jTextFieldHour, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        assertEquals(before, onEdt(standard::getAlarmTime));
    }

    @Test
    public void onOffAndCloseTakeTheAlarmOutOfAlarmTimer() throws Exception {
        onEdt(() -> {
            // The first click switches the alarm off and takes it out of AlarmTimer, and the
            // second puts it back. The close button then removes it from both the panel and
            // AlarmTimer.
            alarm.jButtonOnOff.doClick();
            return null;
        });
        waitFor(() -> AlarmTimer.getTime(alarm) == null);
        assertFalse(onEdt(alarm::isOn));
        onEdt(() -> {
            alarm.jButtonOnOff.doClick();
            return null;
        });
        waitFor(() -> AlarmTimer.getTime(alarm));
        onEdt(() -> {
            find(alarm, CloseButton.class).doClick();
            return null;
        });
        waitFor(() -> window.jPanel1.getComponentCount() == 0);
        assertNull(onEdt(() -> AlarmTimer.getTime(alarm)));
    }

    @Test
    public void fullScreenShowsTheAlarmAndItsTimeLeft() throws Exception {
        onEdt(() -> {
            alarm.jButtonFullscreen.doClick();
            return null;
        });
        final FullScreenAlarm fullScreen = window(FullScreenAlarm.class);
        assertEquals("Edit me", onEdt(fullScreen.userText::getText));
        // The info panel's text of time left must mention minutes.
        waitFor(() -> fullScreen.infoPanel.jTextArea1.getText().contains("minute"));
        onEdt(() -> {
            fullScreen.dispose();
            return null;
        });

        // its own main shows one without an alarm
        final LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        // The look and feel saved before this call is put back after main's window is closed, so
        // later tests see the one they had.
        FullScreenAlarm.main(new String[0]);
        final FullScreenAlarm alone = window(FullScreenAlarm.class);
        onEdt(() -> {
            alone.dispose();
            UIManager.setLookAndFeel(lookAndFeel);
            return null;
        });
    }
}
