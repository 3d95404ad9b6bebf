/*
 * An alarm that goes off repeatedly: it keeps a repeat count and an interval in milliseconds, each
 * mirrored in a control inherited from AbstractStandardAlarm. The count is edited by typing into
 * the repeat field and pressing Enter, or with the mouse wheel. The interval is changed through a
 * modal dialog. The interval starts as the time until the first go-off, and the count starts at
 * 10.
 */
package green.alarm.clock.component;

import green.alarm.clock.creation.CountdownTimePanel;
import green.alarm.clock.utility.TimeAndDateUtilities;
import green.alarm.clock.utility.stringParser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Date;

import main.MainWindow;

import org.joda.time.Period;

/**
 * An alarm that goes off every interval, as many times as its repeat count
 * says.
 */
public class Interval extends AbstractStandardAlarm {

    /** The go-offs that are left, the next one included. */
    private long repeat;
    /** Milliseconds between two go-offs. */
    private long interval;

    /**
     * @param alarmTime the first go-off
     * @param totalTime the time until the first go-off, also the interval
     */
    public Interval(Date alarmTime, long totalTime) {
        super(alarmTime, totalTime);
        setVisibleUtilityButton(false);
        jl1.setText("Repeat");
        jl2.setText("times, every");
        intervalButton.setBackground(getBackground());
        intervalButton.setToolTipText("Change the interval");
        setRepeat(10);
        setInterval(totalTime);
        repeatTextField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Stores the parsed value without rewriting the field, so the text stays as typed.
                repeat = CountdownTimePanel.getLong(repeatTextField.getText());
            }
        });
        repeatTextField.addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Wheel up (negative rotation) adds one and wheel down takes one away, never going
                // below zero: at 0, a downward turn stays at 0.
                setRepeat(Math.max(0, repeat + (e.getWheelRotation() < 0 ? 1 : -1)));
            }
        });
        intervalButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ResetCountdownDialog x = new ResetCountdownDialog(MainWindow.INSTANCE, true);
                x.setText("Change the interval?");
                x.setLocationRelativeTo(Interval.this);
                // The dialog is modal, so setVisible returns only after it closes, and the answer
                // can be read right after.
                x.setVisible(true);
                if (x.confirmed()) {
                    setInterval(x.countdownTimePanel1.getTotalTime());
                }
            }
        });
    }

    public long getRepeat() {
        return repeat;
    }

    public void setRepeat(long repeat) {
        this.repeat = repeat;
        repeatTextField.setText(String.valueOf(repeat));
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
        Period p = new Period(interval);
        // Drops the millisecond part before formatting. For example, 90,500 ms shows as 1 minute
        // 30 seconds on the button, while the field keeps 90,500.
        intervalButton.setText(p.minusMillis(p.getMillis()).toString(TimeAndDateUtilities.formatter));
    }

    public void blinkRepeatTextField() {
        repeatTextField.blink();
    }

    @Override
    public String getType() {
        return _getType();
    }

    public static String _getType() {
        return "Interval";
    }

    @Override
    public String toString() {
        return stringParser.toString(this);
    }
}
