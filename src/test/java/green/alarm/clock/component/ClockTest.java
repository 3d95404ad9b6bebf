package green.alarm.clock.component;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import main.MainWindow;

import org.junit.Test;

public class ClockTest {

    @Test
    public void aClockOpensAndClosesItsFullScreenClock() throws Exception {
        final MainWindow window = start();
        menu("New clock");
        final Clock clock = waitFor(() -> window.jPanel1.getComponentCount() == 1 ? (Clock) window.jPanel1.getComponent(0) : null);
        later(() -> clock.jButtonFullscreen.doClick());
        final FullScreenClock fullScreen = window(FullScreenClock.class);
        click(fullScreen, "x");
        waitFor(() -> !fullScreen.isDisplayable());
        assertNull(onEdt(() -> clock.fullScreen));
        assertFalse(onEdt(clock.jButtonFullscreen::isSelected));
    }
}
