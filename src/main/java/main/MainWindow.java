/*
 * Shows the list of alarms, countdowns, clocks and stopwatches as panels stacked top to bottom in
 * jPanel1, inside a scroll pane sized to fit the list. New panels come from a popup menu. main
 * builds the single INSTANCE on the event thread, restores the saved list, sets up the tray and
 * then shows the window. Every change to the list goes through updatePackage, which lays out,
 * resizes and saves. Saving also happens when the next alarm time changes, on Exit and on close.
 * Each panel is stored as its toString text in this package's user preferences and read back
 * through stringParser.
 */
package main;

import green.alarm.clock.AlarmTime;
import green.alarm.clock.AlarmTimeChangedAdapter;
import green.alarm.clock.AlarmTimer;
import green.alarm.clock.SetupDrag;
import green.alarm.clock.TimeLeftCounter;
import green.alarm.clock.Tray;
import green.alarm.clock.animation.ListAnimator;
import green.alarm.clock.component.AbstractStandardAlarm;
import green.alarm.clock.component.Clock;
import green.alarm.clock.component.DefaultButton;
import green.alarm.clock.component.Stopwatch;
import green.alarm.clock.component.properties.AComponent;
import green.alarm.clock.component.properties.AlarmComponent;
import green.alarm.clock.component.properties.Animateable;
import green.alarm.clock.creation.AlarmCreation;
import green.alarm.clock.creation.CountdownCreation;
import green.alarm.clock.event.DoneResizingEventListener;
import green.alarm.clock.utility.Painter;
import green.alarm.clock.utility.stringParser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.SystemTray;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

/**
 * The main window: the list of alarms, countdowns, clocks and stopwatches,
 * which it saves and restores, and the menu that creates them.
 */
public class MainWindow extends JFrame {

    /**
     * Assigned in main before restore runs; setMessage dereferences it, so it must be set first.
     */
    public static MainWindow INSTANCE;

    /**
     * Listeners are registered after initComponents because both handlers use fields it creates.
     */
    public MainWindow() {
        initComponents();
        ListAnimator.addDoneResizingEventListener(new DoneResizingEventListener() {
            @Override
            public void doneResizing(Component c) {
                updatePackage();
            }
        });
        AlarmTimer.addNextAlarmTimeChangedListeners(new AlarmTimeChangedAdapter() {
            @Override
            public void propertyChanged() {
                save();
            }
        });
    }

    /**
     * Changes the label of the sleep button in the bottom bar.
     */
    public static void setMessage(String message) {
        INSTANCE.defaultButtonSleep.setText(message);
    }

    /**
     * Puts the component at the top of the list.
     */
    public void addComponent(AComponent c) {
        // c must be both a JPanel and an Animateable, or these casts throw ClassCastException.
        JPanel panel = (JPanel) c;
        Animateable a = (Animateable) c;
        // Index 0 puts the panel at the top; restore relies on this by adding saved panels from
        // last to first.
        jPanel1.add(panel, 0);
        SetupDrag.setup(panel);
        // The height is set at once to the full or the collapsed height, so an added panel does
        // not animate in.
        ListAnimator.setHeightInstantly(panel, a.isLarge() ? a.maxHeight() : a.minHeight());
        updatePackage();
    }

    public void removeAComponent(Object c) {
        // c must be both a Component and an AComponent; alarm panels are also dropped from
        // TimeLeftCounter so they are no longer counted down.
        jPanel1.remove((Component) c);
        ((AComponent) c).unregisterListeners();
        if (c instanceof AlarmComponent) {
            TimeLeftCounter.remove((AlarmComponent) c);
        }
        updatePackage();
    }

    /**
     * Both indexes are positions in jPanel1. to is applied after the removal, so for A, B, C,
     * moveComponent(0, 2) gives B, C, A.
     */
    public void moveComponent(int from, int to) {
        Component c = jPanel1.getComponent(from);
        jPanel1.remove(from);
        jPanel1.add(c, to);
        updatePackage();
    }

    public void selectComponent(Component c) {
        // ListAnimator marks c as selected among jPanel1's children.
        ListAnimator.selectComponent(c, jPanel1);
    }

    /**
     * Lays out the list, fits the window to it and saves it.
     */
    public void updatePackage() {
        jPanel1.revalidate();
        // The list height is clamped between 150 and the usable screen height less 100. With a
        // maximum of 1040, the cap is 940: a 300 px list stays 300, 80 becomes 150 and 2000
        // becomes 940. If the cap falls below 150, 150 wins.
        int max = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().height - 100;
        int height = Math.max(150, Math.min(max, jPanel1.getPreferredSize().height));
        jScrollPane1.setPreferredSize(new Dimension(620, height));
        // pack resizes the window to the scroll pane's new preferred size.
        pack();
        jPanel1.repaint();
        save();
    }

