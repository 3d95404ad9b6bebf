/*
 * Runs a countdown until it goes off and checks that Stop! leaves it in the panel, switched off
 * and out of AlarmTimer. It then resets the countdown to a minute through its reset dialog and
 * checks that it runs again.
 */
package green.alarm.clock.component;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import green.alarm.clock.AlarmTimer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Date;

import javax.swing.JLabel;

import main.MainWindow;

import org.junit.Test;

public class CountdownTest {

    @Test
    public void aCountdownGoesOffStaysSwitchedOffAndResetStartsItAgain() throws Exception {
        final MainWindow window = start();
        final Countdown countdown = (Countdown) newCountdown("New countdown", 4000);
        assertTrue(onEdt(() -> countdown.isOn() && AlarmTimer.getTime(countdown) != null));

        click(window(AlarmTimer.class), "Stop!");
        waitFor(() -> !countdown.isOn());
        assertTrue(onEdt(() -> window.jPanel1.getComponent(0) == countdown && AlarmTimer.getTime(countdown) == null));

        later(() -> countdown.jButtonUtility1.doClick());
        final ResetCountdownDialog reset = window(ResetCountdownDialog.class);
        onEdt(() -> {
            reset.countdownTimePanel1.setTimeLeft(60000);
            return null;
        });
        waitFor(() -> find(reset, JLabel.class, "TODO") == null);
        click(reset, "Ok");
        final Date next = waitFor(() -> AlarmTimer.getTime(countdown));
        // The reset time is 60000 ms, so the next go-off must lie within 2 seconds of now plus
        // 60000.
        assertTrue(Math.abs(next.getTime() - System.currentTimeMillis() - 60000) < 2000);
        assertTrue(onEdt(countdown::isOn));
        assertFalse(onEdt(reset::isShowing));

        // painting its clock leaves the caller's graphics to draw on
        final BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        onEdt(() -> {
            Graphics g = image.createGraphics();
            // After the clock paints, the same Graphics fills the image red. Pixel (1, 1) turns
            // red only if painting left no clip, transform or composite that keeps the fill off
            // it.
            countdown.cc.paint(g);
            g.setColor(Color.red);
            g.fillRect(0, 0, 4, 4);
            return null;
        });
        assertEquals(Color.red.getRGB(), image.getRGB(1, 1));
    }
}
