/*
 * Lets the user pick when an alarm fires, either weekly on chosen weekdays at a time of day or
 * once at a date and time chosen with a date picker. Every edit (dragging clock pointers, mouse
 * wheel, typing in the hour/minute/second fields, toggling AM/PM, picking a date) ends in a time
 * pushed into analogClock1. The clock's time-changed listener and a once-per-second timer both
 * feed the clock's value back through setTime on the EDT. setTime stores alarmDate, rewrites the
 * labels and text fields in _setTime, and updates the ready flag that listeners watch. The
 * color-settings listener, the timer and the clock must be stopped through unregisterListeners or
 * shutdown when the panel is discarded.
 */
package green.alarm.clock.creation;

import green.alarm.clock.AnalogClock;
import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.component.DefaultCheckBox;
import green.alarm.clock.component.DefaultTextField;
import green.alarm.clock.component.properties.Animateable;
import green.alarm.clock.component.properties.Colorable;
import green.alarm.clock.component.properties.Hoverable;
import green.alarm.clock.component.properties.Selectable;
import green.alarm.clock.event.TimeChangedEvent;
import green.alarm.clock.event.TimeChangedEventListener;
import green.alarm.clock.utility.CustomJDatePicker;
import green.alarm.clock.utility.Painter;
import green.alarm.clock.utility.TimeAndDateUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdatepicker.DateModel;
import org.jdatepicker.JDatePicker;
import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.Period;

import settings.ColorSettingsChangedAdapter;
import settings.ColorSettingsChangedListener;
import settings.Settings;

/**
 * Besides the time editor, the panel carries the animation, selection, hover, ready and color
 * hooks of its interfaces; most of them only store a flag, and the height range they report is 111
 * to 287, in the same units as getHeight.
 */
@SuppressWarnings("serial")
public class AlarmTimePanel extends JPanel implements Animateable, Selectable, Hoverable, ReadyOrNot, Colorable
{
	/**
	 * Set by setHovering, which also repaints; paint does not read it.
	 */
	private boolean hover;
	
	/**
	 * Order matters: the background image in color[0] goes first so the child components paint
	 * over it, and the border goes last so it sits on top of them.
	 */
	@Override
	public void paint(Graphics g)
	{
		// Background
		Painter.drawImage(g, getX(), getY(), getWidth(), getHeight(), color[0]);

		super.paint(g);
		
		// Border
		Painter.erase(g, getX(), getY(), getWidth(), getHeight(), AbstractAlarm.insets);
		g.setColor(AbstractAlarm.borderColor);
		// The rectangle is inset 5 pixels on every side; with a width of 465 it spans x 5 to 459,
		// because drawRect covers width + 1 pixels, leaving pixels 460 to 464 outside it.
		g.drawRect(5, 5, getWidth() - 11, getHeight() - 11);
		// Clears the top 5-pixel strip again after the border, using the same insets as the
		// earlier erase.
		Painter.erase(g, getX(), 0, getWidth(), 5, AbstractAlarm.insets);
	}
	
	public void setHovering(boolean hover)
	{
		this.hover = hover;
		this.repaint();
	}
	/**
	 * Get alarm days of the week
	 * 
	 * @return boolean[]{ index 0 is unused, indices 1 to 7 hold the day check boxes in order }
	 */
	public boolean[] getDays()
	{
		// Index 0 is a false placeholder so that indices 1 to 7 match the numbering setDayNames
		// uses for the day labels. This array is what getNextDate receives.
		return new boolean[] {false, jCheckBox1.isSelected(), jCheckBox2.isSelected(), jCheckBox3.isSelected(), jCheckBox4.isSelected(), jCheckBox5.isSelected(), jCheckBox6.isSelected(), jCheckBox7.isSelected()};
		
	}
	
	/**
	 * Whether or not to set the alarm to a specific date or repeat every week on the same days
	 */
	public boolean isRecurring()
	{
		return jCheckBoxRecurring.isSelected();
	}

	/**
	 * Returns the date the alarm is currently set to
	 */
	public Date getTime()
	{
		// Null until the first setTime or setTimeForced call; the wheel handlers, the plus/minus
		// methods and applyTimeFromTextFields all read it and need it set.
		return alarmDate;
	}
	/**
	 * Get the alarm time of day (a recurring alarm will go off every day, each time starting at timeOfDay)
	 */
	public long getTimeOfDay()
	{
		// Taken from the clock, not from alarmDate, so it reflects the pointer position even when
		// setTime skipped an update.
		return analogClock1.getTimeOfDay();
	}
	
	/**
	 * Unlike setTime, this always replaces alarmDate and rewrites the text fields, even when the
	 * date did not change. applyTimeFromTextFields uses it to put valid values back after bad
	 * input. The next date comes from the ticked weekdays and the given time of day.
	 */
	public void setTimeForced(long timeOfDay)
	{
		Date e = TimeAndDateUtilities.getNextDate(this.getDays(), timeOfDay);
		updateTimeLeftText(e);

		alarmDate = e;
		// Ready only if the alarm is more than 3 seconds away; with now at 10:00:00.000 and an
		// alarm at 10:00:02, 10:00:03 is not before 10:00:02, so the panel is not ready. Here the
		// new alarmDate is tested.
		setReady(new Date().getTime() + 3000 < alarmDate.getTime());
		_setTime();
	}
	/**
	 * Recurring path: turns a time of day into the next matching weekday date, refreshes the
	 * countdown label, and only rewrites the fields when that date differs from the stored one.
	 */
	public void setTime(long timeOfDay)
	{
		Date e = TimeAndDateUtilities.getNextDate(this.getDays(), timeOfDay);
		updateTimeLeftText(e);
		
		if (alarmDate != null)
		{
			// Readiness is tested against the previous alarmDate, before it is replaced, so a new
			// date's readiness shows on the next call (at most a second later through the timer).
			// On the first call alarmDate is null and readiness is not tested at all.
			setReady(new Date().getTime() + 3000 < alarmDate.getTime());
			// Equal dates return before _setTime, so the per-second refresh leaves text the user
			// is typing in the fields unchanged.
			if (alarmDate.getTime() == e.getTime()) return; // don't change anything
		}
		
		alarmDate = e;
		_setTime();
	}
	/**
	 * One-off path: takes an absolute date with no weekday lookup; d must not be null because
	 * updateTimeLeftText reads it at once.
	 */
	public void setTime(Date d)
	{
		Date e = d;
		updateTimeLeftText(e);
		
		if (alarmDate != null)
		{
			setReady(new Date().getTime() + 3000 < alarmDate.getTime());
			if (alarmDate.getTime() == e.getTime()) return; // don't change anything
		}
		
		alarmDate = e;
		_setTime();
	}
	
