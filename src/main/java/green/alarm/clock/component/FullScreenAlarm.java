/*
 * Shows a borderless window the size of the default screen, with a countdown clock on the left, an
 * info panel with the next alarm's time, date, day and remaining time, the alarm's text below that
 * panel, and the current time and date in the lower right corner. The constructor registers a
 * color listener and a time listener with Settings and adds runner to DateAndTimeTicker. dispose
 * removes all three, so the window must be disposed to detach them. setNextText loads myDate from
 * AlarmTimer for owner, and runner then refreshes the clock labels and the time remaining until
 * myDate.
 */
package green.alarm.clock.component;

import green.alarm.clock.AlarmTimer;
import green.alarm.clock.CountdownClock;
import green.alarm.clock.DateAndTimeTicker;
import green.alarm.clock.InfoPanel;
import green.alarm.clock.component.properties.AlarmComponent;
import green.alarm.clock.utility.TimeAndDateUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import main.MainWindow;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormatter;

import settings.ColorManager;
import settings.ColorSettingsChangedAdapter;
import settings.ColorSettingsChangedListener;
import settings.Settings;
import settings.TimeSettingsChangedAdapter;
import settings.TimeSettingsChangedListener;

public class FullScreenAlarm extends JFrame {

    private final ColorSettingsChangedListener colorListener;

    private final TimeSettingsChangedListener timeListener;

    private final AlarmComponent owner;

    /**
     * Passes the color down to the panel and child components so the whole screen shows one color.
     * The null checks are needed because JFrame's own constructor calls setBackground before these
     * fields are assigned.
     */
    @Override
    public void setBackground(Color c) {
        super.setBackground(c);
        if (jPanel1 != null) {
            jPanel1.setBackground(c);
        }
        if (userText != null) {
            userText.setBackground(c);
        }
        if (countdownClock1 != null) {
            countdownClock1.setBackground(c);
        }
        if (infoPanel != null) {
            infoPanel.setBackground(c);
        }
        if (mainWindowButton != null) {
            mainWindowButton.setBackground(c);
        }
    }

