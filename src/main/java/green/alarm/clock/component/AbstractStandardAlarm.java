/*
 * Abstract base for an alarm panel that rings at one absolute date and time. The user can move
 * that moment with the plus/minus methods, the mouse wheel over the date button, the
 * hour/minute/second text fields, or the date picker. Every change passes through setAlarmTime,
 * which refreshes the labels and, while the alarm is on, the countdown clock. The constructor
 * wires listeners for settings, wheel, picker, on/off switching and the edit toggle. The on/off
 * listener registers the alarm with AlarmTimer and TimeLeftCounter, and unregisterListeners
 * detaches the panel from Settings.
 */
package green.alarm.clock.component;

import green.alarm.clock.AlarmTime;
import green.alarm.clock.AlarmTimer;
import green.alarm.clock.CountdownClock;
import green.alarm.clock.TimeLeftCounter;
import green.alarm.clock.component.properties.AComponent;
import green.alarm.clock.component.properties.AlarmComponent;
import green.alarm.clock.utility.CustomJDatePicker;
import green.alarm.clock.utility.TimeAndDateUtilities;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import main.MainWindow;

import org.jdatepicker.DateModel;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

import settings.Settings;
import settings.TimeSettingsChangedAdapter;
import settings.TimeSettingsChangedListener;

