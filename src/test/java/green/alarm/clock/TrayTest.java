/*
 * Checks the tray icon by handing synthetic mouse releases straight to its first mouse listener. A
 * left click shows the popup with the next alarm's time; the popup follows a sooner alarm added
 * later, and its Autohide button is saved in the settings. A right click opens the menu whose New
 * clock item adds a clock, and a double click shows the hidden main window again.
 */
package green.alarm.clock;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.component.Clock;

import java.awt.Container;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import main.MainWindow;

import org.joda.time.DateTime;
import org.junit.Test;

import settings.Settings;

public class TrayTest {

    private static void release(TrayIcon icon, int button, int clicks) {
        // Tray.jd serves as the event's component, and setSource then makes the tray icon the
        // source the listener sees. The event lies at (100, 100) on screen with the given click
        // count and button.
        MouseEvent e = new MouseEvent(Tray.jd, MouseEvent.MOUSE_RELEASED, 0, 0, 100, 100, 100, 100, clicks, false, button);
        e.setSource(icon);
        icon.getMouseListeners()[0].mouseReleased(e);
    }

    @Test
    public void theTrayIconShowsTheNextAlarmTheMenuAndTheWindow() throws Exception {
        final MainWindow window = start();
        final AbstractAlarm alarm = newAlarm(3600, "Later", false);
        final TrayIcon icon = SystemTray.getSystemTray().getTrayIcons()[0];

        later(() -> release(icon, MouseEvent.BUTTON1, 1));
        final PopupLeftClickWindow popup = window(PopupLeftClickWindow.class);
        final String time = onEdt(() -> new DateTime(AlarmTimer.getTime(alarm)).toString(Settings.getTimeFormat()));
        // The label must show the alarm's time in the program's time format, and the text of time
        // left must be written with minutes.
        waitFor(() -> time.equals(find(popup, InfoPanel.class).jLabelTimeNext.getText())
                && find(popup, InfoPanel.class).jTextArea1.getText().contains("minute"));
        // shown again after it was hidden, it follows the next alarm
        onEdt(() -> {
            popup.setVisible(false);
            return null;
        });
        Thread.sleep(600);
        later(() -> release(icon, MouseEvent.BUTTON1, 1));
        waitFor(popup::isShowing);
        // 1800 is sooner than the first alarm's 3600, so the popup that is showing must switch to
        // this alarm's time.
        final AbstractAlarm sooner = newAlarm(1800, "Sooner", false);
        final String soonerTime = onEdt(() -> new DateTime(AlarmTimer.getTime(sooner)).toString(Settings.getTimeFormat()));
        waitFor(() -> soonerTime.equals(find(popup, InfoPanel.class).jLabelTimeNext.getText()));
        click(popup, "Autohide");
        waitFor(() -> Preferences.userNodeForPackage(Settings.class).getBoolean("hideTrayWindowAutomatically", false));
        onEdt(() -> {
            popup.setVisible(false);
            return null;
        });

        later(() -> release(icon, MouseEvent.BUTTON3, 1));
        final JMenuItem item = waitFor(() -> {
            // The popup menu is reached through the menu selection path, and the item is returned
            // once one of the path's elements holds a New clock item.
            for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
                JMenuItem clock = find((Container) e.getComponent(), JMenuItem.class, "New clock");
                if (clock != null) {
                    return clock;
                }
            }
            return null;
        });
        // A press is dispatched on the item, after which a Clock must be the first component in
        // the panel.
        later(() -> item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
        waitFor(() -> window.jPanel1.getComponent(0) instanceof Clock);

        // Hiding the window and double-clicking run in one event-thread task. Afterwards the
        // window must be visible again, holding the two alarms and the clock.
        onEdt(() -> {
            window.setVisible(false);
            release(icon, MouseEvent.BUTTON1, 2);
            return null;
        });
        assertTrue(onEdt(window::isVisible));
        assertEquals(3, (int) onEdt(window.jPanel1::getComponentCount));
    }
}
