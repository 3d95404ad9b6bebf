/*
 * A stopwatch component for the main window's list. An AnalogStopwatch keeps and draws the elapsed
 * time, the label shows it as h:mm:ss.t, and Start/Stop and Clear drive it. Sound events fire from
 * the dial's repaint listener: each repaint calls elapsed, which plays every event whose next time
 * has passed, moves it on by its period or retires it, and redraws the red markers. Start, stop
 * and clear also call MainWindow's updatePackage. The component is 49 pixels tall when small and
 * 239 when large, where the dial shows; the large-window button can force the large height.
 */
package green.alarm.clock.component;

import green.alarm.clock.AnalogStopwatch;
import green.alarm.clock.animation.ListAnimator;
import green.alarm.clock.component.properties.AComponent;
import green.alarm.clock.component.properties.Animateable;
import green.alarm.clock.component.properties.Colorable;
import green.alarm.clock.component.properties.Hoverable;
import green.alarm.clock.component.properties.Movable;
import green.alarm.clock.component.properties.Selectable;
import green.alarm.clock.utility.MediaPlayerWrapper;
import green.alarm.clock.utility.Painter;
import green.alarm.clock.utility.stringParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import main.MainWindow;

import settings.Settings;

/**
 * A stopwatch drawn by an {@link AnalogStopwatch}, with start, stop and
 * clear, and sound events that play when the elapsed time passes their time.
 */
