/*
 * Builds a panel for entering a countdown length: five text fields for weeks, days, hours, minutes
 * and seconds are summed into a millisecond duration kept in timeLeft, and two labels show the
 * resulting end date and the remaining period. Pressing Enter in a field or turning the mouse
 * wheel over it both lead to applyTimeFromTextFields and then setTimeLeft. setTimeLeft must run on
 * the Swing event thread and raises the ready flag once the duration is over two seconds. A
 * one-thread scheduler started by initIfNeeded posts a label refresh to the event thread about
 * once a second until shutdown is called. Colors are read from Settings under the class name and
 * follow color-change events while the panel is visible.
 */
package green.alarm.clock.creation;

import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.component.DefaultTextField;
import green.alarm.clock.component.properties.Animateable;
import green.alarm.clock.component.properties.Colorable;
import green.alarm.clock.component.properties.Hoverable;
import green.alarm.clock.component.properties.Selectable;
import green.alarm.clock.utility.Painter;
import green.alarm.clock.utility.TimeAndDateUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.joda.time.DateTime;
import org.joda.time.Period;

import settings.ColorSettingsChangedAdapter;
import settings.ColorSettingsChangedListener;
import settings.Settings;

public class CountdownTimePanel extends javax.swing.JPanel implements Animateable, Selectable, Hoverable, ReadyOrNot, Colorable {

    /**
     * Replaces the heading label's text, which initComponents first sets to "Time".
     */
    public void setHeadline(String s) {
        jLabel1.setText(s);
    }

    @Override
    public void beforeAnimation(boolean higher) {

    }

    @Override
    public void afterAnimation(boolean higher) {

    }

    /**
     * Per-instance insets for paint; while this stays null, paint uses the shared
     * AbstractAlarm.insets instead.
     */
    private Insets insets = null;

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    @Override
    public void paint(Graphics g) {
        // The background image is drawn with color[0] before super.paint, so the child components
        // are painted over it. color must already hold an array here, which initIfNeeded ensures
        // during construction.
        Painter.drawImage(g, getX(), getY(), getWidth(), getHeight(), color[0]);
        super.paint(g);
        Insets erased = insets == null ? AbstractAlarm.insets : insets;
        Painter.erase(g, getX(), getY(), getWidth(), getHeight(), erased);
        g.setColor(AbstractAlarm.borderColor);
        // drawRect covers x to x+width, so starting at 5 with width getWidth()-11 puts the right
        // edge at getWidth()-6 and leaves a 5 px margin on each side. For a 465 px wide panel the
        // frame spans x 5 to 459.
        g.drawRect(5, 5, getWidth() - 11, getHeight() - 11);
        // This second erase covers only a 5 px band starting at y 0. It runs after the frame is
        // drawn, so it acts on the frame's top edge as well.
        Painter.erase(g, getX(), 0, getWidth(), 5, erased);
    }

    private boolean hover;

    @Override
    public void setHovering(boolean b) {
        hover = b;
        repaint();
    }

    /**
     * The end instant is recomputed from the current clock on every call, so two calls a second
     * apart return instants a second apart for the same duration.
     */
    public Date getTime() {
        return new Date(new Date().getTime() + timeLeft);
    }

    /**
     * Returns the stored duration in milliseconds as last passed to setTimeLeft, not an instant.
     */
    public long getTotalTime() {
        return timeLeft;
    }

    /**
     * Countdown length in milliseconds, relative to the moment it is displayed. It is 0 until
     * first set, and a negative field value can make it negative.
     */
    private long timeLeft = 0;

