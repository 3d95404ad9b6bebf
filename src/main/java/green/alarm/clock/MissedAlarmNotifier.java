/*
 * Captures the details of the alarm in AlarmTimer.next when constructed and, when run, replaces
 * the alarm dialog with a non-modal notification showing those details if the dialog is still
 * visible.
 */
package green.alarm.clock;

import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.component.properties.AlarmComponent;

import javax.swing.SwingUtilities;

import org.joda.time.DateTime;

import settings.Settings;

final class MissedAlarmNotifier implements Runnable {

    String alarmText;
    String timeText;
    String dateText;
    String explanation;
    AlarmComponent component;
    final AlarmTimer dialog;

    /**
     * Texts are captured here, so later changes to AlarmTimer.next do not alter the notice;
     * AlarmTimer.next must already be set. Time and date use the formats from Settings.
     */
    MissedAlarmNotifier(AlarmTimer dialog) {
        this.dialog = dialog;
        alarmText = AlarmTimer.next.component.getAlarmText();
        timeText = new DateTime(AlarmTimer.next.date).toString(Settings.getTimeFormat());
        dateText = new DateTime(AlarmTimer.next.date).toString(Settings.getDateFormat());
        explanation = "A " + (AlarmTimer.next.component.getType()) + " went off at";
        component = AlarmTimer.next.component;
    }

    public void run () {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A dialog that is no longer visible means no notification is shown.
                if (!dialog.isVisible()) {
                    return;
                }

                dialog.dispose();
                AlarmNotification an = new AlarmNotification(null, false);
                an.setAlarmText(alarmText);
                an.setTimeText(timeText);
                an.setDateText(dateText);
                an.setExplanationText(explanation);
                // A null argument centres the notification on the screen; the background copies
                // the component's, which must be an AbstractAlarm.
                an.setLocationRelativeTo(null);
                an.setBackground(((AbstractAlarm) component).getBackground());
                an.setVisible(true);
            }
        });
    }

}