	private void updateTimeLeftText(Date d)
	{
		// Joda Period with the default field set, from now to the alarm; a date in the past gives
		// a negative period.
		Period p = new Period(new Date().getTime(), d.getTime());
		// Removes the millisecond part, so 1 h 2 min 3.450 s is shown as 1 h 2 min 3 s by the
		// shared formatter.
		p = p.minusMillis(p.getMillis());
		jLabelTimeLeft.setText(p.toString(TimeAndDateUtilities.formatter));
	}
	
	/**
	 * Current alarm instant; written only by setTime and setTimeForced.
	 */
	private Date alarmDate;

	/**
	 * Starts false, so the first true reading fires the listeners.
	 */
	private boolean isReady = false;
	public void setReady(boolean ready)
	{
		// Repeated values are dropped, so listeners hear only real changes.
		if (isReady == ready) return;
		isReady = ready;
		// Listeners run on the caller's thread; the setTime callers reach here from the EDT, the
		// same thread addReadyStatusListener adds on.
		for (ReadyStatusListener rsl : readyStatusListeners)
		{
			rsl.readyStatusChanged(ready);
		}
		this.repaint();
	}
	
	private void _setTime()
	{
		// Callers must be on the EDT. The timer and the clock listener wrap their calls in
		// invokeLater for this reason.
		if (!SwingUtilities.isEventDispatchThread()) throw new IllegalThreadStateException("This method should only run in the EDT.");
		DateTime dt = new DateTime(alarmDate.getTime());
		// Date and time patterns both come from Settings, so the label follows the user's format
		// choice.
		jLabelTime.setText(dt.toString(Settings.getDateFormat()) + " " + dt.toString(Settings.getTimeFormat()));
		
		if (jTextFieldAMPM.isVisible()) // AM/PM visible
		{
            // hourOfHalfday runs 0 to 11, and 0 is shown as 12: 00:30 gives 12 AM, and 12:15 gives
            // 12 PM.
            int i = dt.get(DateTimeFieldType.hourOfHalfday());
			jTextFieldHour.setText((i == 0 ? 12 : i) + "");
			// halfdayOfDay 0 is the morning half; the text must equal localizedAM or localizedPM
			// exactly for applyTimeFromTextFields to read it back.
			jTextFieldAMPM.setText(dt.get(DateTimeFieldType.halfdayOfDay()) == 0 ? TimeAndDateUtilities.localizedAM() : TimeAndDateUtilities.localizedPM());
		}
		else // 24 hour
		{
			jTextFieldHour.setText(dt.get(DateTimeFieldType.hourOfDay()) + "");
		}
		// Values are not zero-padded: 5 minutes shows as "5". applyTimeFromTextFields parses them
		// back as integers.
		jTextFieldMinute.setText(dt.get(DateTimeFieldType.minuteOfHour()) + "");
		jTextFieldSecond.setText(dt.get(DateTimeFieldType.secondOfMinute()) + "");
	}

	/**
	 * Set the alarm to repeat every week or time/date specific
	 * @param recurring 
	 */
	public void setRecurring(boolean recurring)
	{
		// The date picker is shown only for one-off alarms, and the weekday boxes only for
		// recurring ones.
		cjdp.setVisible(!recurring);
		
		if (!recurring) // not recurring
		{
			// Both the size and the preferred size are set, because the surrounding GroupLayout
			// sizes jPanelRepeat from its preferred size.
			jPanelRepeat.setSize(cjdp.getSize());
			jPanelRepeat.setPreferredSize(cjdp.getSize());
		}
		for (Component c:jPanelRepeat.getComponents())
		{
			if (c instanceof DefaultCheckBox)
			{
				c.setVisible(recurring);
			}
			if (c instanceof JDatePicker)
			{
				c.setVisible(!recurring);
			}
		}
		
		// In both modes this passes the clock's full date. In recurring mode the next timer tick
		// calls setTime with the time of day, which replaces it with the weekday-based date if
		// that differs.
		setTime(analogClock1.getTime());
	}

	private void setDayNames()
	{
		// Counts DefaultCheckBox children in the order they were added, so label n matches getDays
		// index n. This runs in initComponents before the date picker is added, so only the seven
		// day boxes are counted.
		int n = 1; // day indices start at 1
		for (Component c:jPanelRepeat.getComponents())
		{
			if (c instanceof DefaultCheckBox)
			{
				DefaultCheckBox jc = (DefaultCheckBox)c;
				// Replaces the placeholder names set in initComponents with the locale's short day
				// name for index n.
				jc.setText(TimeAndDateUtilities.getLocalizedDayShort(n++));
			}
		}
	}
	
	/**
	 * Lower bound of the panel's height range.
	 */
	@Override
	public int minHeight() { return 111; }

	/**
	 * formComponentResized compares the current height with this value to decide the hint label's
	 * color.
	 */
	@Override
	public int maxHeight() { return 287; }


	/**
	 * Always call this when you get rid of the AlarmTimePanel, lest the AlarmTimePanel remain in memory.
	 */
	public void unregisterListeners()
	{
		// Removes the color listener first, then stops the per-second timer and the clock through
		// shutdown.
		Settings.removeColorSettingsChangedListener(colorListener);
		shutdown();
	}