    /**
     * Must be called on the Swing event thread; any other thread gets an
     * IllegalThreadStateException. Ready means strictly more than 2000 ms, so 2000 gives not ready
     * and 2001 gives ready.
     */
    public void setTimeLeft(long time) {
        timeLeft = time;
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalThreadStateException("This method should only run in the EDT.");
        }
        setReady(2000 < timeLeft);
        updateTimeText(new Date(new Date().getTime() + time));
    }

    @Override
    public void setReady(boolean b) {
        // Returning on an unchanged value means listeners hear only real transitions. Otherwise
        // each registered listener is called in order on the calling thread, and then the panel
        // repaints.
        if (isReady == b) {
            return;
        }
        isReady = b;
        for (ReadyStatusListener rsl : readyStatusListeners) {
            rsl.readyStatusChanged(b);
        }
        repaint();
    }

    private void updateTimeText(Date d) {
        // The labels change only while the panel is exactly maxHeight (180) tall. At any other
        // height, such as 111 during an animation, the call returns and the old texts stay until a
        // later tick finds the full height.
        if (getHeight() != maxHeight()) {
            return;
        }
        DateTime dt = new DateTime(d);
        jLabelTime.setText(dt.toString(Settings.getDateFormat()) + " " + dt.toString(Settings.getTimeFormat()));
        // d was built from a clock reading taken just before this one, so the period is almost
        // exactly timeLeft.
        Period p = new Period(new Date().getTime(), d.getTime());
        // Subtracting the period's own millisecond part drops the milliseconds, so 1 minute, 30
        // seconds and 500 millis is shown as 1 minute 30 seconds.
        p = p.minusMillis(p.getMillis());

        jLabelTimeLeft.setText(p.toString(TimeAndDateUtilities.formatter));
    }

    /**
     * Smallest and largest heights reported to the animation code. The largest value also controls
     * whether updateTimeText refreshes the labels.
     */
    @Override
    public int minHeight() {
        return 111;
    }

    @Override
    public int maxHeight() {
        return 180;
    }

    private boolean bottomComponent = false;

    /**
     * initComponents has to run before initIfNeeded, because initIfNeeded calls setColor, which
     * writes to jPanel1's background.
     */
    public CountdownTimePanel(boolean bottom) {
        bottomComponent = bottom;
        initComponents();
        initIfNeeded();
    }

    /**
     * The runtime class name is the key for Settings colors and is passed to every
     * DefaultTextField, so a subclass instance uses its own key. Field initializers run before the
     * constructor bodies, so this is set before initComponents reads it.
     */
    private final String name = getClass().getName();

    public CountdownTimePanel() {
        initComponents();
        initIfNeeded();
    }

    private boolean isLarge;

    @Override
    public void setLarge(boolean b) {
        isLarge = b;
    }

    @Override
    public boolean isLarge() {
        return isLarge;
    }

    /**
     * Shared refresh task that the scheduler posts to the event thread each tick. It rebuilds the
     * end instant from the current timeLeft, so the shown end date moves forward with the clock
     * while the remaining period stays at the entered duration.
     */
    private final Runnable run = new Runnable() {

        @Override
        public void run() {
            updateTimeText(new Date(new Date().getTime() + timeLeft));
        }
    };

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabelTime = new javax.swing.JLabel();
        jLabelTimeLeft = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        // Each field is a DefaultTextField built with this panel's class name. The fields are
        // declared as JTextField, so only JTextField methods are used on them here.
        jTextFieldWeeks = new DefaultTextField(name, true);
        jLabel3 = new javax.swing.JLabel();
        jTextFieldDays = new DefaultTextField(name, true);
        jLabel6 = new javax.swing.JLabel();
        jTextFieldHour = new DefaultTextField(name, true);
        jLabel4 = new javax.swing.JLabel();
        jTextFieldMinute = new DefaultTextField(name, true);
        jLabel5 = new javax.swing.JLabel();
        jTextFieldSecond = new DefaultTextField(name, true);
        jLabel8 = new javax.swing.JLabel();

        setMinimumSize(new java.awt.Dimension(465, 0));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(465, 429));
        // Focus that lands on the panel itself is passed on to the weeks field by formFocusGained.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabel1.setText("Time");
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jLabel1MousePressed(evt);
            }
        });

        // Uses color index 1, the same index setColor writes to jPanel1 later.
        jPanel1.setBackground(Settings.getColor(name)[1]);
        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(AbstractAlarm.borderColor));
        jPanel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jPanel1MousePressed(evt);
            }
        });

        jLabelTime.setFont(new java.awt.Font("Tahoma", 0, 14));
        jLabelTime.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTime.setText("Select a time by dragging the pointers");
        jLabelTime.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabelTime.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jLabelTimeMousePressed(evt);
            }
        });

        jLabelTimeLeft.setFont(new java.awt.Font("Tahoma", 0, 14));
        jLabelTimeLeft.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Initial text that stays until updateTimeText first runs while the panel is at full
        // height.
        jLabelTimeLeft.setText("TODO");
        jLabelTimeLeft.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabelTimeLeft.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jLabelTimeLeftMousePressed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelTimeLeft, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelTime, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(5, 5, 5))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jLabelTime)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelTimeLeft)
                .addGap(5, 5, 5))
        );

        // Minimum, preferred and maximum sizes are all 410x100. jPanel3 keeps JPanel's default
        // FlowLayout, so the label and field pairs flow left to right in the order they are added.
        jPanel3.setMaximumSize(new java.awt.Dimension(410, 100));
        jPanel3.setMinimumSize(new java.awt.Dimension(410, 100));
        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new java.awt.Dimension(410, 100));

        jLabel7.setFont(new java.awt.Font("Tahoma", 0, 14));
        jLabel7.setText("Weeks");
        jPanel3.add(jLabel7);

        jTextFieldWeeks.setFont(new java.awt.Font("Tahoma", 0, 14));
        jTextFieldWeeks.setText("0");
        jTextFieldWeeks.setMaximumSize(new java.awt.Dimension(50, 23));
        jTextFieldWeeks.setMinimumSize(new java.awt.Dimension(50, 23));
        jTextFieldWeeks.setPreferredSize(new java.awt.Dimension(50, 23));
        // Each field has two inputs: the mouse wheel steps the value by one, and Enter (the action
        // event) recomputes the total from whatever was typed.
        jTextFieldWeeks.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                jTextFieldWeeksMouseWheelMoved(evt);
            }
        });
        jTextFieldWeeks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldWeeksActionPerformed(evt);
            }
        });
        jPanel3.add(jTextFieldWeeks);

        jLabel3.setFont(new java.awt.Font("Tahoma", 0, 14));
        jLabel3.setText("Days");
        jPanel3.add(jLabel3);

        jTextFieldDays.setFont(new java.awt.Font("Tahoma", 0, 14));
        jTextFieldDays.setText("0");
        jTextFieldDays.setMaximumSize(new java.awt.Dimension(50, 23));
        jTextFieldDays.setMinimumSize(new java.awt.Dimension(50, 23));
        jTextFieldDays.setPreferredSize(new java.awt.Dimension(50, 23));
        jTextFieldDays.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                jTextFieldDaysMouseWheelMoved(evt);
            }
        });
        jTextFieldDays.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldDaysActionPerformed(evt);
            }
        });
        jPanel3.add(jTextFieldDays);

        jLabel6.setFont(new java.awt.Font("Tahoma", 0, 14));
        jLabel6.setText("Hours");
        jPanel3.add(jLabel6);

        jTextFieldHour.setFont(new java.awt.Font("Tahoma", 0, 14));
        jTextFieldHour.setText("0");
        jTextFieldHour.setMaximumSize(new java.awt.Dimension(50, 23));
        jTextFieldHour.setMinimumSize(new java.awt.Dimension(50, 23));
        jTextFieldHour.setPreferredSize(new java.awt.Dimension(50, 23));
        jTextFieldHour.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                jTextFieldHourMouseWheelMoved(evt);
            }
        });
        jTextFieldHour.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldHourActionPerformed(evt);
            }
        });
        jPanel3.add(jTextFieldHour);

        jLabel4.setFont(new java.awt.Font("Tahoma", 0, 14));
        jLabel4.setText("Minutes");
        jPanel3.add(jLabel4);

        jTextFieldMinute.setFont(new java.awt.Font("Tahoma", 0, 14));
        jTextFieldMinute.setText("0");
        jTextFieldMinute.setMaximumSize(new java.awt.Dimension(50, 23));
        jTextFieldMinute.setMinimumSize(new java.awt.Dimension(50, 23));
        jTextFieldMinute.setPreferredSize(new java.awt.Dimension(50, 23));
        jTextFieldMinute.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                jTextFieldMinuteMouseWheelMoved(evt);
            }
        });
        jTextFieldMinute.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldMinuteActionPerformed(evt);
            }
        });
        jPanel3.add(jTextFieldMinute);

        jLabel5.setFont(new java.awt.Font("Tahoma", 0, 14));
        jLabel5.setText("Seconds");
        jPanel3.add(jLabel5);

        jTextFieldSecond.setFont(new java.awt.Font("Tahoma", 0, 14));
        jTextFieldSecond.setText("0");
        jTextFieldSecond.setMaximumSize(new java.awt.Dimension(50, 23));
        jTextFieldSecond.setMinimumSize(new java.awt.Dimension(50, 23));
        jTextFieldSecond.setPreferredSize(new java.awt.Dimension(50, 23));
        jTextFieldSecond.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                jTextFieldSecondMouseWheelMoved(evt);
            }
        });
        jTextFieldSecond.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldSecondActionPerformed(evt);
            }
        });
        jPanel3.add(jTextFieldSecond);

        jLabel8.setFont(new java.awt.Font("Segoe Print", 0, 14));
        jLabel8.setText("Adjust values with the mouse wheel");

        // The outer layout stacks the heading row, the time-label panel and the field row with
        // fixed gaps, and keeps the hint label at the right of the heading row.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, 405, Short.MAX_VALUE))
                        .addGap(30, 30, 30))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 98, Short.MAX_VALUE)
                        .addComponent(jLabel8)
                        .addGap(51, 51, 51))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(15, 15, 15)
                .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(72, 72, 72))
        );
    }

    /**
     * A press on the panel, the heading, either time label or jPanel1 always sends keyboard focus
     * to the weeks field.
     */
    private void formMousePressed(java.awt.event.MouseEvent evt) {
        jTextFieldWeeks.requestFocusInWindow();
    }

    private void jLabel1MousePressed(java.awt.event.MouseEvent evt) {
        jTextFieldWeeks.requestFocusInWindow();
    }

    private void jLabelTimeMousePressed(java.awt.event.MouseEvent evt) {
        jTextFieldWeeks.requestFocusInWindow();
    }

    private void jLabelTimeLeftMousePressed(java.awt.event.MouseEvent evt) {
        jTextFieldWeeks.requestFocusInWindow();
    }

    private void jPanel1MousePressed(java.awt.event.MouseEvent evt) {
        jTextFieldWeeks.requestFocusInWindow();
    }

    private void jTextFieldMinuteActionPerformed(java.awt.event.ActionEvent evt) {
        applyTimeFromTextFields();
    }

    /**
     * Each field is parsed and converted on its own, so one bad field does not stop the others.
     * For example, 0 weeks, 1 day, 2 hours, 3 minutes and 4 seconds gives 86,400,000 + 7,200,000 +
     * 180,000 + 4,000 = 93,784,000 ms. getLong throws only when the digits it keeps overflow a
     * long, and then the catch leaves that field out of the sum.
     */
    private void applyTimeFromTextFields() {
        long d = 0;
        try {
            long x = getLong(jTextFieldWeeks.getText());
            // x is a long, so the int literals are widened and one week comes to 604,800,000 ms in
            // long arithmetic.
            d = d + x * 7 * 24 * 60 * 60 * 1000;
        } catch (NumberFormatException nfe) {
        }
        try {
            long x = getLong(jTextFieldDays.getText());
            d = d + x * 24 * 60 * 60 * 1000;
        } catch (NumberFormatException nfe) {
        }
        try {
            long h = getLong(jTextFieldHour.getText());
            d = d + h * 60 * 60 * 1000;
        } catch (NumberFormatException nfe) {
        }
        try {
            long m = getLong(jTextFieldMinute.getText());
            d = d + m * 60 * 1000;
        } catch (NumberFormatException nfe) {
        }
        try {
            long s = getLong(jTextFieldSecond.getText());
            d = d + s * 1000;
        } catch (NumberFormatException nfe) {
        }
        // Because setTimeLeft checks the thread, this method has to run on the event thread. The
        // action and wheel events that call it are delivered there.
        setTimeLeft(d);
    }

    /**
     * Parses plainly first, so "-5" returns -5. If that fails, it keeps only the characters that
     * parse as single digits: "1a2" builds "0", then "01", skips 'a', then "012", and returns 12.
     * An empty string or "abc" returns 0.
     */
    public static long getLong(String string) {
        long i;
        try {
            i = Long.valueOf(string);
        } catch (NumberFormatException nfe) {
            // keep only the digit characters
            String s = string;
            // Starting from "0" means a string with no digits still gives Long.valueOf something
            // to parse, and the result is 0.
            String x = "0";
            for (char c : s.toCharArray()) {
                try {
                    x = x + Long.valueOf(c + "");
                } catch (NumberFormatException nfe2) {
                }
            }
            // A digit run too long for a long makes this line throw NumberFormatException to the
            // caller.
            i = Long.valueOf(x);
        }
        return i;
    }

    /**
     * Same digit-filtering parse as getLong but for int. A kept digit run above 2147483647 makes
     * the final Integer.valueOf throw NumberFormatException.
     */
    public static int getInteger(String string) {
        int i;
        try {
            i = Integer.valueOf(string);
        } catch (NumberFormatException nfe) {
            // keep only the digit characters
            String s = string;
            String x = "0";
            for (char c : s.toCharArray()) {
                try {
                    x = x + Integer.valueOf(c + "");
                } catch (NumberFormatException nfe2) {
                }
            }
            i = Integer.valueOf(x);
        }
        return i;
    }

    /**
     * There is no upper bound and no carry: 59 seconds becomes 60, and the total counts it as
     * 60,000 ms rather than moving it into the minutes field.
     */
    public void secondPlus() {
        long i = getLong(jTextFieldSecond.getText());
        i = i + 1;
        jTextFieldSecond.setText(i + "");
        applyTimeFromTextFields();
    }

    /**
     * Clamps at zero after the decrement, so "-5" gives -6 and then 0, and "abc" gives -1 and then
     * 0. Writing the number back also replaces any non-digit text in the field.
     */
    public void secondMinus() {
        long i = getLong(jTextFieldSecond.getText());
        i = i - 1;
        if (i < 0) {
            i = 0;
        }
        jTextFieldSecond.setText(i + "");
        applyTimeFromTextFields();
    }

    /**
     * Follows the same pattern as secondPlus for minutes. The field text is replaced by the
     * filtered number, so "1a2" becomes "13".
     */
    public void minutePlus() {
        long i = getLong(jTextFieldMinute.getText());
        i = i + 1;
        jTextFieldMinute.setText(i + "");
        applyTimeFromTextFields();
    }

    public void minuteMinus() {
        long i = getLong(jTextFieldMinute.getText());
        i = i - 1;
        if (i < 0) {
            i = 0;
        }
        jTextFieldMinute.setText(i + "");
        applyTimeFromTextFields();
    }

    /**
     * The increment and decrement methods for hours, days and weeks repeat the seconds logic on
     * their own fields, and each ends by recomputing the whole total.
     */
    public void hourPlus() {
        long i = getLong(jTextFieldHour.getText());
        i = i + 1;
        jTextFieldHour.setText(i + "");
        applyTimeFromTextFields();
    }

    public void hourMinus() {
        long i = getLong(jTextFieldHour.getText());
        i = i - 1;
        if (i < 0) {
            i = 0;
        }
        jTextFieldHour.setText(i + "");
        applyTimeFromTextFields();
    }

    public void dayPlus() {
        long i = getLong(jTextFieldDays.getText());
        i = i + 1;
        jTextFieldDays.setText(i + "");
        applyTimeFromTextFields();
    }

    public void dayMinus() {
        long i = getLong(jTextFieldDays.getText());
        i = i - 1;
        if (i < 0) {
            i = 0;
        }
        jTextFieldDays.setText(i + "");
        applyTimeFromTextFields();
    }

    public void weekPlus() {
        long i = getLong(jTextFieldWeeks.getText());
        i = i + 1;
        jTextFieldWeeks.setText(i + "");
        applyTimeFromTextFields();
    }

    public void weekMinus() {
        long i = getLong(jTextFieldWeeks.getText());
        i = i - 1;
        if (i < 0) {
            i = 0;
        }
        jTextFieldWeeks.setText(i + "");
        applyTimeFromTextFields();
    }

    private void jTextFieldHourActionPerformed(java.awt.event.ActionEvent evt) {
        applyTimeFromTextFields();
    }

    private void jTextFieldSecondActionPerformed(java.awt.event.ActionEvent evt) {
        applyTimeFromTextFields();
    }

    private void jTextFieldDaysActionPerformed(java.awt.event.ActionEvent evt) {
        applyTimeFromTextFields();
    }

    private void jTextFieldWeeksActionPerformed(java.awt.event.ActionEvent evt) {
        applyTimeFromTextFields();
    }

    private void formFocusGained(java.awt.event.FocusEvent evt) {
        jTextFieldWeeks.requestFocusInWindow();
    }

    /**
     * A negative wheel rotation (wheel moved away from the user) adds one, and any other value,
     * including 0, subtracts one. The step is one per event whatever the magnitude, so a rotation
     * of -3 still adds just one.
     */
    private void jTextFieldWeeksMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
        if (evt.getWheelRotation() < 0) {
            weekPlus();
        } else {
            weekMinus();
        }
    }

    private void jTextFieldDaysMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
        if (evt.getWheelRotation() < 0) {
            dayPlus();
        } else {
            dayMinus();
        }
    }

    private void jTextFieldHourMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
        if (evt.getWheelRotation() < 0) {
            hourPlus();
        } else {
            hourMinus();
        }
    }

    private void jTextFieldMinuteMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
        if (evt.getWheelRotation() < 0) {
            minutePlus();
        } else {
            minuteMinus();
        }
    }

    private void jTextFieldSecondMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
        if (evt.getWheelRotation() < 0) {
            secondPlus();
        } else {
            secondMinus();
        }
    }

    private boolean isSelected;

    @Override
    public void setSelected(boolean b) {
        isSelected = b;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    private boolean isReady = false;

    @Override
    public boolean isReady() {
        return isReady;
    }
    /**
     * Listeners are added only through invokeLater, so the list is changed on the event thread,
     * which is also where setReady walks it.
     */
    private final List<ReadyStatusListener> readyStatusListeners = new ArrayList<>();

    /**
     * The listener joins the list only when the queued task runs, so a setReady made earlier in
     * the same event does not reach it.
     */
    @Override
    public void addReadyStatusListener(final ReadyStatusListener listener) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                readyStatusListeners.add(listener);
            }
        });
    }

    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabelTime;
    private javax.swing.JLabel jLabelTimeLeft;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTextField jTextFieldDays;
    private javax.swing.JTextField jTextFieldHour;
    private javax.swing.JTextField jTextFieldMinute;
    private javax.swing.JTextField jTextFieldSecond;
    private javax.swing.JTextField jTextFieldWeeks;

    @Override
    public boolean getForceLargeWindow() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setForceLargeWindow(boolean b) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    /**
     * Index 0 is the paint background color and index 1 is jPanel1's background. initIfNeeded sets
     * the array first.
     */
    private Color[] color;
    private ColorSettingsChangedListener colorListener;

    /**
     * The array needs at least two entries. initIfNeeded calls this during construction; because
     * the method is final, no subclass override can run on a partly built object.
     */
    @Override
    public final void setColor(Color[] newColors) {
        color = newColors;
        jPanel1.setBackground(newColors[1]);
        repaint();
    }

    /**
     * Returns the stored array itself; colorChanged compares new settings against it.
     */
    @Override
    public Color[] getColor() {
        return color;
    }

    /**
     * Removes only the color listener. The scheduler keeps ticking until shutdown is called.
     */
    public void unregisterListeners() {
        Settings.removeColorSettingsChangedListener(colorListener);
    }

    /**
     * Hiding always removes the color listener. Showing adds it back only when the panel is
     * currently hidden, so repeated setVisible(true) calls do not register it twice. Panels start
     * visible and initIfNeeded has already registered it, so the first setVisible(true) adds
     * nothing.
     */
    @Override
    public void setVisible(boolean b) {
        if (!b) {
            Settings.removeColorSettingsChangedListener(colorListener);
        } else if (!isVisible()) {
            Settings.addColorSettingsChangedListener(colorListener);
        }
        super.setVisible(b);
    }

    /**
     * A non-null stpe marks setup as done, so any later call returns at once. setColor runs before
     * the listener exists, so the first colors come from a direct Settings read.
     */
    public final void initIfNeeded() {
        if (stpe != null) {
            return;
        }
        this.setColor(Settings.getColor(name));
        colorListener = new ColorSettingsChangedAdapter() {

            @Override
            public void colorChanged() {
                Color[] newColors = Settings.getColor(name);
                // Arrays.equals compares the two arrays element by element with Color.equals, so
                // an event that yields the same colors causes no repaint.
                if (Arrays.equals(newColors, getColor())) {
                    return;
                }
                setColor(newColors);
            }

            @Override
            public void patternChanged() {
                repaint();
            }
        };
        Settings.addColorSettingsChangedListener(colorListener);
        // Uses a single worker thread. Threads from the executor's default factory are not daemon
        // threads, so this one keeps running until shutdown is called.
        stpe = new ScheduledThreadPoolExecutor(1);
        // The initial delay aims the first tick at the .800 mark of a second: at x.300 it waits
        // 500 ms. At x.950 the delay is -150, which runs the task at once. Fixed-rate periods
        // count from the scheduled start, so later ticks still land near .800 each second.
        stpe.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                // Hands the refresh to the Swing event thread instead of touching the labels from
                // the scheduler thread.
                SwingUtilities.invokeLater(run);
            }
        }, 800 - new Date().getTime() % 1000, 1000, TimeUnit.MILLISECONDS);
    }
    private ScheduledThreadPoolExecutor stpe;

    /**
     * Cancels future ticks, and does nothing if the executor was never created. A refresh already
     * posted to the event thread still runs.
     */
    public void shutdown() {
        if (stpe != null) {
            stpe.shutdown();
        }
    }
}
