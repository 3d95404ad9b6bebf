/*
 * Shows a small dialog with the next alarm's time, date, weekday and a live countdown, plus three
 * toggle-style buttons: move the main window to the pointer, auto-hide on focus loss, and stay on
 * top. The constructor registers three listeners (color settings, time-format settings, next-alarm
 * changes) that refresh the display. setVisible(false) unregisters them and the countdown ticker,
 * and a later setVisible(true) registers them again. setNextText stores the alarm date in the
 * shared field next and widens the dialog, and runner reads next to write the remaining time.
 * Colors are fetched from Settings under this class's name and kept in color, which the panel
 * painter and setVisible read.
 */
package green.alarm.clock;

import green.alarm.clock.component.properties.Colorable;
import green.alarm.clock.utility.Painter;
import green.alarm.clock.utility.TimeAndDateUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.MouseInfo;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JPanel;

import main.MainWindow;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormatter;

import settings.ColorSettingsChangedAdapter;
import settings.ColorSettingsChangedListener;
import settings.Settings;
import settings.TimeSettingsChangedAdapter;
import settings.TimeSettingsChangedListener;

public class PopupLeftClickWindow extends javax.swing.JDialog implements Colorable {

    /**
     * Key for Settings.getColor; it is the runtime class name, so a subclass would look up its own
     * color entry.
     */
    private String name = getClass().getName();
    /**
     * The three listeners are kept in final fields so setVisible can remove and re-add the very
     * same instances.
     */
    private final ColorSettingsChangedListener colorListener;
    private final TimeSettingsChangedListener timeListener;
    private final AlarmTimeChangedListener nextListener;

    @Override
    public void setVisible(boolean aFlag) {
        // Hiding records the time in lastVisible, stops the per-tick countdown and unregisters all
        // three listeners, so a hidden dialog gets no updates.
        if (aFlag == false) {
            lastVisible = new Date();
            DateAndTimeTicker.removeCustom(runner);
            Settings.removeColorSettingsChangedListener(colorListener);
            Settings.removeTimeSettingsChangedListener(timeListener);
            AlarmTimer.removeNextAlarmTimeChangedListeners(nextListener);
        } else {
            // Re-registers only after an earlier hide (lastVisible set) and only while not yet
            // shown. The first show skips this because the constructor already registered the
            // listeners, and a repeated setVisible(true) on a shown dialog adds no duplicates.
            if (lastVisible != null && !isVisible()) {
                //hiding it removed the listeners
                Settings.addColorSettingsChangedListener(colorListener);
                Settings.addTimeSettingsChangedListener(timeListener);
                AlarmTimer.addNextAlarmTimeChangedListeners(nextListener);
            }
            infoPanel1.setBackground(color[0]);
            // The autohide state is re-read from preferences on every show, defaulting to false
            // when the key is absent.
            jButton2.setSelected(Preferences.userNodeForPackage(Settings.class).getBoolean("hideTrayWindowAutomatically", false));
            // With a pending alarm the runner joins the ticker for periodic updates and also runs
            // once now, so the countdown is current immediately rather than at the next tick;
            // without one the labels show "None" and single spaces.
            if (AlarmTimer.getNext() != null) {
                DateAndTimeTicker.addCustom(runner);
                runner.run();
            } else {
                infoPanel1.jLabelTimeNext.setText("None");
                infoPanel1.jLabelDateNext.setText(" ");
                infoPanel1.jLabelDayNext.setText(" ");
                infoPanel1.jTextArea1.setText(" ");
            }
        }
        // The superclass call comes last so the contents are already updated when the dialog
        // appears.
        super.setVisible(aFlag);
    }

