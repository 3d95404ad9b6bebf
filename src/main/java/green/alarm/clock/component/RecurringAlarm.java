/*
 * An alarm that repeats at one time of day on chosen weekdays. It keeps a day array and
 * milliseconds since midnight, from which getNextDate derives the next go-off. Switching on
 * registers that date with AlarmTimer and TimeLeftCounter and starts the countdown clock;
 * switching off removes it and only previews the time left. While editing, the day buttons, time
 * fields and plus/minus steps change the days or the time of day, and each change previews the new
 * next date.
 */
package green.alarm.clock.component;

import green.alarm.clock.AlarmTime;
import green.alarm.clock.AlarmTimer;
import green.alarm.clock.CountdownClock;
import green.alarm.clock.TimeLeftCounter;
import green.alarm.clock.component.properties.AlarmComponent;
import green.alarm.clock.utility.TimeAndDateUtilities;
import green.alarm.clock.utility.stringParser;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import main.MainWindow;

import settings.Settings;

/**
 * An alarm that goes off at a time of day on the ticked weekdays, shown on
 * its seven weekday buttons.
 */
public class RecurringAlarm extends AbstractAlarm {

    /**
     * 86,400,000 ms, the modulus that keeps the time of day within one day.
     */
    private static final long DAY = 24 * 3600000L;
    /** days[1] to days[7] are Monday to Sunday */
    private final boolean[] days;
    /** milliseconds since midnight */
    private long timeOfDay;
    /**
     * Index 0 is unused so that indexes match days. The buttons are read when this initializer
     * runs, after the superclass constructor and before the constructor body, so they must exist
     * by then.
     */
    private final JButton[] dayButtons = {null, jButtonMonday, jButtonTuesday, jButtonWednesday,
        jButtonThursday, jButtonFriday, jButtonSaturday, jButtonSunday};