    public FullScreenAlarm(final AlarmComponent owner) {
        colorListener = new ColorSettingsChangedAdapter() {

            @Override
            public void colorChanged() {
                // The first color in the owner's Settings entry is the background; it is applied
                // only when it differs from the current one.
                Color[] colors = Settings.getColor(((AbstractAlarm)owner).name);
                if (!colors[0].equals(getBackground())) {
                    FullScreenAlarm.this.setBackground(ColorManager.deriveColor(colors[0], 255));
                }
            }

            @Override
            public void patternChanged() {
                repaint();
            }

        };
        Settings.addColorSettingsChangedListener(colorListener);
        timeListener = new TimeSettingsChangedAdapter() {

            // Runs only when AlarmTimer has a next alarm: it reloads the target and redraws every
            // label in the new formats.
            private void run() {
                if (AlarmTimer.getNext() != null) {
                    FullScreenAlarm.this.setNextText();
                    runner.run();
                }
            }

            @Override
            public void dateFormatterChanged(DateTimeFormatter newDateFormatter) {
                run();
                // This is cleared after run(), so the date label is rewritten on runner's next
                // pass.
                previousDateNow = null;
            }

            @Override
            public void localeChanged(Locale newLocale, Locale oldLocale) {
                run();
            }

            @Override
            public void timeFormatterChanged(DateTimeFormatter newTimeFormatter) {
                run();
            }

        };
        Settings.addTimeSettingsChangedListener(timeListener);
        this.owner = owner;
        // Must come before initComponents, whose pack() makes the frame displayable; after that
        // point setUndecorated throws.
        setUndecorated(true);
        initComponents();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gs = ge.getDefaultScreenDevice();
        DisplayMode ds = gs.getDisplayMode();
        int w = ds.getWidth();
        int h = ds.getHeight();
        // Covers the whole default screen from its top-left corner, and getWidth and getHeight
        // below rely on these bounds.
        setBounds(0, 0, w, h);
        // Created after initComponents so that jPanel1 already exists to hold it.
        countdownClock1 = new CountdownClock() {

            @Override
            public void paint(Graphics g) {
                super.paint(g);
            }

        };
        jPanel1.setSize(w, h);
        jPanel1.add(countdownClock1);
        countdownClock1.setPaintClockFrame(false);
        // Copies the panel's listeners so presses and keys on the clock reach the same handlers;
        // the event points are then in the clock's own coordinates.
        for (MouseListener ml: jPanel1.getMouseListeners()) {
            countdownClock1.addMouseListener(ml);
        }
        for (KeyListener k: jPanel1.getKeyListeners()) {
            countdownClock1.addKeyListener(k);
        }
        jPanel1.add(infoPanel);
        // Needs the clock created and the frame's height set, since it sizes the clock and centres
        // the info panel vertically.
        fixLayout();
        jLabelDateNow.setFont(infoPanel.jLabelDayNext.getFont());
        jLabelTimeNow.setFont(infoPanel.jLabelDayNext.getFont());
        jPanel1.add(jLabelDateNow);
        jPanel1.add(jLabelTimeNow);
        jLabelDateNow.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTimeNow.setHorizontalAlignment(SwingConstants.CENTER);
        userText.setFont(new java.awt.Font("Segoe Print", Font.PLAIN, 20));
        // Starting at x = w puts both labels past the right edge; runner later shifts them left
        // once their sizes are known. The time label sits above the date label with a 4 px gap.
        jLabelDateNow.setLocation(w, h - jLabelDateNow.getPreferredSize().height - 10);
        jLabelTimeNow.setLocation(w, jLabelDateNow.getY() - jLabelDateNow.getPreferredSize().height - 4);
        JLabel info = new JLabel("Counting down to");
        info.setFont(infoPanel.jTextArea1.getFont());
        info.setSize(info.getPreferredSize());
        jPanel1.add(info);
        // Placed 6 px above the info panel, so this must run after fixLayout has positioned that
        // panel.
        info.setLocation(infoPanel.getX(), infoPanel.getY() - info.getPreferredSize().height - 6);
        jPanel1.add(userTextScrollPane);
        // Sits 20 px below the info panel; only its location is set here, and its size comes from
        // the resize listener.
        userTextScrollPane.setLocation(infoPanel.getX(), infoPanel.getY() + infoPanel.getHeight() + 20);
        userTextScrollPane.setBorder(null);
        // Draws over the leftmost and rightmost pixel columns of the scrollbar in the window's
        // background color.
        userTextScrollPane.setVerticalScrollBar(new JScrollBar(JScrollBar.VERTICAL) {

            @Override
            public void paint(Graphics g) {
                super.paint(g);
                g.setColor(FullScreenAlarm.this.getBackground());
                g.drawLine(0, 0, 0, getHeight());
                int x = getWidth() - 1;
                g.drawLine(x, 0, x, getHeight());
            }

        });
        // A null owner, as main passes, gives an empty text area.
        userText.setText(owner == null ? "" : owner.getAlarmText());
        userText.setEditable(false);
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                // Fills the space right and below the scroll pane's location, leaving 40 px on the
                // right and 70 px at the bottom.
                userTextScrollPane.setSize(getWidth() - userTextScrollPane.getX() - 40, getHeight() - userTextScrollPane.getY() - 70);
            }

        });
        closeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }

        });
        jPanel1.add(closeButton);
        // Top-right corner, 3 px from the edge; getWidth is valid because setBounds ran earlier.
        closeButton.setBounds(getWidth() - closeButton.getPreferredSize().width - 3, 0, closeButton.getPreferredSize().width, closeButton.getPreferredSize().height);
        mainWindowButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Only brings the main window forward; this frame stays open.
                MainWindow.INSTANCE.requestFocusInWindow();
                MainWindow.INSTANCE.requestFocus();
            }

        });
        jPanel1.add(mainWindowButton);
        mainWindowButton.setFont(mainWindowButton.getFont().deriveFont(14f));
        mainWindowButton.setText("Main window");
        mainWindowButton.setBounds(getWidth() - closeButton.getWidth() - 6 - mainWindowButton.getPreferredSize().width, 0, mainWindowButton.getPreferredSize().width, closeButton.getPreferredSize().height);
        mainWindowButton.setBackground(jPanel1.getBackground());
        // myDate must be loaded before runner uses it; runner is then also run directly so the
        // labels are filled before the ticker first calls it.
        setNextText();
        DateAndTimeTicker.addCustom(runner);
        runner.run();
        closeButton.requestFocusInWindow();
    }

    /**
     * Placeholder text, replaced on the first run of runner.
     */
    private JLabel jLabelTimeNow = new JLabel("asd");

    private JLabel jLabelDateNow = new JLabel("asd");

    private CloseButton closeButton = new CloseButton();

    private DefaultButton mainWindowButton = new DefaultButton();

    protected final CountdownClock countdownClock1;

    protected final InfoPanel infoPanel = new InfoPanel();

    /**
     * The date last shown; while it is null, runner rewrites the date label.
     */
    private DateTime previousDateNow = null;

    public JTextArea userText = new JTextArea();

    private JScrollPane userTextScrollPane = new JScrollPane(userText);

    /**
     * Writes the current date and time, keeps both labels equal in width and inside the screen,
     * then writes the time remaining until myDate.
     */
    public final Runnable runner = new Runnable() {

        @Override
        public void run() {
            DateTime x = new DateTime();
            // The date text changes only when the day of year or the year differs, or when nothing
            // has been recorded yet.
            if (previousDateNow == null || previousDateNow.getDayOfYear() != x.getDayOfYear() ||
                    previousDateNow.getYear() != x.getYear()) {
                jLabelDateNow.setText(x.toString(Settings.getDateFormat()));
            }
            jLabelTimeNow.setText(x.toString(Settings.getTimeFormat()));
            // Labels only grow here, so each keeps the widest size it has needed.
            if (jLabelTimeNow.getWidth() < jLabelTimeNow.getPreferredSize().width) {
                jLabelTimeNow.setSize(jLabelTimeNow.getPreferredSize());
            }
            if (jLabelDateNow.getWidth() < jLabelDateNow.getPreferredSize().width) {
                jLabelDateNow.setSize(jLabelDateNow.getPreferredSize());
            }
            int max = jLabelDateNow.getX() + jLabelDateNow.getWidth();
            if (jLabelTimeNow.getX() + jLabelTimeNow.getWidth() > max) {
                max = jLabelTimeNow.getX() + jLabelTimeNow.getWidth();
            }
            // Pulls both labels left so the rightmost edge ends 10 px inside the window. For
            // example, with width 1920 and a label at x 1920 of width 200, max is 2120 and the new
            // x is 3840 - 2120 - 10 = 1710, giving a right edge at 1910.
            if (max > getWidth()) {
                jLabelTimeNow.setLocation(getWidth() * 2 - max - 10, jLabelTimeNow.getY());
                jLabelDateNow.setLocation(getWidth() * 2 - max - 10, jLabelDateNow.getY());
            }
            // Equal widths make the centred texts line up under each other.
            if (jLabelDateNow.getWidth() > jLabelTimeNow.getWidth()) {
                jLabelTimeNow.setSize(jLabelDateNow.getSize());
            }
            if (jLabelDateNow.getWidth() < jLabelTimeNow.getWidth()) {
                jLabelDateNow.setSize(jLabelTimeNow.getSize());
            }
            // With the clock off, the next-alarm fields are blanked and no remaining time is
            // shown.
            if (!countdownClock1.isOn()) {
                infoPanel.jLabelTimeNext.setText("   --");
                infoPanel.jLabelDateNext.setText("");
                infoPanel.jLabelDayNext.setText("");
                infoPanel.jTextArea1.setText("");
                return;
            }
            if (myDate == null) {
                return;
            }
            long d = myDate.getTime();
            Period p = new Period(new Date().getTime(), d);
            // Removes the millisecond part so the formatter shows whole units only.
            p = p.minusMillis(p.getMillis());
            infoPanel.jTextArea1.setText(p.toString(TimeAndDateUtilities.formatter));
        }

    };

    /**
     * Target time from AlarmTimer; while it is null, runner skips the remaining-time text.
     */
    private Date myDate;

    /**
     * Sizes and places the clock and the info panel from the screen's display mode.
     */
    private void fixLayout() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gs = ge.getDefaultScreenDevice();
        DisplayMode dm = gs.getDisplayMode();
        int w = dm.getWidth();
        int h = dm.getHeight();
        // Uses 66% of the shorter screen side: on 1920x1080 that is 712, so the clock is 712
        // square at (10, 184).
        int min = w > h ? h : w;
        min = (int)(min * 0.66);
        Dimension d = new Dimension(min, min);
        countdownClock1.setMaximumSize(d);
        countdownClock1.setMinimumSize(d);
        countdownClock1.setPreferredSize(d);
        countdownClock1.setSize(d);
        countdownClock1.setLocation(10, (h - min) / 2);
        infoPanel.jTextArea1.setFont(infoPanel.jTextArea1.getFont().deriveFont(18f));
        // Takes the width left beside the clock, which is 1208 in the 1920 example, and the info
        // panel starts at x 722.
        infoPanel.setSize(w - countdownClock1.getPreferredSize().width,
                infoPanel.getPreferredSize().height);
        infoPanel.setPaintPattern(false);
        // Centres the panel on the frame's height, which setBounds in the constructor has already
        // set.
        infoPanel.setLocation(countdownClock1.getWidth() + 10, (int)(getHeight() / 2 - infoPanel.getPreferredSize().getHeight() / 2));
    }

    public final void setNextText() {
        // Reloads the target for owner; every call refreshes all three next-alarm labels in the
        // current Settings formats.
        myDate = AlarmTimer.getTime(owner);
        DateTime dt = new DateTime(myDate);
        infoPanel.jLabelTimeNext.setText(dt.toString(Settings.getTimeFormat()));
        infoPanel.jLabelDateNext.setText(dt.toString(Settings.getDateFormat()));
        infoPanel.jLabelDayNext.setText(TimeAndDateUtilities.getLocalizedDayFull(dt));
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        // Closing the window goes through the overridden dispose, which unregisters the listeners.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }

        });
        jPanel1.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent evt) {
                jPanel1MousePressed(evt);
            }

        });
        jPanel1.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                jPanel1KeyPressed(evt);
            }

        });
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 370, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 274, Short.MAX_VALUE)
        );
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // After pack the frame is displayable, which is why setUndecorated runs before this
        // method.
        pack();
    }

    private void jPanel1MousePressed(MouseEvent evt) {
        int x = evt.getPoint().x;
        int y = evt.getPoint().y;
        // A press to the right of the close button's left edge and above its bottom edge, in panel
        // coordinates, counts as a click on it.
        if (x > closeButton.getX() && y < closeButton.getHeight()) {
            closeButton.doClick();
        }
    }

    private void jPanel1KeyPressed(KeyEvent evt) {

    }

    private void formKeyPressed(KeyEvent evt) {

    }

    private JPanel jPanel1;

    /**
     * Unregisters runner and both settings listeners before the native window is released, so the
     * ticker and Settings stop calling into this frame.
     */
    @Override
    public void dispose() {
        DateAndTimeTicker.removeCustom(runner);
        Settings.removeColorSettingsChangedListener(colorListener);
        Settings.removeTimeSettingsChangedListener(timeListener);
        super.dispose();
    }

    /**
     * Tries the Nimbus look and feel; if setting it fails, the default stays. It then opens a
     * window with no owner on the event thread.
     */
    public static void main(String[] args) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
        } catch (InstantiationException ex) {
        } catch (IllegalAccessException ex) {
        } catch (UnsupportedLookAndFeelException ex) {
        }
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new FullScreenAlarm(null).setVisible(true);
            }

        });
    }

}