    public PopupLeftClickWindow(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Always-on-top defaults to true when no preference is stored; jButton3's selected state
        // mirrors the resulting window state.
        this.setAlwaysOnTop(Preferences.userNodeForPackage(Settings.class).getBoolean("allwaysOnTopTrayWindow", true));
        jButton3.setSelected(this.isAlwaysOnTop());
        // Must follow initComponents, since setColor writes to infoPanel1 and the buttons;
        // setColor is final, so this constructor call cannot reach an override.
        this.setColor(Settings.getColor(name));
        colorListener = new ColorSettingsChangedAdapter() {

            @Override
            public void colorChanged() {
                Color[] newColors = Settings.getColor(name);
                // Reapplies colors only when the arrays differ element by element, so unrelated
                // color events do not reset the button backgrounds.
                if (!Arrays.equals(newColors, getColor())) {
                    setColor(newColors);
                }
            }

            @Override
            public void patternChanged() {
                // A pattern change needs only a repaint, because jPanel4's paint draws its
                // background from Painter on every paint.
                repaint();
            }
        };
        Settings.addColorSettingsChangedListener(colorListener);
        timeListener = new TimeSettingsChangedAdapter() {

            // Shared by the three format callbacks: when an alarm is pending, it re-formats the
            // labels with the new format or locale and refreshes the countdown.
            private void run() {
                if (AlarmTimer.getNext() != null) {
                    setNextText();
                    runner.run();
                }
            }

            @Override
            public void dateFormatterChanged(DateTimeFormatter newDateFormatter) {
                run();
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
        // Fires when AlarmTimer's next alarm changes; setNextText returns early when there is no
        // next alarm.
        nextListener = new AlarmTimeChangedAdapter() {

            @Override
            public void nextAlarmTimeChanged() {
                setNextText();
                runner.run();
            }
        };
        AlarmTimer.addNextAlarmTimeChangedListeners(nextListener);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Draws Painter's background in color[0] first, then super.paint draws the child
        // components on top; jPanel4 is made non-opaque below. color must be set before the first
        // paint, which the constructor's setColor call ensures.
        jPanel4 = new JPanel() {
            @Override
            public void paint(Graphics g) {
                Painter.drawImage(g, 0, 0, jPanel4.getWidth(), jPanel4.getHeight(), color[0]);
                super.paint(g);
            }
        };
        jLabelNextAlarm = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        infoPanel1 = new InfoPanel();
        jButton3 = new javax.swing.JButton();

        // Closing goes through formWindowClosing, which calls setVisible(false) before the window
        // is disposed, so listeners and ticker are removed on close too.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Alarm+");
        setType(java.awt.Window.Type.UTILITY);
        addWindowFocusListener(new java.awt.event.WindowFocusListener() {
            public void windowGainedFocus(java.awt.event.WindowEvent evt) {
                formWindowGainedFocus(evt);
            }
            public void windowLostFocus(java.awt.event.WindowEvent evt) {
                formWindowLostFocus(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel4.setOpaque(false);

        jLabelNextAlarm.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabelNextAlarm.setText("Next alarm:");

        jButton1.setText("Find window");
        jButton1.setToolTipText("Click here if you have lost the window");
        jButton1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jButton1.setContentAreaFilled(false);
        jButton1.setFocusable(false);
        jButton1.setOpaque(true);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Autohide");
        jButton2.setToolTipText("Click here if you have lost the window");
        jButton2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jButton2.setContentAreaFilled(false);
        jButton2.setFocusable(false);
        jButton2.setOpaque(true);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jButton3.setText("Allways on top");
        jButton3.setToolTipText("Click here if you have lost the window");
        jButton3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jButton3.setContentAreaFilled(false);
        jButton3.setFocusable(false);
        jButton3.setOpaque(true);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        // First row holds the label, Autohide (53 px) and Find window (70 px). Always on top (82
        // px) sits right-aligned on the next row, and infoPanel1 sits below; each button is 18 px
        // high.
        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabelNextAlarm)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 119, Short.MAX_VALUE)
                        .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, 53, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(3, 3, 3)
                        .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(infoPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButton3, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabelNextAlarm)
                    .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(3, 3, 3)
                .addComponent(jButton3, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(infoPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel4, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowLostFocus(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowLostFocus
        // Autohide: when jButton2 is selected, losing focus hides the dialog, which also
        // unregisters its listeners via setVisible(false).
        if (jButton2.isSelected()) {
            setVisible(false);
        }
    }//GEN-LAST:event_formWindowLostFocus
    /**
     * Date of the alarm last shown by setNextText; it stays null until one is found, and runner
     * does nothing while it is null.
     */
    private Date next;

    /**
     * Formats the time and date into temporary JLabels that carry the info panel's fonts, only to
     * measure their preferred widths. The needed width is time width + date width + 70; for
     * example, 60 + 120 + 70 = 250, so a preferred width of 220 grows to 250 while 300 stays 300.
     * Height is kept, and the width never shrinks.
     */
    public void setNextText() {
        AlarmTime n = AlarmTimer.getNext();
        if (n == null) {
            return;
        }
        next = n.date;
        DateTime dt = new DateTime(next);
        JLabel timeLabel = new JLabel(dt.toString(Settings.getTimeFormat()));
        timeLabel.setFont(infoPanel1.jLabelTimeNext.getFont());
        javax.swing.JLabel dateLabel = new javax.swing.JLabel(dt.toString(Settings.getDateFormat()));
        dateLabel.setFont(infoPanel1.jLabelDateNext.getFont());
        Dimension size = timeLabel.getPreferredSize();
        size.width += dateLabel.getPreferredSize().width;
        size.width += 70;
        Dimension preferred = getPreferredSize();
        if (preferred.width < size.width) {
            preferred.width = size.width;
        }
        // Both size and preferred size are set, so the widened width persists and the next call
        // compares against it.
        setSize(preferred);
        setPreferredSize(preferred);
        infoPanel1.jLabelTimeNext.setText(timeLabel.getText());
        infoPanel1.jLabelDateNext.setText(dateLabel.getText());
        infoPanel1.jLabelDayNext.setText(TimeAndDateUtilities.getLocalizedDayFull(dt));
    }
    /**
     * Computes a Joda Period from now to next and removes its millisecond field before formatting.
     * For example, 1h 2m 3s 450ms becomes 1h 2m 3s.
     */
    private final Runnable runner = new Runnable() {

        @Override
        public void run() {
            if (next == null) {
                return;
            }
            long millis = next.getTime();
            Period period = new Period(new Date().getTime(), millis);
            //drop the milliseconds
            period = period.minusMillis(period.getMillis());
            infoPanel1.jTextArea1.setText(period.toString(TimeAndDateUtilities.formatter));
        }
    };
    /**
     * Time of the most recent hide; null until the first hide. setVisible uses it to tell whether
     * the listeners must be registered again.
     */
    public Date lastVisible;

    private void formWindowGainedFocus(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowGainedFocus
    }//GEN-LAST:event_formWindowGainedFocus

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Places the main window's top-left corner at the current mouse pointer location.
        MainWindow.INSTANCE.setLocation(MouseInfo.getPointerInfo().getLocation());
    }//GEN-LAST:event_jButton1ActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        setVisible(false);
    }//GEN-LAST:event_formWindowClosing

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Flips the selected state, darkens the background when selected (relative to jButton1's
        // base color) and persists the choice under the same key that setVisible and setColor
        // read.
        jButton2.setSelected(!jButton2.isSelected());
        jButton2.setBackground(jButton2.isSelected() ? jButton1.getBackground().darker() : jButton1.getBackground());
        Preferences.userNodeForPackage(Settings.class).putBoolean("hideTrayWindowAutomatically", jButton2.isSelected());
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        // Same toggle as Autohide, but it also applies always-on-top to this dialog immediately.
        jButton3.setSelected(!jButton3.isSelected());
        jButton3.setBackground(jButton3.isSelected() ? jButton1.getBackground().darker() : jButton1.getBackground());
        Preferences.userNodeForPackage(Settings.class).putBoolean("allwaysOnTopTrayWindow", jButton3.isSelected());
        setAlwaysOnTop(jButton3.isSelected());
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Tries Nimbus when installed; if setting it fails, the exception is logged and the
            // default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(PopupLeftClickWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Standalone launch with an owner JFrame that is never shown; closing the dialog
                // exits the JVM through the listener below.
                PopupLeftClickWindow dialog = new PopupLeftClickWindow(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public InfoPanel infoPanel1;
    public javax.swing.JButton jButton1;
    public javax.swing.JButton jButton2;
    public javax.swing.JButton jButton3;
    public javax.swing.JLabel jLabelNextAlarm;
    private javax.swing.JPanel jPanel4;
    // End of variables declaration//GEN-END:variables

    private Color[] color;

    @Override
    public final void setColor(Color[] colors) {
        this.color = colors;
        infoPanel1.setBackground(color[0]);
        Color base = colors[0];
        // Rebuilt from its RGB parts without alpha, so the buttons get an opaque version of the
        // base color.
        base = new Color(base.getRed(), base.getGreen(), base.getBlue());
        jButton1.setBackground(base);
        // Selected toggles get the darker shade. The defaults (false for autohide, true for
        // on-top) match those used in setVisible and the constructor.
        jButton2.setBackground(Preferences.userNodeForPackage(Settings.class).getBoolean("hideTrayWindowAutomatically", false) ? base.darker() : base);
        jButton3.setBackground(Preferences.userNodeForPackage(Settings.class).getBoolean("allwaysOnTopTrayWindow", true) ? base.darker() : base);
    }

    @Override
    public Color[] getColor() {
        // Returns the stored array itself; colorChanged compares it with fresh settings using
        // Arrays.equals.
        return this.color;
    }
}