    public RecurringAlarm(boolean[] days, long timeOfDay, long totalTime) {
        // The array is kept as passed, not copied, so getDays and the day buttons share it with
        // the caller.
        this.days = days;
        this.timeOfDay = timeOfDay;
        setTotalTime(totalTime);
        // Remembered so that switching on recomputes the total time only when the next date has
        // moved.
        previousAlarmDate = getNextDate();
        setVisibleUtilityButton(false);
        for (int i = 1; i < dayButtons.length; i++) {
            final int day = i;
            dayButtons[i].setText(TimeAndDateUtilities.getLocalizedDayShort(i));
            dayButtons[i].setSelected(days[i]);
            dayButtons[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    dayButtonActionPerformed(day);
                }
            });
        }
        cc = new CountdownClock(totalTime) {
            @Override
            public void paint(Graphics g) {
                // Skip painting while the main window is hidden
                if (!MainWindow.INSTANCE.isVisible()) {
                    return;
                }
                super.paint(g);
            }
        };
        cc.setOpaque(true);
        cc.setBackground(getBackground());
        cc.setBackground2(Settings.getColor(name)[1]);
        cc.setBounds(7, 37, 150, 150);
        add(cc);
        updateTimeLabel();
        addOnOffStatusChangedListener(new OnOffListener() {
            @Override
            public void onOffStatusChanged(boolean on, Object source) {
                Date next = getNextDate();
                if (on) {
                    if (isEditing()) {
                        setEditing(false);
                    }
                    jButtonOnOff.setIcon(checkIcon);
                    // The total time becomes the span from now to the new date. For example,
                    // switching on at 07:00 with the next go-off at 08:00 gives 3,600,000 ms.
                    if (!next.equals(previousAlarmDate)) {
                        previousAlarmDate = next;
                        setTotalTime(next.getTime() - new Date().getTime());
                    }
                    AlarmTimer.addAlarm(new AlarmTime(RecurringAlarm.this, next));
                    TimeLeftCounter.add(RecurringAlarm.this);
                    cc.setTime(next.getTime(), getTotalTime());
                    cc.paintNow();
                    jPanel2.setVisible(false);
                    // The clock and the time-left labels show only when the alarm is at its full
                    // height.
                    showClock(getHeight() == maxHeight());
                } else {
                    // When off, the alarm leaves AlarmTimer and the countdown stops, but
                    // TimeLeftCounter still gets the next date through addTemporarily.
                    TimeLeftCounter.addTemporarily(RecurringAlarm.this, next);
                    jButtonOnOff.setIcon(uncheckIcon);
                    AlarmTimer.remove((AlarmComponent) RecurringAlarm.this);
                    cc.shutdown();
                }
                repaint();
            }
        });
        jButtonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // runs before the editing changes
                jPanel2.setVisible(!jButtonEdit.isSelected());
                showClock(jButtonEdit.isSelected());
            }
        });
        setBackground(Settings.getColor(name)[0]);
    }

    private void showClock(boolean b) {
        cc.setVisible(b);
        for (JLabel l : timeLeftLabel) {
            l.setVisible(b);
        }
    }

    private void dayButtonActionPerformed(int day) {
        // Outside editing, a day click changes nothing and blinks the edit button instead.
        if (!isEditing()) {
            blinkEditButton();
            return;
        }
        days[day] = !days[day];
        dayButtons[day].setSelected(days[day]);
        // Applies the time fields as well, so the preview uses both the new days and any typed
        // time.
        TimeLeftCounter.addTemporarily(this, applyNewDateLocally());
    }

    private Date getNextDate() {
        return TimeAndDateUtilities.getNextDate(days, timeOfDay);
    }

    public boolean[] getDays() {
        return days;
    }

    public long getTimeOfDay() {
        return timeOfDay;
    }

    @Override
    public void setEditing(Object source, boolean newStatus) {
        super.setEditing(source, newStatus);
        // the new backgrounds hide which days are ticked
        for (int i = 1; i < dayButtons.length; i++) {
            dayButtons[i].setSelected(days[i]);
        }
    }

    /**
     * Reads the time fields into the time of day, and writes them back.
     *
     * @return the next go-off
     */
    @Override
    public Date applyNewDateLocally() {
        // The current hour, minute and second are the fallbacks for fields that hold no valid
        // number.
        long hour = timeOfDay / 3600000, minute = timeOfDay / 60000 % 60, second = timeOfDay / 1000 % 60;
        if (jTextFieldAMPM.isVisible()) {
            long h = read(jTextFieldHour, -1, 1, 12);
            if (h != -1) {
                // In 12-hour mode, 12 maps to 0 before the PM offset: 12 AM gives 0, 12 PM gives
                // 12 and 7 PM gives 19. An invalid hour keeps the old hour and ignores the AM/PM
                // field.
                hour = h % 12 + (jTextFieldAMPM.getText().equals(TimeAndDateUtilities.localizedPM()) ? 12 : 0);
            }
        } else {
            hour = read(jTextFieldHour, hour, 0, 23);
        }
        minute = read(jTextFieldMinute, minute, 0, 59);
        second = read(jTextFieldSecond, second, 0, 59);
        // For example, 7:30:15 gives 27,015,000 ms.
        timeOfDay = ((hour * 60 + minute) * 60 + second) * 1000;
        updateTimeLabel();
        return getNextDate();
    }

    /**
     * @return the field's number, or old when it holds no number in range
     */
    private static long read(JTextField field, long old, int min, int max) {
        try {
            int i = Integer.valueOf(field.getText().trim());
            // Out-of-range numbers count as invalid; for example, 60 in the minute field keeps the
            // old minute.
            return min <= i && i <= max ? i : old;
        } catch (NumberFormatException e) {
            return old;
        }
    }

    /**
     * Shows the next go-off, and counts down to it while the alarm is on.
     */
    @Override
    public void updateTimeLabel() {
        Date next = getNextDate();
        updateTimeLabel(next);
        if (isOn()) {
            cc.setTime(next.getTime(), getTotalTime());
            TimeLeftCounter.add(this);
        }
    }

    private void addTime(long millis) {
        // Java's % keeps the sign of the dividend, so DAY is added and the modulus taken again.
        // For example, 00:30 minus an hour is -1,800,000, which becomes 84,600,000, that is 23:30;
        // the days do not change.
        timeOfDay = ((timeOfDay + millis) % DAY + DAY) % DAY;
        Date next = getNextDate();
        updateTimeLabel(next);
        TimeLeftCounter.addTemporarily(this, next);
    }

    @Override
    public void hourPlus() {
        addTime(3600000);
    }

    @Override
    public void hourMinus() {
        addTime(-3600000);
    }

    @Override
    public void minutePlus() {
        addTime(60000);
    }

    @Override
    public void minuteMinus() {
        addTime(-60000);
    }

    @Override
    public void secondPlus() {
        addTime(1000);
    }

    @Override
    public void secondMinus() {
        addTime(-1000);
    }

    @Override
    public void setOn(boolean on) {
        super.setOn(on);
        cc.setOn(on);
    }

    @Override
    public void updateFullScreen() {
        fullScreen.countdownClock1.setTime(getNextDate().getTime(), getTotalTime());
        fullScreen.countdownClock1.setOn(isOn());
        fullScreen.runner.run();
    }

    @Override
    public void unregisterListeners() {
        Settings.removeColorSettingsChangedListener(colorListener);
        Settings.removeColorSettingsChangedListener(backgroundColorListener);
    }

    @Override
    public String getType() {
        return _getType();
    }

    public static String _getType() {
        return "Recurring alarm";
    }

    @Override
    public String toString() {
        return stringParser.toString(this);
    }
}