    /**
     * Sums the panels' current heights, which can differ from their preferred sizes, e.g. while
     * ListAnimator is resizing one.
     */
    public int getHeightOfAComponents() {
        int height = 0;
        for (Component c : jPanel1.getComponents()) {
            height += c.getHeight();
        }
        return height;
    }

    /**
     * @param percentage 0 scrolls to the top, 1 to the bottom
     */
    public void setScrollPercentage(double percentage) {
        JScrollBar bar = jScrollPane1.getVerticalScrollBar();
        // The largest scroll value is maximum minus visible amount. With minimum 0, maximum 1000
        // and visible 200, a percentage of 0.5 gives 400.
        bar.setValue(bar.getMinimum() + (int) (percentage * (bar.getMaximum() - bar.getVisibleAmount() - bar.getMinimum())));
    }

    public void showPopupMenu(Component invoker, Point p) {
        // The point is in invoker's coordinates.
        jPopupMenu1.show(invoker, p.x, p.y);
    }

    /**
     * Saves every component in list order, one key each.
     */
    private void save() {
        // Keys are "0component", "1component" and so on, plus "count". Keys left over from a
        // longer earlier list stay stored, but restore reads only up to count.
        Preferences p = Preferences.userNodeForPackage(MainWindow.class);
        Component[] components = jPanel1.getComponents();
        for (int i = 0; i < components.length; i++) {
            p.put(i + "component", components[i].toString());
        }
        p.putInt("count", components.length);
    }

    /**
     * Brings back the saved components. An alarm that was on and whose time
     * passed while the program was closed goes off late.
     */
    private void restore() {
        Preferences p = Preferences.userNodeForPackage(MainWindow.class);
        List<String> saved = new ArrayList<>();
        // Each index below count is read; an index with no stored entry yields null, which is
        // passed to the parser.
        for (int i = 0; i < p.getInt("count", 0); i++) {
            saved.add(p.get(i + "component", null));
        }
        // The list is walked backwards because addComponent inserts at the top. Saved A, B, C are
        // added as C, then B, then A, which gives A, B, C again.
        for (int i = saved.size() - 1; 0 <= i; i--) {
            AComponent c = stringParser.parse(saved.get(i));
            // An entry the parser returns null for is skipped.
            if (c == null) {
                continue;
            }
            if (c instanceof AbstractStandardAlarm) {
                AbstractStandardAlarm a = (AbstractStandardAlarm) c;
                // Only alarms that are on and whose time is already past are queued to AlarmTimer
                // with their saved time; the panel is added either way.
                if (a.isOn() && a.getAlarmTime().before(new Date())) {
                    AlarmTimer.addAlarm(new AlarmTime(a, a.getAlarmTime()));
                }
            }
            addComponent(c);
        }
    }

