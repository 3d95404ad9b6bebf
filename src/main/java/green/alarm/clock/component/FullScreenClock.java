/*
 * Fills the default screen with an undecorated window that holds an analog clock in its owner's
 * colors, a time label, a date label and a close button, all placed by absolute bounds computed
 * from the display size. The constructor registers the labels with DateAndTimeTicker, which keeps
 * them up to date. dispose undoes that registration and shuts the clock down before releasing the
 * window.
 */
package green.alarm.clock.component;

import green.alarm.clock.AnalogClock;
import green.alarm.clock.DateAndTimeTicker;

import java.awt.Color;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import settings.Settings;

/**
 * A clock over the whole screen, with the alarm markers of its
 * {@link Clock}, the date and the time.
 */
public class FullScreenClock extends JFrame {

    AnalogClock analogClock1;
    private final JPanel jPanel1 = new JPanel(null);
    private final JLabel jLabelTime = new JLabel();
    private final JLabel jLabelDate = new JLabel();
    private final CloseButton closeButton = new CloseButton();

    public FullScreenClock(Clock owner) {
        setUndecorated(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Alarm+");
        DisplayMode ds = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
        int w = ds.getWidth();
        int h = ds.getHeight();
        setBounds(0, 0, w, h);
        setContentPane(jPanel1);
        // The clock is a square of 80% of the smaller screen side. For example, 1920x1080 gives
        // 864, placed 20 pixels from the left at y = 108, and the labels start 40 pixels right of
        // it at x = 924 and are 976 pixels wide.
        int size = (int) (Math.min(w, h) * 0.8);
        analogClock1 = new AnalogClock(Settings.getColor(owner.name));
        analogClock1.setBounds(20, (h - size) / 2, size, size);
        jPanel1.add(analogClock1);
        jLabelTime.setFont(new Font("Tahoma", Font.PLAIN, 48));
        jLabelDate.setFont(new Font("Tahoma", Font.PLAIN, 24));
        jLabelTime.setBounds(size + 60, h / 2 - 70, w - size - 80, 60);
        jLabelDate.setBounds(size + 60, h / 2, w - size - 80, 40);
        jPanel1.add(jLabelTime);
        jPanel1.add(jLabelDate);
        // Placed at the top, 3 pixels from the right screen edge, at its preferred size.
        closeButton.setBounds(w - closeButton.getPreferredSize().width - 3, 0, closeButton.getPreferredSize().width, closeButton.getPreferredSize().height);
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        jPanel1.add(closeButton);
        DateAndTimeTicker.addTimeTarget(jLabelTime);
        DateAndTimeTicker.addDateTarget(jLabelDate);
    }

    @Override
    public void setBackground(Color c) {
        super.setBackground(c);
        // A call made while the superclass constructor runs finds these fields still null, because
        // their initializers and the constructor body run only afterwards.
        if (jPanel1 != null) {
            jPanel1.setBackground(c);
        }
        if (analogClock1 != null) {
            analogClock1.setBackground(c);
        }
    }

    @Override
    public void dispose() {
        DateAndTimeTicker.removeTimeTarget(jLabelTime);
        DateAndTimeTicker.removeDateTarget(jLabelDate);
        analogClock1.unregisterListeners();
        analogClock1.shutdown();
        super.dispose();
    }
}