public abstract class AbstractStandardAlarm
		extends
			AbstractAlarm
		implements
			AComponent {
	/**
	 * Starts from the picker's chosen day, or from the current alarm time if the picker has not
	 * fired yet, and overlays the text fields. Any field that is not a number or is out of range
	 * leaves that part of the time unchanged. Worked example with AM/PM shown: "PM" with hour 3
	 * gives 15, "PM" with 12 gives 12, and "AM" with 12 gives 0.
	 */
	@Override
	public Date applyNewDateLocally() {
		Calendar c = Calendar.getInstance();
		c
				.setTime(dateOfCustomJDatePicker == null
						? getAlarmTime()
						: dateOfCustomJDatePicker);
		if (jTextFieldAMPM.isVisible()) {
			String s = jTextFieldAMPM.getText();
			boolean am = s.equals(TimeAndDateUtilities.localizedAM());
			boolean pm = s.equals(TimeAndDateUtilities.localizedPM());
			if (am || pm) {
				// AM_PM is set on its own first, so a valid AM/PM marker with an unusable hour
				// still moves the time to that half of the day.
				c.set(Calendar.AM_PM, am ? 0 : 1);
			}
			try {
				int h = Integer.valueOf(jTextFieldHour.getText());
				if (1 <= h && h <= 12) {
					// neither AM nor PM keeps the hour
					int nonRetardedH = -1;
					if (am) {
						nonRetardedH = h == 12 ? 0 : h;
					} else if (pm) {
						nonRetardedH = h == 12 ? h : (h + 12);
					}
					if (0 <= nonRetardedH && nonRetardedH <= 23) {
						c.set(Calendar.HOUR_OF_DAY, nonRetardedH);
					}
				}
			} catch (final NumberFormatException nfe) {
				// Ignore
			}
		} else {
			// 24-hour layout: the hour field is taken as-is within 0..23.
			try {
				int h = Integer.valueOf(jTextFieldHour.getText());
				if (0 <= h && h <= 23) {
					c.set(Calendar.HOUR_OF_DAY, h);
				}
			} catch (final NumberFormatException nfe) {
				// Ignore
			}
		}
		try {
			int m = Integer.valueOf(jTextFieldMinute.getText());
			if (0 <= m && m <= 59) {
				c.set(Calendar.MINUTE, m);
			}
		} catch (final NumberFormatException nfe) {
			// Ignore
		}
		try {
			int s = Integer.valueOf(jTextFieldSecond.getText());
			if (0 <= s && s <= 59) {
				c.set(Calendar.SECOND, s);
			}
		} catch (final NumberFormatException nfe) {
			// Ignore
		}
		// Stores the result, which refreshes both labels and the countdown, and returns the same
		// moment.
		setAlarmTime(c.getTime());
		return c.getTime();
	}

	@Override
	public void updateTimeLabel() {
		updateTimeLabel(alarmTime);
	}

	public final CustomJDatePicker cjdp = new CustomJDatePicker(
			AbstractStandardAlarm.class.getName());
	/**
	 * Midnight of the day last chosen in the picker; it stays null until the picker fires and is
	 * never cleared afterwards.
	 */
	private Date dateOfCustomJDatePicker;
	private final TimeSettingsChangedListener timeListener;

	/**
	 * The constructor calls this before cc exists, so the null check lets that first call update
	 * only the labels.
	 */
	public final void setAlarmTime(Date alarmTime) {
		this.alarmTime = alarmTime;
		if (cc != null && isOn()) {
			cc.setTime(alarmTime.getTime(), totalTime);
		}
		updateTimeLabel();
		updateDateLabel();
	}

	/**
	 * The date is shown as the text of jButtonMonday, formatted with the current Settings date
	 * format.
	 */
	public void updateDateLabel() {
		jButtonMonday.setText(new DateTime(alarmTime.getTime())
				.toString(Settings.getDateFormat()));
	}

	public Date getAlarmTime() {
		return alarmTime;
	}

	@Override
	public void hourMinus() {
		// Shifts by fixed milliseconds (3600000 ms = one hour) rather than by calendar fields,
		// then reports the new time to TimeLeftCounter.
		long l = -3600000;
		Date d = new Date(getAlarmTime().getTime() + l);
		setAlarmTime(d);
		TimeLeftCounter.addTemporarily(this, d);
	}

	@Override
	public void minuteMinus() {
		long l = -60000;
		Date d = new Date(getAlarmTime().getTime() + l);
		setAlarmTime(d);
		TimeLeftCounter.addTemporarily(this, d);
	}

	@Override
	public void secondMinus() {
		long l = -1000;
		Date d = new Date(getAlarmTime().getTime() + l);
		setAlarmTime(d);
		TimeLeftCounter.addTemporarily(this, d);
	}

	@Override
	public void dayMinus() {
		// 86400000 ms is 24 hours, so across a daylight-saving change the wall-clock time moves by
		// one hour as well.
		long l = -86400000;
		Date d = new Date(getAlarmTime().getTime() + l);
		setAlarmTime(d);
		TimeLeftCounter.addTemporarily(this, d);
	}

	@Override
	public void dayPlus() {
		long l = 86400000;
		Date d = new Date(getAlarmTime().getTime() + l);
		setAlarmTime(d);
		TimeLeftCounter.addTemporarily(this, d);
	}

	@Override
	public void hourPlus() {
		long l = 3600000;
		Date d = new Date(getAlarmTime().getTime() + l);
		setAlarmTime(d);
		TimeLeftCounter.addTemporarily(this, d);
	}

	@Override
	public void minutePlus() {
		long l = 60000;
		Date d = new Date(getAlarmTime().getTime() + l);
		setAlarmTime(d);
		TimeLeftCounter.addTemporarily(this, d);
	}

	@Override
	public void secondPlus() {
		long l = 1000;
		Date d = new Date(getAlarmTime().getTime() + l);
		setAlarmTime(d);
		TimeLeftCounter.addTemporarily(this, d);
	}

	@Override
	public void unregisterListeners() {
		// Removes the time listener created in the constructor plus the two color listeners held
		// by the superclass.
		Settings.removeTimeSettingsChangedListener(timeListener);
		Settings.removeColorSettingsChangedListener(colorListener);
		Settings.removeColorSettingsChangedListener(backgroundColorListener);
	}

	/**
	 * Order matters: setAlarmTime runs before cc is built, so cc receives its first time only
	 * after it is created further down.
	 */
	public AbstractStandardAlarm(Date alarmTime, long totalTime) {
		// Set initial values
		previousAlarmDate = alarmTime;
		setTotalTime(totalTime);
		// React to changes of the time settings
		timeListener = new TimeSettingsChangedAdapter() {
			@Override
			public void localeChanged(Locale newLocale, Locale oldLocale) {
				// The AM/PM field is visible only for locales with a 12-hour clock, and the panel
				// resizes it to fit.
				jTextFieldAMPM.setVisible(TimeAndDateUtilities
						.hasAmPmClock(Settings.getSelectedLocale()));
				resizeAMPMTextField();
				updateDateLabel();
				updateTimeLabel();
			}

			@Override
			public void dateFormatterChanged(DateTimeFormatter newDateFormatter) {
				updateDateLabel();
			}

			@Override
			public void timeFormatterChanged(DateTimeFormatter newTimeFormatter) {
				jTextFieldSecond.setVisible(Settings.showSeconds());
				jLabel2.setVisible(Settings.showSeconds());
				updateTimeLabel();
			}

			@Override
			public void timeZoneChanged(TimeZone newTimeZone) {
				updateTimeLabel();
			}
		};
		Settings.addTimeSettingsChangedListener(timeListener);
		setAlarmTime(alarmTime);
		cjdp.setFont(jButtonFriday.getFont());
		cjdp.setDate(alarmTime);
		// Listener for the jButtonDate wheel listener
		jButtonMonday.addMouseWheelListener(new MouseWheelListener() {
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				if (!isEditing()) {
					blinkEditButton();
					return;
				}
				// A negative rotation (wheel moved up) moves the alarm one day later.
				if (e.getWheelRotation() < 0) {
					dayPlus();
				} else {
					dayMinus();
				}
			}
		});
		// Listener for the custom JDatePicker
		cjdp.addDateChangedListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				final Calendar c = Calendar.getInstance();
				final DateModel d = (DateModel) e.getSource();
				// Keeps only the picked year, month and day; the time of day comes from the text
				// fields in applyNewDateLocally.
				c.set(d.getYear(), d.getMonth(), d.getDay(), 0, 0, 0);
				dateOfCustomJDatePicker = c.getTime();
				final Date x = applyNewDateLocally();
				TimeLeftCounter.addTemporarily(AbstractStandardAlarm.this, x);
			}
		});
		jPanel1.add(cjdp);
		cjdp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each time the picker button fires, the picker is reset to show the current alarm
				// date.
				cjdp.setDate(getAlarmTime());
			}
		});
		// onOffStatusChanged start
		addOnOffStatusChangedListener(new OnOffListener() {
			@Override
			public void onOffStatusChanged(boolean on, Object source) {
				if (!on) {
					TimeLeftCounter.addTemporarily(AbstractStandardAlarm.this,
							getAlarmTime());
					jButtonOnOff.setIcon(uncheckIcon);
					repaint();
					AlarmTimer.remove((AlarmComponent) AbstractStandardAlarm.this);
				} else {
					/*
					 * Check whether the alarmTime is before the current date,
					 * and if so, abort this operation.
					 */
					if (getAlarmTime().before(new Date())) {
						// A time already in the past cannot be switched on: the fields blink and
						// the method returns before the alarm is registered or the countdown is
						// touched.
						TimeLeftCounter.addTemporarily(
								AbstractStandardAlarm.this, getAlarmTime());
						((DefaultTextField) jTextFieldHour).blink();
						((DefaultTextField) jTextFieldMinute).blink();
						((DefaultTextField) jTextFieldSecond).blink();
						((DefaultTextField) jTextFieldAMPM).blink();
						((DefaultButton) jButtonMonday).blink();
						return;
					}
					if (isEditing()) {
						setEditing(false);
					}
					jButtonOnOff.setIcon(checkIcon);
					repaint();
					AlarmTimer.addAlarm(new AlarmTime(
							AbstractStandardAlarm.this, getAlarmTime()));
					TimeLeftCounter.add(AbstractStandardAlarm.this);
				}
				// Total time is recomputed only when the alarm is on, lies in the future and
				// differs from the last seen date. Example: an alarm 30 minutes ahead gives
				// 1800000 ms.
				if (on && getAlarmTime().after(new Date())
						&& !getAlarmTime().equals(previousAlarmDate)) {
					// The alarm date has definitely been changed.
					// Since the date has definitely been changed,
					// we need to update the total time.
					previousAlarmDate = getAlarmTime();
					setTotalTime(getAlarmTime().getTime()
							- new Date().getTime());
				}
				// Updated on every path that gets here, including switching off, so the next
				// comparison uses the latest date.
				previousAlarmDate = getAlarmTime();
				if (on && getAlarmTime().after(new Date())) {
					// Start counting
					cc.setTime(getAlarmTime().getTime(), getTotalTime());
					cc.paintNow();
					jPanel2.setVisible(false);
					// The countdown and time-left labels are shown only while the panel is at its
					// full height.
					cc.setVisible(getHeight() == maxHeight());
					for (JLabel l : timeLeftLabel) {
						l.setVisible(getHeight() == maxHeight());
					}
				} else {
					// Stop counting
					cc.shutdown();
				}
			}
		});

		jButtonMonday.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!isEditing()) {
					blinkEditButton();
					return;
				}
				cjdp.setLocation(0, jPanel1.getHeight());
				cjdp.doClick();
			}
		});
		// The clock skips painting whenever the main window is hidden.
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
		// Note: the given cc is non-null!
		cc.setBackground2(Settings.getColor(name)[1]);
		// The clock sits 37 px from the top, or 67 px for Interval panels.
		cc.setBounds(
				7,
				// Interval alarms place the clock further down
				this instanceof Interval ? 67 : 37, 150, 150);
		add(cc);
		cc.setTime(alarmTime.getTime(), totalTime);
		// Listener for jButtonEdit.
		jButtonEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A selected edit button hides jPanel2 and shows the countdown with its labels,
				// while an unselected one does the reverse.
				jPanel2.setVisible(!jButtonEdit.isSelected());
				cc.setVisible(jButtonEdit.isSelected());
				for (JLabel l : timeLeftLabel) {
					l.setVisible(jButtonEdit.isSelected());
				}
				// Refreshes the countdown if the alarm is on and stops it otherwise.
				if (isOn()) {
					cc.setTime(getAlarmTime().getTime(), getTotalTime());
					cc.paintNow();
				} else {
					cc.shutdown();
				}
			}
		});
		setBackground(Settings.getColor(name)[0]);
	}

	@Override
	public void setOn(boolean on) {
		// Keeps the countdown clock's on state in step with the panel's.
		super.setOn(on);
		// Note: the given cc is non-null!
		cc.setOn(on);
	}

	@Override
	public void updateFullScreen() {
		// Copies the alarm time, total time and on state into the full-screen clock, then runs its
		// runner.
		long l = getAlarmTime().getTime();
		fullScreen.countdownClock1.setTime(l, getTotalTime());
		fullScreen.countdownClock1.setOn(isOn());
		fullScreen.runner.run();
	}

	/**
	 * The absolute moment of the alarm; it is written only by setAlarmTime.
	 */
	private Date alarmTime;
}
