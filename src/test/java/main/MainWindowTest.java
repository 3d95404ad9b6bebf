/*
 * Drives the running program through the AlarmPlus helpers. It reads the popup menu's item texts,
 * adds a clock through that menu, then restarts and checks that the clock is the only component
 * restored.
 */
package main;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import green.alarm.clock.component.Clock;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.Test;

public class MainWindowTest {

    @Test
    public void startShowsTheMenuAndAComponentComesBackAfterARestart() throws Exception {
        final MainWindow window = start();
        // Reading Swing components happens inside onEdt, which hands back the list built by the
        // lambda.
        List<String> items = onEdt(() -> {
            List<String> texts = new ArrayList<>();
            for (Component c : window.jPopupMenu1.getComponents()) {
                if (c instanceof JMenuItem) {
                    texts.add(((JMenuItem) c).getText());
                }
            }
            return texts;
        });
        // List equality is element by element, so the menu order is checked as well as the texts.
        assertEquals(List.of("New alarm", "New countdown", "New interval", "New clock", "New stopwatch", "Exit"), items);

        menu("New clock");
        waitFor(() -> window.jPanel1.getComponentCount() == 1);

        // Later checks use the window returned by restart, not the earlier reference.
        final MainWindow next = restart();
        assertTrue(onEdt(() -> next.jPanel1.getComponentCount() == 1 && next.jPanel1.getComponent(0) instanceof Clock));
    }
}