    /**
     * Builds the popup menu, the list panel in its scroll pane and the bottom bar with the sleep
     * button, then lays them out.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPopupMenu1 = new JPopupMenu();
        jMenuItemAlarm = new JMenuItem();
        jMenuItemCountdown = new JMenuItem();
        jMenuItemInterval = new JMenuItem();
        jMenuItemClock = new JMenuItem();
        jMenuItemStopwatch = new JMenuItem();
        jMenuItemExit = new JMenuItem();
        jSeparator1 = new JSeparator();
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        defaultButtonSleep = new DefaultButton();

        jMenuItemAlarm.setText("New alarm");
        jMenuItemAlarm.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAlarmActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItemAlarm);

        jMenuItemCountdown.setText("New countdown");
        jMenuItemCountdown.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                createCountdown(false);
            }
        });
        jPopupMenu1.add(jMenuItemCountdown);

        jMenuItemInterval.setText("New interval");
        jMenuItemInterval.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                createCountdown(true);
            }
        });
        jPopupMenu1.add(jMenuItemInterval);

        jMenuItemClock.setText("New clock");
        jMenuItemClock.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addComponent(new Clock());
            }
        });
        jPopupMenu1.add(jMenuItemClock);

        jMenuItemStopwatch.setText("New stopwatch");
        jMenuItemStopwatch.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addComponent(new Stopwatch());
            }
        });
        jPopupMenu1.add(jMenuItemStopwatch);
        jPopupMenu1.addSeparator();

        jMenuItemExit.setText("Exit");
        jMenuItemExit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // System.exit does not pass through formWindowClosing, so the list is saved here
                // first.
                save();
                System.exit(0);
            }
        });
        jPopupMenu1.add(jMenuItemExit);

        // Closing does nothing by default, so formWindowClosing alone decides whether to hide or
        // exit.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Alarm+");
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        MouseAdapter popup = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                // The popup trigger comes on press on some platforms and on release on others, so
                // both events run the same check.
                mouseReleased(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                if (evt.isPopupTrigger()) {
                    jPopupMenu1.show(evt.getComponent(), evt.getX(), evt.getY());
                }
            }
        };

        jPanel1.setBackground(Painter.outerBackgroundColor);
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.PAGE_AXIS));
        // The same listener is added to the list, the viewport and the bottom bar, so
        // right-clicking empty space also opens the menu.
        jPanel1.addMouseListener(popup);

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBar(AlarmCreation.getScrollBar());
        // The initial 150 matches the lower bound that updatePackage applies.
        jScrollPane1.setPreferredSize(new Dimension(620, 150));
        jScrollPane1.setViewportView(jPanel1);
        jScrollPane1.getViewport().setBackground(Painter.outerBackgroundColor);
        jScrollPane1.getViewport().addMouseListener(popup);

        jPanel2.setBackground(Painter.prettyWhite);
        jPanel2.addMouseListener(popup);

        defaultButtonSleep.setBackground(Painter.prettyWhite);
        defaultButtonSleep.setText("Activate sleepmode");
        defaultButtonSleep.setToolTipText("Put the computer to sleep");
        defaultButtonSleep.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                defaultButtonSleepActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The flexible leading gap pushes the button to the right edge, leaving an 18 px margin.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(defaultButtonSleep)
                .addGap(18, 18, 18)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(defaultButtonSleep, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jSeparator1)
                .addComponent(jScrollPane1)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The separator keeps a fixed 5 px, the scroll pane takes its preferred height and the
        // bottom bar its preferred height.
        layout.setVerticalGroup(
                layout.createSequentialGroup()
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)
                .addComponent(jScrollPane1)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }

    private void jMenuItemAlarmActionPerformed(ActionEvent evt) {
        AlarmCreation dialog = new AlarmCreation(this, true);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // created is read once setVisible returns; when it is null, nothing is added.
        if (dialog.created != null) {
            addComponent(dialog.created);
        }
    }

    private void createCountdown(boolean interval) {
        // The flag is true for "New interval" and false for "New countdown".
        CountdownCreation dialog = new CountdownCreation(this, true, interval);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        if (dialog.created != null) {
            addComponent(dialog.created);
        }
    }

    private void defaultButtonSleepActionPerformed(ActionEvent evt) {
        try {
            // The process is started but not waited for, so only a failure to start it is logged.
            new ProcessBuilder("rundll32", "powrprof.dll,SetSuspendState", "0,1,0").start();
        } catch (IOException ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.WARNING, "Can't put the computer to sleep", ex);
        }
    }

    /**
     * Hides the window while the tray icon can bring it back, and exits
     * otherwise.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        // The list is saved whether the window then hides or the program exits.
        save();
        // The window hides only when a tray exists and holds at least one icon; otherwise nothing
        // could show it again, so the program exits.
        if (SystemTray.isSupported() && 0 < SystemTray.getSystemTray().getTrayIcons().length) {
            setVisible(false);
        } else {
            System.exit(0);
        }
    }

    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                INSTANCE = new MainWindow();
                INSTANCE.restore();
                Tray.initialize();
                // The window is centred after restore, so its position uses the size fitted to the
                // restored list.
                INSTANCE.setLocationRelativeTo(null);
                INSTANCE.setVisible(true);
            }
        });
    }

    public DefaultButton defaultButtonSleep;
    private JMenuItem jMenuItemAlarm;
    private JMenuItem jMenuItemClock;
    private JMenuItem jMenuItemCountdown;
    private JMenuItem jMenuItemExit;
    private JMenuItem jMenuItemInterval;
    private JMenuItem jMenuItemStopwatch;
    /**
     * Its child order is the saved order and the index space used by moveComponent.
     */
    public JPanel jPanel1;
    private JPanel jPanel2;
    public JPopupMenu jPopupMenu1;
    private JScrollPane jScrollPane1;
    public JSeparator jSeparator1;
}
