/*
 * Opens a clock and then its full-screen clock, and checks that a countdown marker is painted on
 * the dial. It then closes the full-screen clock and checks that the clock drops it, unselects its
 * button and leaves no extra pool threads behind.
 */
package green.alarm.clock.component;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import green.alarm.clock.AnalogClock;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Set;

import main.MainWindow;

import org.junit.Test;

public class ClockTest {

    @Test
    public void aClockOpensAndClosesItsFullScreenClock() throws Exception {
        final MainWindow window = start();
        menu("New clock");
        final Clock clock = waitFor(() -> window.jPanel1.getComponentCount() == 1 ? (Clock) window.jPanel1.getComponent(0) : null);
        Thread.sleep(1500);
        // The set of threads is taken after the pause. The last check passes only when every
        // thread then in the pool was already in this set.
        final Set<Thread> before = poolThreads();
        later(() -> clock.jButtonFullscreen.doClick());
        final FullScreenClock fullScreen = window(FullScreenClock.class);

        // a marker on the scale of an hour is drawn on the dial
        final AnalogClock dial = fullScreen.analogClock1;
        final BufferedImage image = onEdt(() -> {
            // A countdown of 600000 ms, ten minutes, is set in blue. The dial is painted into an
            // opaque image of its own size and every pixel is compared; this works because
            // TYPE_INT_RGB pixels and Color.blue both read back with full alpha.
            dial.setCountdownFromAndTo(System.currentTimeMillis(), 600000, Color.blue, 1, 1);
            BufferedImage i = new BufferedImage(dial.getWidth(), dial.getHeight(), BufferedImage.TYPE_INT_RGB);
            dial.paint(i.createGraphics());
            return i;
        });
        boolean marked = false;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                marked |= image.getRGB(x, y) == Color.blue.getRGB();
            }
        }
        assertTrue(marked);

        Thread.sleep(1500);
        click(fullScreen, "x");
        waitFor(() -> !fullScreen.isDisplayable());
        assertNull(onEdt(() -> clock.fullScreen));
        assertFalse(onEdt(clock.jButtonFullscreen::isSelected));
        // the full-screen clock's timers end with it
        waitFor(() -> before.containsAll(poolThreads()));
    }
}