public final class Stopwatch extends JPanel
        implements AComponent, Animateable, Hoverable, Selectable, Movable, Colorable {

    /**
     * The class name, used as the key for this component's colors in Settings.
     */
    private final String name = getClass().getName();
    private final List<StopwatchSoundEvent> stopwatchSoundEvents = new ArrayList<>();
    /**
     * No-op Runnable passed as the last argument of playXTimes, shared by every instance.
     */
    private static final Runnable nothing = new Runnable() {
        @Override
        public void run() {
        }
    };

    public Stopwatch() {
        initComponents();
        // Absolute bounds that put the dial below the controls row.
        analogStopwatch1.setBounds(14, 43, 175, 175);
        // Sound events are checked only when the dial repaints, so their timing is only as fine as
        // the dial's repaint rate.
        analogStopwatch1.addRepaintListener(new Runnable() {
            @Override
            public void run() {
                elapsed();
            }
        });
        setColor(Settings.getColor(name));
        showElapsedTime();
    }

    /**
     * Shows the elapsed time and plays the sound events whose time has
     * passed.
     */
    private void elapsed() {
        // The same elapsed value drives both the label and the checks, so the shown time and the
        // sounds agree.
        long elapsed = showElapsedTime();
        boolean passed = false;
        // An event fires at most once per call even if several periods have passed; later repaints
        // catch it up one period at a time.
        for (StopwatchSoundEvent e : stopwatchSoundEvents) {
            if (e.nextTime <= elapsed) {
                MediaPlayerWrapper.playXTimes(1, new Object[]{e}, e.soundFile, 0, nothing);
                e.count++;
                // Rescheduling needs a positive period and room below Long.MAX_VALUE, which marks
                // a finished event. For example, a next time of 60,000, a period of 30,000 and an
                // elapsed time of 61,000 play once and move the event to 90,000.
                boolean again = e.requiresPeriod() && 0 < e.period && e.period < Long.MAX_VALUE - e.nextTime;
                e.nextTime = again ? e.nextTime + e.period : Long.MAX_VALUE;
                passed = true;
            }
        }
        if (passed) {
            prepareMarkers();
        }
    }

    private long showElapsedTime() {
        long elapsed = analogStopwatch1.getTotalTime(new Date());
        // Hours do not wrap. For example, 3,723,456 ms shows as 1:02:03.4, where the last digit is
        // tenths of a second.
        jLabelTime.setText(String.format("%d:%02d:%02d.%d", elapsed / 3600000, elapsed / 60000 % 60, elapsed / 1000 % 60, elapsed / 100 % 10));
        return elapsed;
    }

    /** Marks the coming sound events on the dial. */
    private void prepareMarkers() {
        // Rebuilds the markers from scratch, so retired events at Long.MAX_VALUE lose theirs.
        analogStopwatch1.clearMarkers(0);
        for (StopwatchSoundEvent e : stopwatchSoundEvents) {
            if (e.nextTime != Long.MAX_VALUE) {
                analogStopwatch1.setCountdownFromAndTo(e.nextTime - 250, 500, Color.red, 0, AnalogStopwatch.TYPE_POINT_SECONDS);
            }
        }
        analogStopwatch1.repaint();
    }

    public List<StopwatchSoundEvent> getStopwatchSoundEvents() {
        // The live list; changes made through it get no markers until an event fires, the list is
        // added to, or Clear is pressed.
        return stopwatchSoundEvents;
    }

    public void addStopwatchSoundEvents(List<StopwatchSoundEvent> events) {
        stopwatchSoundEvents.addAll(events);
        prepareMarkers();
    }

    /**
     * @return the elapsed time before the running session, if one runs
     */
    public long getTotalTime() {
        Date start = getStartOfCurrentSession();
        // When stopped, the stopwatch totals up to now; when running, it totals up to the session
        // start, so this value and getStartOfCurrentSession can be stored together and handed back
        // to setTotalTime.
        return analogStopwatch1.getTotalTime(start == null ? new Date() : start);
    }

    /**
     * @return the start of the running session, or null when stopped
     */
    public Date getStartOfCurrentSession() {
        // Null doubles as the stopped state for getTotalTime and setTotalTime.
        return analogStopwatch1.isOn() ? analogStopwatch1.getStartOfCurrentSession() : null;
    }

    /**
     * Restores the elapsed time; a session start means it runs since then.
     */
    public void setTotalTime(long totalTime, Date startOfCurrentSession) {
        // The elapsed time and the session start go to the dial first; a non-null start then makes
        // it run from that moment rather than from now.
        analogStopwatch1.setTotalTime(totalTime, startOfCurrentSession);
        if (startOfCurrentSession != null) {
            analogStopwatch1.start(startOfCurrentSession);
        }
        updateButtons();
    }

    private void updateButtons() {
        jButtonStart.setText(analogStopwatch1.isOn() ? "Stop" : "Start");
        showElapsedTime();
    }

    private void jButtonStartActionPerformed(ActionEvent evt) {
        if (analogStopwatch1.isOn()) {
            // Toggles on the dial's own state; updateButtons then relabels the button Stop or
            // Start.
            analogStopwatch1.stop(new Date());
        } else {
            analogStopwatch1.start(new Date());
        }
        updateButtons();
        MainWindow.INSTANCE.updatePackage();
    }

    private void jButtonClearActionPerformed(ActionEvent evt) {
        analogStopwatch1.clear();
        // Every event goes back to its original time with a zero count, so all of them fire again
        // in a new run.
        for (StopwatchSoundEvent e : stopwatchSoundEvents) {
            e.nextTime = e.originalTime;
            e.count = 0;
        }
        prepareMarkers();
        updateButtons();
        MainWindow.INSTANCE.updatePackage();
    }

    @Override
    public String getType() {
        return _getType();
    }

    public static String _getType() {
        return "Stopwatch";
    }

    @Override
    public String toString() {
        return stringParser.toString(this);
    }

    @Override
    public void unregisterListeners() {
        // Stops each event's sound by the event object, the same one handed to playXTimes in
        // elapsed.
        analogStopwatch1.unregisterListeners();
        analogStopwatch1.shutdown();
        for (StopwatchSoundEvent e : stopwatchSoundEvents) {
            MediaPlayerWrapper.stop(e);
        }
    }

    private void initComponents() {
        analogStopwatch1 = new AnalogStopwatch();
        jPanel3 = new JPanel();
        closeButton1 = new CloseButton();
        jButtonLargeWindow = new DefaultButton();
        jPanel1 = new JPanel();
        jLabelTime = new JLabel();
        jButtonStart = new DefaultButton();
        jButtonClear = new DefaultButton();

        add(analogStopwatch1);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // The dial shows only at full height, 239 pixels.
                analogStopwatch1.setVisible(getHeight() == maxHeight());
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                if (evt.getButton() == MouseEvent.BUTTON1) {
                    MainWindow.INSTANCE.selectComponent(Stopwatch.this);
                }
            }
        });

        jPanel3.setBackground(Painter.invisible);

        closeButton1.setIcon(new ImageIcon(getClass().getResource("/icon/whiteX.png"))); // NOI18N
        closeButton1.setText("");
        closeButton1.setToolTipText("Close");
        closeButton1.setMargin(new Insets(0, 0, 0, 0));
        closeButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                MainWindow.INSTANCE.removeAComponent(Stopwatch.this);
            }
        });

        jButtonLargeWindow.setIcon(new ImageIcon(getClass().getResource("/icon/allwaysLarge.png"))); // NOI18N
        jButtonLargeWindow.setToolTipText("Toggle force large window");
        jButtonLargeWindow.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
        jButtonLargeWindow.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Flips the forced-large flag; setForceLargeWindow stores it in the button's
                // selected state and animates the height.
                setForceLargeWindow(!jButtonLargeWindow.isSelected());
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The large-window and close buttons sit side by side, each 21 pixels wide, 1 pixel apart.
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createSequentialGroup()
                .addComponent(jButtonLargeWindow, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(closeButton1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jButtonLargeWindow, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(closeButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        jLabelTime.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        jLabelTime.setOpaque(true);

        jButtonStart.setText("Start");
        jButtonStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonStartActionPerformed(evt);
            }
        });

        jButtonClear.setText("Clear");
        jButtonClear.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Time label, Start and Clear in a row, all 26 pixels tall.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createSequentialGroup()
                .addGap(29, 29, 29)
                .addComponent(jLabelTime)
                .addGap(12, 12, 12)
                .addComponent(jButtonStart)
                .addGap(3, 3, 3)
                .addComponent(jButtonClear)
                .addContainerGap(87, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabelTime, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addComponent(jButtonStart, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addComponent(jButtonClear, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
        );

        // Thirteen pixels on the left, then the stretching controls row, then the two small
        // buttons 12 pixels from the right edge.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createSequentialGroup()
                .addGap(13, 13, 13)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                        .addGap(9, 9, 9)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    @Override
    public int minHeight() {
        // When forced large, the component never collapses below its full height.
        return getForceLargeWindow() ? maxHeight() : 49;
    }

    @Override
    public int maxHeight() {
        // Full height; the 175-pixel dial placed at y 43 ends at 218, inside it.
        return 239;
    }

    /**
     * Nothing to prepare or restore around height animations.
     */
    @Override
    public void beforeAnimation(boolean increasingSize) {
    }

    @Override
    public void afterAnimation(boolean increasingSize) {
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // After the children paint, erases outside AbstractAlarm.insets, then draws the border
        // starting 5 pixels in from the left and ending 6 pixels short of the right and bottom
        // edges.
        Painter.erase(g, getX(), getY(), getWidth(), getHeight(), AbstractAlarm.insets);
        g.setColor(AbstractAlarm.borderColor);
        g.drawRect(5, 0, getWidth() - 11, getHeight() - 6);
        // The drag marker is a 5-pixel strip along the bottom, below the border.
        if (paintDragMarker) {
            g.setColor(Painter.getColor(4));
            g.fillRect(0, getHeight() - 5, getWidth(), 5);
        }
    }

    /**
     * Hovering changes nothing on a stopwatch.
     */
    @Override
    public void setHovering(boolean hover) {
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection only recolors the close button.
        closeButton1.setBackground(selected ? Painter.closeButtonColor : Painter.closeButtonGrayColor);
        isSelected = selected;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void paintDragMarker(boolean b) {
        paintDragMarker = b;
        repaint();
    }

    @Override
    public boolean getForceLargeWindow() {
        return jButtonLargeWindow.isSelected();
    }

    @Override
    public void setForceLargeWindow(boolean f) {
        // The flag is set before the height is chosen, so minHeight already sees it: false gives
        // 49 and true gives 239.
        jButtonLargeWindow.setSelected(f);
        ListAnimator.setHeight(this, f ? maxHeight() : minHeight());
    }

    /** Used during initialization; sets the flag without animating the height */
    public void setForceLargeWindowForInitializing(boolean f) {
        jButtonLargeWindow.setSelected(f);
    }

    @Override
    public void setLarge(boolean l) {
        // Only stored; nothing in this class reads it except isLarge.
        isLarge = l;
    }

    @Override
    public boolean isLarge() {
        return isLarge;
    }

    @Override
    public final void setColor(Color[] c) {
        // Only c[0] is applied, to the panel and each child that shows a background. The array
        // must hold at least one color, and the whole array is kept for getColor.
        color = c;
        setBackground(c[0]);
        jPanel1.setBackground(c[0]);
        jPanel3.setBackground(c[0]);
        jLabelTime.setBackground(c[0]);
        jButtonStart.setBackground(c[0]);
        jButtonClear.setBackground(c[0]);
        jButtonLargeWindow.setBackground(c[0]);
        analogStopwatch1.setBackground(c[0]);
    }

    @Override
    public Color[] getColor() {
        return color;
    }

    /**
     * Colors from the last setColor call; null until the constructor calls it.
     */
    private Color[] color;
    private boolean isSelected;
    private boolean isLarge = false;
    /**
     * Set by paintDragMarker and read in paint.
     */
    private boolean paintDragMarker = false;
    private AnalogStopwatch analogStopwatch1;
    private CloseButton closeButton1;
    private JButton jButtonClear;
    private JButton jButtonLargeWindow;
    private JButton jButtonStart;
    private JLabel jLabelTime;
    private JPanel jPanel1;
    private JPanel jPanel3;
}
