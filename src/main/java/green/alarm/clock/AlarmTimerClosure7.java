package green.alarm.clock;

import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.component.properties.AlarmComponent;

import javax.swing.SwingUtilities;

import org.joda.time.DateTime;

import settings.Settings;

final class AlarmTimerClosure7 implements Runnable {

    String alarmText;
    String timeText;
    String dateText;
    String explanation;
    AlarmComponent theOne;
    final AlarmTimer INSTANCE;

    AlarmTimerClosure7(AlarmTimer timer) {
        INSTANCE = timer;
        alarmText = AlarmTimer.next.component.getAlarmText();
        timeText = new DateTime(AlarmTimer.next.date).toString(Settings.getTimeFormat());
        dateText = new DateTime(AlarmTimer.next.date).toString(Settings.getDateFormat());
        explanation = "A " + (AlarmTimer.next.component.getType()) + " went off at";
        theOne = AlarmTimer.next.component;
    }

    public void run () {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!INSTANCE.isVisible()) {
                    return;
                }

                INSTANCE.dispose();
                AlarmNotification an = new AlarmNotification(null, false);
                an.setAlarmText(alarmText);
                an.setTimeText(timeText);
                an.setDateText(dateText);
                an.setExplanationText(explanation);
                an.setLocationRelativeTo(null);
                an.setBackground(((AbstractAlarm) theOne).getBackground());
                an.setVisible(true);
            }
        });
    }

}