	@Override
	public void setVisible(boolean aFlag)
	{
		// Showing restarts the clock and registers the color listener only when the panel was
		// hidden, so an already visible panel is not registered twice. Hiding stops the clock and
		// unregisters, but the per-second timer is left running; only shutdown stops it.
		if (aFlag)
		{
			analogClock1.initIfNeeded();
			if (!isVisible()) Settings.addColorSettingsChangedListener(colorListener);
		}
		else
		{
			analogClock1.shutdown();
			Settings.removeColorSettingsChangedListener(colorListener);
		}
		super.setVisible(aFlag);
	}


	/**
	 * Date picker for one-off alarms; it is added to jPanelRepeat in the constructor and stays
	 * hidden while the alarm is recurring.
	 */
	private final CustomJDatePicker cjdp = new CustomJDatePicker(AlarmTimePanel.class.getName());
	
	/**
	 * Settings key for this panel's colors, also passed to each DefaultTextField. Field
	 * initializers run before the constructor body, so it is set by the time initComponents uses
	 * it.
	 */
	private String name = this.getClass().getName();
	/**
	 * Assigned once in the constructor; setVisible and unregisterListeners add and remove this
	 * same instance.
	 */
	private final ColorSettingsChangedListener colorListener;

	/** Creates new form AlarmTimePanel */
	public AlarmTimePanel()
	{
		// Must come before setColor, which sets backgrounds on components that initComponents
		// creates.
		initComponents();
		setColor(Settings.getColor(name));
		
		colorListener = new ColorSettingsChangedAdapter() {
			@Override
			public void colorChanged()
			{
				// Reads this panel's colors again and applies them only when the array contents
				// differ; Arrays.equals compares element by element.
				Color N[] = Settings.getColor(AlarmTimePanel.this.name);
				if (!Arrays.equals(N, color))
				{
					setColor(N);
				}
			}
			@Override
			public void patternChanged()
			{
				// A pattern change needs only a repaint, since paint draws the background image
				// each time.
				repaint();
			}
		};
		// The panel is visible by default, so a later setVisible(true) does not add the listener
		// again.
		Settings.addColorSettingsChangedListener(colorListener);

		// Wheeling up (negative rotation) adds an hour and wheeling down subtracts one; each notch
		// moves the alarm through the clock, not through the field text.
		jTextFieldHour.addMouseWheelListener(new MouseAdapter()
		{
			@Override
			public void mouseWheelMoved(MouseWheelEvent e)
			{
				// Wheeling shouldn't happen if not enabled
				if (!((JTextField)e.getSource()).isEnabled()) return;

				if (e.getWheelRotation() < 0)
				hourPlus();
				else
				hourMinus();
			}
		});

		// Same wheel rule for minutes: up adds 60,000 ms and down subtracts it.
		jTextFieldMinute.addMouseWheelListener(new MouseAdapter()
		{
			@Override
			public void mouseWheelMoved(MouseWheelEvent e)
			{
				// Wheeling shouldn't happen if not enabled
				if (!((JTextField)e.getSource()).isEnabled()) return;

				if (e.getWheelRotation() < 0)
				minutePlus();
				else
				minuteMinus();
			}
		});

		// Same wheel rule for seconds, in 1,000 ms steps.
		jTextFieldSecond.addMouseWheelListener(new MouseAdapter()
		{
			@Override
			public void mouseWheelMoved(MouseWheelEvent e)
			{
				// Wheeling shouldn't happen if not enabled
				if (!((JTextField)e.getSource()).isEnabled()) return;

				if (e.getWheelRotation() < 0)
				secondPlus();
				else
				secondMinus();
			}
		});
		
		// The AM/PM field and its label exist only for 12-hour locales. _setTime and
		// applyTimeFromTextFields choose between 12-hour and 24-hour handling from this
		// visibility.
		boolean b = TimeAndDateUtilities.hasAmPmClock(Settings.getSelectedLocale());
		jTextFieldAMPM.setVisible(b);
		jLabel5.setVisible(b);

		// Starts the clock and schedules the per-second refresh before the clock is started here.
		initIfNeeded();
		// Start clock
		analogClock1.start(false);

		// CustomJDatePicker for non-recurring alarm
		cjdp.setVisible(false);
		// The picker is transparent and uses the Recurring box's font, so it matches the rest of
		// the panel.
		cjdp.setOpaque(false);
		cjdp.setFont(jCheckBoxRecurring.getFont());
		cjdp.setClosingBounds(jPanel1);
		// When a date is picked, builds the chosen day at local midnight and adds the clock's time
		// of day to it, so a time of day of 27,000,000 ms lands at 07:30:00 on that day.
		cjdp.addDateChangedListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				Calendar c = Calendar.getInstance();
				DateModel d = (DateModel)e.getSource();
				c.set(d.getYear(), d.getMonth(), d.getDay(), 0, 0, 0);
				// Calendar.set does not clear MILLISECOND, so the current millisecond is dropped
				// by dividing by 1000 before the time of day is added.
				c.setTime(new Date(c.getTimeInMillis()/1000*1000 + analogClock1.getTimeOfDay())); // preserve second accuracy
				cjdp.setDateText(c.getTime());
				// Pushes the new instant into the clock; the panel learns of it through the clock
				// listener below.
				analogClock1.setTime(c.getTime(), AlarmTimePanel.this);
				analogClock1.fastPaint(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
			}
		});
		// Each wheel notch over the picker moves the alarm by one day: up is later and down is
		// earlier.
		cjdp.addMouseWheelListener(new MouseWheelListener()
		{
			@Override
			public void mouseWheelMoved(MouseWheelEvent e)
			{
				if (e.getWheelRotation() < 0)
				dayPlus();
				else
				dayMinus();
			}
		});
		// Added after setDayNames has run, so its label numbering is unaffected.
		jPanelRepeat.add(cjdp);

		analogClock1.enableDraggingOfPointers(true);
		// Clock changes may arrive off the EDT, so they are queued with invokeLater before
		// setTime, which needs the EDT through _setTime.
		analogClock1.addTimeChangedListener(new TimeChangedEventListener()
		{
			@Override
			public void timeChanged(final TimeChangedEvent t)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						// Recurring alarms take only the time of day and let getNextDate choose
						// the day; one-off alarms take the clock's full date.
						if (isRecurring())
						{
							setTime(t.getTimeOfDay());
						}
						else
						{
							// The picker's text is left alone while its popup is open, so typing
							// or browsing in it is not overwritten.
							if (!cjdp.isPanelVisible())
							cjdp.setDateText(t.getDate());
							setTime(t.getDate());
						}
					}
				});
			}
		});
	}

	/* Run every second when called */
	private final Runnable run = new Runnable()
	{
		@Override
		public void run()
		{
			if (isRecurring())
			{
				setTime(analogClock1.getTimeOfDay());
			}
			else
			{
				if (!cjdp.isPanelVisible())
				cjdp.setDateText(analogClock1.getTime());
				setTime(analogClock1.getTime());
			}
		}
	};
	/**
	 * Single-thread scheduler that only queues the refresh on the EDT; created once by
	 * initIfNeeded.
	 */
	private ScheduledThreadPoolExecutor stpe;
	public final void initIfNeeded()
	{
		// The clock's own initialization runs on every call, even when the timer already exists.
		analogClock1.initIfNeeded();
		/* Run every second */
		if (stpe != null) return;
		
		// The non-null check above means later calls schedule nothing, including after shutdown,
		// since stpe is never set back to null.
		stpe = new ScheduledThreadPoolExecutor(1);
		// The first delay is 1100 minus the current millisecond, so the first tick lands about 100
		// ms after the next whole second. At .250 the delay is 850 ms and the tick comes at .100,
		// then every 1000 ms.
		stpe.scheduleAtFixedRate(new Runnable()
		{
			@Override
			public void run()
			{
				SwingUtilities.invokeLater(run);
			}
		}, 1100-(new Date().getTime() % 1000), 1000, TimeUnit.MILLISECONDS);
	}
	public void shutdown()
	{
		// Stops future ticks; a refresh already queued on the EDT still runs.
		if (stpe != null) stpe.shutdown();
		analogClock1.shutdown();
	}
	
	// <editor-fold defaultstate="collapsed" desc="initComponents">
	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{

		jLabel1 = new JLabel();
		jPanel1 = new JPanel();
		jLabelTime = new JLabel();
		jLabelTimeLeft = new JLabel();
		analogClock1 = new AnalogClock();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		jTextFieldHour = new DefaultTextField(name, true);
		jTextFieldMinute = new DefaultTextField(name, true);
		jTextFieldSecond = new DefaultTextField(name, true);
		jTextFieldAMPM = new DefaultTextField(name, true);
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jPanelRepeat = new JPanel();
		jCheckBox1 = new DefaultCheckBox();
		jCheckBox2 = new DefaultCheckBox();
		jCheckBox3 = new DefaultCheckBox();
		jCheckBox4 = new DefaultCheckBox();
		jCheckBox5 = new DefaultCheckBox();
		jCheckBox6 = new DefaultCheckBox();
		jCheckBox7 = new DefaultCheckBox();
		jCheckBoxRecurring = new DefaultCheckBox();
		jLabel6 = new JLabel();

		// Width never goes below 465; the height may shrink to zero while the container animates
		// it.
		setMinimumSize(new Dimension(465, 0));
		setOpaque(false);
		setPreferredSize(new Dimension(465, 429));
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				formMousePressed(evt);
			}
		});
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				formComponentResized(evt);
			}
		});

		jLabel1.setFont(new Font("Tahoma", 0, 18)); // NOI18N
		jLabel1.setText("Time");
		jLabel1.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				jLabel1MousePressed(evt);
			}
		});

		// Background comes from the second color entry for this panel's key; setColor does not
		// update it later.
		jPanel1.setBackground(Settings.getColor(name)[1]);
		jPanel1.setBorder(BorderFactory.createLineBorder(AbstractAlarm.borderColor));
		jPanel1.setMinimumSize(new Dimension(0, 405));
		jPanel1.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				jPanel1MousePressed(evt);
			}
		});

		jLabelTime.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jLabelTime.setHorizontalAlignment(SwingConstants.CENTER);
		// Placeholder shown until _setTime writes the formatted alarm date.
		jLabelTime.setText("Select a time by dragging the pointers");
		jLabelTime.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabelTime.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				jLabelTimeMousePressed(evt);
			}
		});

		jLabelTimeLeft.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jLabelTimeLeft.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelTimeLeft.setText("TODO");
		jLabelTimeLeft.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabelTimeLeft.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				jLabelTimeLeftMousePressed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
						.addGap(5, 5, 5)
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jLabelTimeLeft, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jLabelTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGap(5, 5, 5))
				);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
						.addGap(5, 5, 5)
						.addComponent(jLabelTime)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jLabelTimeLeft)
						.addGap(5, 5, 5))
				);

		// The clock is transparent, so its background color has no visible effect while
		// setOpaque(false) holds.
		analogClock1.setBackground(new Color(240, 240, 240));
		analogClock1.setOpaque(false);
		// The outer layout fixes the clock at 166 in both directions, overriding this preferred
		// size.
		analogClock1.setPreferredSize(new Dimension(250, 250));
		analogClock1.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent evt) {
				analogClock1MouseWheelMoved(evt);
			}
		});
		analogClock1.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				analogClock1ComponentResized(evt);
			}
		});

		GroupLayout analogClock1Layout = new GroupLayout(analogClock1);
		analogClock1.setLayout(analogClock1Layout);
		analogClock1Layout.setHorizontalGroup(
				analogClock1Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 166, Short.MAX_VALUE)
				);
		analogClock1Layout.setVerticalGroup(
				analogClock1Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 166, Short.MAX_VALUE)
				);

		jPanel2.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

		jPanel3.setOpaque(false);

		jTextFieldHour.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jTextFieldHour.setText("h");
		jTextFieldHour.setMaximumSize(new Dimension(36, 23));
		jTextFieldHour.setMinimumSize(new Dimension(36, 23));
		jTextFieldHour.setPreferredSize(new Dimension(36, 23));
		jTextFieldHour.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jTextFieldHourActionPerformed(evt);
			}
		});

		jTextFieldMinute.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jTextFieldMinute.setText("m");
		jTextFieldMinute.setMaximumSize(new Dimension(36, 23));
		jTextFieldMinute.setMinimumSize(new Dimension(36, 23));
		jTextFieldMinute.setPreferredSize(new Dimension(36, 23));
		jTextFieldMinute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jTextFieldMinuteActionPerformed(evt);
			}
		});

		jTextFieldSecond.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jTextFieldSecond.setText("s");
		jTextFieldSecond.setMaximumSize(new Dimension(36, 23));
		jTextFieldSecond.setMinimumSize(new Dimension(36, 23));
		jTextFieldSecond.setPreferredSize(new Dimension(36, 23));
		jTextFieldSecond.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jTextFieldSecondActionPerformed(evt);
			}
		});

		// Not editable: clicks, the wheel and Enter toggle it between the localized AM and PM
		// strings.
		jTextFieldAMPM.setEditable(false);
		jTextFieldAMPM.setBackground(new Color(255, 255, 255));
		jTextFieldAMPM.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jTextFieldAMPM.setText(TimeAndDateUtilities.localizedAM());
		jTextFieldAMPM.setCursor(new Cursor(Cursor.HAND_CURSOR));
		jTextFieldAMPM.setMaximumSize(new Dimension(36, 23));
		jTextFieldAMPM.setMinimumSize(new Dimension(36, 23));
		jTextFieldAMPM.setPreferredSize(new Dimension(36, 23));
		jTextFieldAMPM.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent evt) {
				jTextFieldAMPMMouseWheelMoved(evt);
			}
		});
		jTextFieldAMPM.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTextFieldAMPMMouseClicked(evt);
			}
		});
		jTextFieldAMPM.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jTextFieldAMPMActionPerformed(evt);
			}
		});

		jLabel2.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jLabel2.setText("Hour");

		jLabel3.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jLabel3.setText("Minute");

		jLabel4.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jLabel4.setText("Second");

		jLabel5.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jLabel5.setText("Halfday");

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
				jPanel3Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel3Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING, false)
								.addGroup(jPanel3Layout.createSequentialGroup()
										.addComponent(jLabel2)
										.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(jTextFieldHour, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addGroup(jPanel3Layout.createSequentialGroup()
												.addComponent(jLabel5)
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addComponent(jTextFieldAMPM, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								)
								.addGap(28, 28, 28)
								.addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
										.addGroup(jPanel3Layout.createSequentialGroup()
												.addComponent(jLabel4)
												.addGap(12, 12, 12)
												.addComponent(jTextFieldSecond, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addGroup(jPanel3Layout.createSequentialGroup()
														.addComponent(jLabel3)
														.addGap(18, 18, 18)
														.addComponent(jTextFieldMinute, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								)
								.addGap(0, 0, 0))
				);
		jPanel3Layout.setVerticalGroup(
				jPanel3Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel3Layout.createSequentialGroup()
						.addGap(10, 10, 10)
						.addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
								.addGroup(jPanel3Layout.createSequentialGroup()
										.addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
												.addComponent(jLabel2)
												.addComponent(jTextFieldHour, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addPreferredGap(ComponentPlacement.RELATED)
												.addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
														.addComponent(jTextFieldAMPM, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel5)))
														.addGroup(jPanel3Layout.createSequentialGroup()
																.addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
																		.addComponent(jLabel3)
																		.addComponent(jTextFieldMinute, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(ComponentPlacement.RELATED)
																		.addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
																				.addComponent(jLabel4)
																				.addComponent(jTextFieldSecond, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
																				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		// Fixed size; setRecurring changes it to the picker's size when switching to a one-off
		// alarm.
		jPanelRepeat.setMaximumSize(new Dimension(188, 217));
		jPanelRepeat.setMinimumSize(new Dimension(188, 217));
		jPanelRepeat.setOpaque(false);
		jPanelRepeat.setPreferredSize(new Dimension(188, 217));
		// Left-aligned flow with 5-pixel horizontal gaps and none vertically; the day boxes wrap
		// onto new rows.
		jPanelRepeat.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		jCheckBox1.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jCheckBox1.setText("Mon");
		// The order of adding the boxes fixes the index each one gets in setDayNames and getDays.
		jPanelRepeat.add(jCheckBox1);

		jCheckBox2.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jCheckBox2.setText("Tue");
		jPanelRepeat.add(jCheckBox2);

		jCheckBox3.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jCheckBox3.setText("Wed");
		jPanelRepeat.add(jCheckBox3);

		jCheckBox4.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jCheckBox4.setText("Thu");
		jPanelRepeat.add(jCheckBox4);

		jCheckBox5.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jCheckBox5.setText("Fri");
		jPanelRepeat.add(jCheckBox5);

		jCheckBox6.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jCheckBox6.setText("Sat");
		jPanelRepeat.add(jCheckBox6);

		jCheckBox7.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		jCheckBox7.setText("Sun");
		jPanelRepeat.add(jCheckBox7);

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
						.addGap(0, 0, 0)
						.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
								.addGroup(jPanel2Layout.createSequentialGroup()
										.addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, Short.MAX_VALUE))
										.addComponent(jPanelRepeat, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addContainerGap())
				);
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
						.addGap(0, 0, 0)
						.addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jPanelRepeat, GroupLayout.PREFERRED_SIZE, 52, Short.MAX_VALUE)
						.addGap(2, 2, 2))
				);

		// Runs after all seven boxes are added and before the date picker is added.
		setDayNames();

		jCheckBoxRecurring.setFont(new Font("Tahoma", 0, 14)); // NOI18N
		// Starts in recurring mode, which matches the picker being hidden in the constructor.
		jCheckBoxRecurring.setSelected(true);
		jCheckBoxRecurring.setText("Recurring");
		jCheckBoxRecurring.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxRecurringActionPerformed(evt);
			}
		});

		// Hint text; formComponentResized switches its color depending on the panel height.
		jLabel6.setFont(new Font("Segoe Print", 0, 14)); // NOI18N
		jLabel6.setText("Drag clock markers to set time");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGap(20, 20, 20)
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
										.addComponent(jLabel1)
										.addGap(0, 0, Short.MAX_VALUE))
										.addGroup(layout.createSequentialGroup()
												.addGap(10, 10, 10)
												.addGroup(layout.createParallelGroup(Alignment.LEADING)
														.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
																.addGap(0, 0, Short.MAX_VALUE)
																.addGroup(layout.createParallelGroup(Alignment.LEADING, false)
																		.addGroup(layout.createSequentialGroup()
																				.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																				.addPreferredGap(ComponentPlacement.RELATED)
																				.addComponent(analogClock1, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE))
																				.addGroup(layout.createSequentialGroup()
																						.addComponent(jCheckBoxRecurring)
																						.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																						.addComponent(jLabel6)
																						.addGap(10, 10, 10)))))
																						.addGap(30, 30, 30))))
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGap(10, 10, 10)
						.addComponent(jLabel1)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGroup(layout.createParallelGroup(Alignment.TRAILING)
								.addGroup(Alignment.LEADING, layout.createSequentialGroup()
										.addGap(2, 2, 2)
										.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, 0)
										.addComponent(analogClock1, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE))
										.addGroup(Alignment.LEADING, layout.createSequentialGroup()
												.addGap(12, 12, 12)
												.addComponent(jCheckBoxRecurring)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								)
								.addContainerGap(154, Short.MAX_VALUE))
				);
	}// </editor-fold>//GEN-END:initComponents

	private void analogClock1ComponentResized(ComponentEvent evt)//GEN-FIRST:event_analogClock1ComponentResized
    {//GEN-HEADEREND:event_analogClock1ComponentResized
		// Every resize of the clock resets it, the picker text and the pointers to the current
		// time, replacing any time the user had chosen.
		Calendar c = Calendar.getInstance();
		cjdp.setDateText(c.getTime());
		analogClock1.setTime(c.getTime(), this);
		analogClock1.fastPaint(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}//GEN-LAST:event_analogClock1ComponentResized

	private void formMousePressed(MouseEvent evt)//GEN-FIRST:event_formMousePressed
    {//GEN-HEADEREND:event_formMousePressed
		// A click on the panel's background moves focus to the Recurring box, so a focused time
		// field loses focus.
		jCheckBoxRecurring.requestFocusInWindow();
	}//GEN-LAST:event_formMousePressed

	private void jLabel1MousePressed(MouseEvent evt)//GEN-FIRST:event_jLabel1MousePressed
    {//GEN-HEADEREND:event_jLabel1MousePressed
		// Same focus move as a background click, for the title label.
		jCheckBoxRecurring.requestFocusInWindow();
	}//GEN-LAST:event_jLabel1MousePressed

	private void jLabelTimeMousePressed(MouseEvent evt)//GEN-FIRST:event_jLabelTimeMousePressed
    {//GEN-HEADEREND:event_jLabelTimeMousePressed
		// Same focus move for the alarm date label.
		jCheckBoxRecurring.requestFocusInWindow();
	}//GEN-LAST:event_jLabelTimeMousePressed

	private void jLabelTimeLeftMousePressed(MouseEvent evt)//GEN-FIRST:event_jLabelTimeLeftMousePressed
    {//GEN-HEADEREND:event_jLabelTimeLeftMousePressed
		// Same focus move for the countdown label.
		jCheckBoxRecurring.requestFocusInWindow();
	}//GEN-LAST:event_jLabelTimeLeftMousePressed

	private void jPanel1MousePressed(MouseEvent evt)//GEN-FIRST:event_jPanel1MousePressed
    {//GEN-HEADEREND:event_jPanel1MousePressed
		// Same focus move for the panel around the two labels.
		jCheckBoxRecurring.requestFocusInWindow();
	}//GEN-LAST:event_jPanel1MousePressed

	private void analogClock1MouseWheelMoved(MouseWheelEvent evt)//GEN-FIRST:event_analogClock1MouseWheelMoved
    {//GEN-HEADEREND:event_analogClock1MouseWheelMoved
		// Any upward scroll (negative units) gives +1 and anything else, including zero, gives −1.
		int i = evt.getUnitsToScroll();
		i = i < 0 ? 1 : -1;
		// The step is 1 s; Ctrl makes it 60 s and Alt makes it 3600 s. With both held, 1000 × 60 ×
		// 3600 = 216,000,000 ms (60 hours), still within int range.
		i *= 1000;
		i *= evt.isControlDown() ? 60 : 1;
		i *= evt.isAltDown() ? 3600 : 1;
		Calendar c = Calendar.getInstance();
		// Needs a non-null alarmDate; the result is truncated to a whole second before it is
		// pushed into the clock.
		Date x = new Date(((alarmDate.getTime() + i) / 1000) * 1000);
		c.setTime(x);
		analogClock1.setTime(c.getTime(), this);
		analogClock1.fastPaint(c.get(Calendar.HOUR), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}//GEN-LAST:event_analogClock1MouseWheelMoved

	private void jTextFieldMinuteActionPerformed(ActionEvent evt)//GEN-FIRST:event_jTextFieldMinuteActionPerformed
    {//GEN-HEADEREND:event_jTextFieldMinuteActionPerformed
        // Enter in the minute field commits all three time fields together.
        applyTimeFromTextFields();
	}//GEN-LAST:event_jTextFieldMinuteActionPerformed

	/**
	 * Starts from the current alarm date and overlays the AM/PM choice, hour, minute and second
	 * from the fields. Any value out of range or not parseable makes setTimeForced rewrite the
	 * fields from the clock's time of day and stops without changing the clock.
	 */
	private void applyTimeFromTextFields()
	{
		Calendar c = Calendar.getInstance();

		// getTime must not be null here, so this works only after the first setTime.
		c.setTime(getTime());

		String s = jTextFieldAMPM.getText();
		boolean am = s.equals(TimeAndDateUtilities.localizedAM());
		boolean pm = s.equals(TimeAndDateUtilities.localizedPM());
		// The half-day is applied only in 12-hour mode and only when the text is exactly one of
		// the two localized markers; AM_PM 0 is AM.
		if (jTextFieldAMPM.isVisible() && (am || pm))
		{
			c.set(Calendar.AM_PM, am ? 0 : 1);
		}

		try
		{
			int h = CountdownTimePanel.getInteger(jTextFieldHour.getText());
			// 12-hour mode accepts 1 to 12 and 24-hour mode accepts 0 to 23.
			int maxH = jTextFieldAMPM.isVisible() ? 12 : 23;
			int minH = jTextFieldAMPM.isVisible() ? 1 : 0;
			if (minH > h || h > maxH)
			{
				setTimeForced(getTimeOfDay());
				return;
			}
			int field = jTextFieldAMPM.isVisible() ? Calendar.HOUR : Calendar.HOUR_OF_DAY;
			// Calendar.HOUR runs 0 to 11, so 12 becomes 0: 12 with PM gives 12:xx and 12 with AM
			// gives 00:xx.
			if (field == Calendar.HOUR && h == 12) h = 0;
			c.set(field, h);
		} catch (NumberFormatException e)
		{
			setTimeForced(getTimeOfDay());
			return;
		}

		try
		{
			int m = CountdownTimePanel.getInteger(jTextFieldMinute.getText());
			// Minutes outside 0 to 59 are rejected rather than wrapped.
			if (0 > m || m > 59)
			{
				setTimeForced(getTimeOfDay());
				return;
			}
			c.set(Calendar.MINUTE, m);
		} catch (NumberFormatException e)
		{
			setTimeForced(getTimeOfDay());
			return;
		}
		
		try
		{
			int S = CountdownTimePanel.getInteger(jTextFieldSecond.getText());
			// Seconds follow the same 0 to 59 rule.
			if (0 > S || S > 59)
			{
				setTimeForced(getTimeOfDay());
				return;
			}
			c.set(Calendar.SECOND, S);
		} catch (NumberFormatException e)
		{
			setTimeForced(getTimeOfDay());
			return;
		}

		// The panel's own state changes only when the clock listener calls setTime afterwards.
		analogClock1.setTime(c.getTime(), this);
		analogClock1.fastPaint(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}
	
	/**
	 * Moves the alarm by a fixed number of milliseconds from alarmDate (which must be set) and
	 * redraws the pointers at once. The other plus/minus methods differ only in the offset.
	 */
	public void hourMinus()
	{
		long l = -3600000;
		DateTime d = new DateTime(this.getTime().getTime() + l);
		Date date = d.toDate();
		analogClock1.setTime(date, this);
		analogClock1.fastPaint(d.getHourOfDay(), d.getMinuteOfHour(), d.getSecondOfMinute());
	}
	public void minuteMinus()
	{
		long l = -60000;
		DateTime d = new DateTime(this.getTime().getTime() + l);
		Date date = d.toDate();
		analogClock1.setTime(date, this);
		analogClock1.fastPaint(d.getHourOfDay(), d.getMinuteOfHour(), d.getSecondOfMinute());
	}
	public void secondMinus()
	{
		long l = -1000;
		DateTime d = new DateTime(this.getTime().getTime() + l);
		Date date = d.toDate();
		analogClock1.setTime(date, this);
		analogClock1.fastPaint(d.getHourOfDay(), d.getMinuteOfHour(), d.getSecondOfMinute());
	}
	/**
	 * One day is 86,400,000 ms, added as a fixed offset rather than as a calendar day; the date
	 * picker's wheel calls this.
	 */
	public void dayMinus()
	{
		long l = -86400000;
		DateTime d = new DateTime(this.getTime().getTime() + l);
		Date date = d.toDate();
		analogClock1.setTime(date, this);
		analogClock1.fastPaint(d.getHourOfDay(), d.getMinuteOfHour(), d.getSecondOfMinute());
	}
	/**
	 * Wheeling up over the date picker calls this.
	 */
	public void dayPlus()
	{
		long l = 86400000;
		DateTime d = new DateTime(this.getTime().getTime() + l);
		Date date = d.toDate();
		analogClock1.setTime(date, this);
		analogClock1.fastPaint(d.getHourOfDay(), d.getMinuteOfHour(), d.getSecondOfMinute());
	}
	/**
	 * Wheeling up over the hour field calls this; 3,600,000 ms is one hour.
	 */
	public void hourPlus()
	{
		long l = 3600000;
		DateTime d = new DateTime(this.getTime().getTime() + l);
		Date date = d.toDate();
		analogClock1.setTime(date, this);
		analogClock1.fastPaint(d.getHourOfDay(), d.getMinuteOfHour(), d.getSecondOfMinute());
	}
	/**
	 * Called from the minute field's wheel handler.
	 */
	public void minutePlus()
	{
		long l = 60000;
		DateTime d = new DateTime(this.getTime().getTime() + l);
		Date date = d.toDate();
		analogClock1.setTime(date, this);
		analogClock1.fastPaint(d.getHourOfDay(), d.getMinuteOfHour(), d.getSecondOfMinute());
	}
	/**
	 * Called from the second field's wheel handler.
	 */
	public void secondPlus()
	{
		long l = 1000;
		DateTime d = new DateTime(this.getTime().getTime() + l);
		Date date = d.toDate();
		analogClock1.setTime(date, this);
		analogClock1.fastPaint(d.getHourOfDay(), d.getMinuteOfHour(), d.getSecondOfMinute());
	}

	private void jTextFieldSecondActionPerformed(ActionEvent evt)//GEN-FIRST:event_jTextFieldSecondActionPerformed
    {//GEN-HEADEREND:event_jTextFieldSecondActionPerformed
        // Enter in the second field commits all three fields, like the minute field.
        applyTimeFromTextFields();
	}//GEN-LAST:event_jTextFieldSecondActionPerformed

	// AM PM had mouse clicked
	private void jTextFieldAMPMMouseClicked(MouseEvent evt)//GEN-FIRST:event_jTextFieldAMPMMouseClicked
    {//GEN-HEADEREND:event_jTextFieldAMPMMouseClicked
		// Ignore clicks past the text area (on the icon)
		int x = ((DefaultTextField)jTextFieldAMPM).getWidth();
		// The clickable text area ends where the field's icon begins, at the width minus the icon
		// width.
		x -= ((DefaultTextField)jTextFieldAMPM).getIconWidth();
		if(evt.getX() > x) return;
		
		// The toggle handler ignores its event, so null is passed.
		jTextFieldAMPMActionPerformed(null);
	}//GEN-LAST:event_jTextFieldAMPMMouseClicked

	// AM PM togglebutton got action
	private void jTextFieldAMPMActionPerformed(ActionEvent evt)//GEN-FIRST:event_jTextFieldAMPMActionPerformed
    {//GEN-HEADEREND:event_jTextFieldAMPMActionPerformed
		// Any text other than exactly the localized AM becomes AM, so an unexpected value resets
		// to AM.
		if (jTextFieldAMPM.getText().equals(TimeAndDateUtilities.localizedAM()))
		{
			jTextFieldAMPM.setText(TimeAndDateUtilities.localizedPM());
		}
		else
		{
			jTextFieldAMPM.setText(TimeAndDateUtilities.localizedAM());
		}
		
		// Apply changes now from textboxes
		applyTimeFromTextFields();
	}//GEN-LAST:event_jTextFieldAMPMActionPerformed

	// AM PM mousewheel moved
	private void jTextFieldAMPMMouseWheelMoved(MouseWheelEvent evt)//GEN-FIRST:event_jTextFieldAMPMMouseWheelMoved
    {//GEN-HEADEREND:event_jTextFieldAMPMMouseWheelMoved
		// Each notch toggles once, whatever the wheel direction.
		jTextFieldAMPMActionPerformed(null);
	}//GEN-LAST:event_jTextFieldAMPMMouseWheelMoved

	private void jTextFieldHourActionPerformed(ActionEvent evt)//GEN-FIRST:event_jTextFieldHourActionPerformed
    {//GEN-HEADEREND:event_jTextFieldHourActionPerformed
        // Enter in the hour field commits all three fields.
        applyTimeFromTextFields();
	}//GEN-LAST:event_jTextFieldHourActionPerformed

	private void jCheckBoxRecurringActionPerformed(ActionEvent evt)//GEN-FIRST:event_jCheckBoxRecurringActionPerformed
    {//GEN-HEADEREND:event_jCheckBoxRecurringActionPerformed
		// Note this is a different event than the action event generated by the AnalogClock time
		setRecurring(isRecurring());
	}//GEN-LAST:event_jCheckBoxRecurringActionPerformed

	private void formComponentResized(ComponentEvent evt)//GEN-FIRST:event_formComponentResized
    {//GEN-HEADEREND:event_formComponentResized
		// The hint is black only at the full height; otherwise it takes color[0], the color paint
		// uses for the background.
		jLabel6.setForeground(this.getHeight() == this.maxHeight() ? Color.black : color[0]);
	}//GEN-LAST:event_formComponentResized
	/**
	 * The seven day boxes, in the order getDays reads them.
	 */
	private JCheckBox jCheckBox1;
	private JCheckBox jCheckBox2;
	private JCheckBox jCheckBox3;
	private JCheckBox jCheckBox4;
	private JCheckBox jCheckBox5;
	private JCheckBox jCheckBox6;
	private JCheckBox jCheckBox7;
	private JCheckBox jCheckBoxRecurring;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabelTime;
	private JLabel jLabelTimeLeft;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanelRepeat;
	private JTextField jTextFieldAMPM;
	private JTextField jTextFieldHour;
	private JTextField jTextFieldMinute;
	private JTextField jTextFieldSecond;
	/**
	 * Protected, so subclasses can reach the clock that every time edit goes through.
	 */
	protected AnalogClock analogClock1;
	// End of variables declaration//GEN-END:variables
	// </editor-fold>

	@Override
	public void setSelected(boolean selected)
	{
		// Only stores the flag; nothing in this panel repaints or reads it.
		isSelected = selected;
	}
	private boolean isSelected;
	@Override
	public boolean isSelected()
	{
		return isSelected;
	}
	
	@Override
	public boolean isReady()
	{
		return isReady;
	}

	/**
	 * Read in setReady on the EDT and filled on the EDT by addReadyStatusListener.
	 */
	private final List<ReadyStatusListener> readyStatusListeners = new ArrayList<ReadyStatusListener>();

	@Override
	public void addReadyStatusListener(final ReadyStatusListener e)
	{
		// The add is queued on the EDT, so a listener registered from another thread misses
		// changes until the queued task runs.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				readyStatusListeners.add(e);
			}
		});
	}

	@Override
	public void beforeAnimation(boolean increasingSize) { }

	@Override
	public void afterAnimation(boolean increasingSize) { }

	@Override
	public boolean getForceLargeWindow()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setForceLargeWindow(boolean b)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Entry 0 colors the background, the Recurring box and the picker; entry 1 colors the time
	 * panel and the day boxes. At least two entries are needed.
	 */
	private Color[] color;
	@Override
	public final void setColor(Color[] c)
	{
		// The caller's array is stored as is; the color listener compares new settings against it.
		color = c;
		cjdp.setColor(c[0]);
		jPanel2.setBackground(c[1]);
		jCheckBoxRecurring.setBackground(c[0]);
		jCheckBox1.setBackground(c[1]);
		jCheckBox2.setBackground(c[1]);
		jCheckBox3.setBackground(c[1]);
		jCheckBox4.setBackground(c[1]);
		jCheckBox5.setBackground(c[1]);
		jCheckBox6.setBackground(c[1]);
		jCheckBox7.setBackground(c[1]);
	}
	
	/**
	 * Stored only, for the container to read through isLarge.
	 */
	private boolean isLarge = false;
	@Override
	public void setLarge(boolean l)
	{
		isLarge = l;
	}
	@Override
	public boolean isLarge()
	{
		return isLarge;
	}
	
	@Override
	public Color[] getColor()
	{
		// Returns the stored array itself, so changing its elements also changes what the color
		// listener compares against.
		return color;
	}
}
