package main;

import static org.junit.Assert.fail;

import green.alarm.clock.AnalogClock;
import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.creation.AlarmCreation;
import green.alarm.clock.creation.CountdownCreation;
import green.alarm.clock.creation.CountdownTimePanel;
import green.alarm.clock.creation.TextPanel;
import green.alarm.clock.utility.TimeAndDateUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.joda.time.DateTime;

/**
 * Starts the program the way its main does, and drives it from a test.
 */
public class AlarmPlus {

    /**
     * Starts the program with empty preferences.
     */
    public static MainWindow start() throws Exception {
        // Removes every child node so the alarms saved by earlier tests are not restored.
        Preferences root = Preferences.userRoot();
        for (String child : root.childrenNames()) {
            root.node(child).removeNode();
        }
        return restart();
    }

    /**
     * Starts the program again, as after closing it, with what it saved.
     */
    public static MainWindow restart() throws Exception {
        // Disposes the old window before main builds a new one.
        final MainWindow before = MainWindow.INSTANCE;
        if (before != null) {
            onEdt(() -> {
                before.dispose();
                return null;
            });
        }
        MainWindow.main(new String[0]);
        // The comparison with before keeps the disposed window from being returned.
        return waitFor(() -> MainWindow.INSTANCE != before && MainWindow.INSTANCE.isVisible() ? MainWindow.INSTANCE : null);
    }

    /** Runs on the event dispatch thread and waits for the result. */
    public static <T> T onEdt(Callable<T> c) throws Exception {
        // Must not be called on the event dispatch thread, where invokeAndWait throws. get
        // rethrows the callable's failure wrapped in an ExecutionException.
        FutureTask<T> task = new FutureTask<>(c);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** Runs on the event dispatch thread without waiting, for what opens a modal dialog. */
    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /**
     * Asks on the event dispatch thread until the answer is neither null nor
     * false, for at most 20 seconds.
     */
    public static <T> T waitFor(Callable<T> c) throws Exception {
        // Polls every 50 ms. On timeout, fail throws, so the null return is never reached.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            T t = onEdt(c);
            // Only Boolean.FALSE and null keep the wait going; any other value, including 0, is
            // returned.
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(50);
        }
        fail("Timed out waiting");
        return null;
    }

    /** @return the live threads of the executors, which name them pool-N-thread-M */
    public static Set<Thread> poolThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Executors' default thread factory names its threads with this prefix.
            if (t.getName().startsWith("pool-")) {
                threads.add(t);
            }
        }
        return threads;
    }

    /** Waits for a shown window of the type. */
    public static <T extends Window> T window(final Class<T> type) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // isShowing skips hidden and disposed windows. The first match in getWindows order
                // wins.
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            return null;
        });
    }

    /** @return the first component of the type below the root, or null */
    public static <T extends Component> T find(Container root, Class<T> type) {
        return find(root, type, null);
    }

    /** @return the first component of the type with the text below the root, or null */
    public static <T extends Component> T find(Container root, Class<T> type, String text) {
        // Depth first, so a match inside an earlier child wins over later siblings.
        for (Component c : root.getComponents()) {
            // A null text matches any component. Only buttons and labels have text here, so other
            // types match only when text is null.
            if (type.isInstance(c) && (text == null || text.equals(text(c)))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T t = find((Container) c, type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static String text(Component c) {
        return c instanceof AbstractButton ? ((AbstractButton) c).getText() : c instanceof JLabel ? ((JLabel) c).getText() : null;
    }

    /** @return the first shown component of the type with the text, in a window or an open menu */
    public static <T extends Component> T shown(final Class<T> type, final String text) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Hidden windows are skipped, and the open menu path is searched after the
                // windows.
                T t = w.isShowing() ? find(w, type, text) : null;
                if (t != null) {
                    return t;
                }
            }
            for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
                T t = find((Container) e.getComponent(), type, text);
                if (t != null) {
                    return t;
                }
            }
            return null;
        });
    }

    /** Sends a mouse event of the id and button to a table cell. */
    public static void mouse(JTable table, int id, int row, int column, int button) {
        // Aims 2 pixels inside the cell's top-left corner, with one click, no modifiers and no
        // popup-trigger flag.
        Rectangle cell = table.getCellRect(row, column, true);
        table.dispatchEvent(new MouseEvent(table, id, 0, 0, cell.x + 2, cell.y + 2, 1, false, button));
    }

    /** Clicks the button with the text in the window, later. */
    public static void click(final Container window, final String text) {
        // Queued with later, so a button that opens a modal dialog does not block the test.
        later(() -> find(window, AbstractButton.class, text).doClick());
    }

    /** Chooses the item of the main window's menu, later. */
    public static void menu(String text) {
        click(MainWindow.INSTANCE.jPopupMenu1, text);
    }

    /**
     * Creates an alarm through the New alarm dialog, set to go off in the
     * seconds: a one-time alarm, or a recurring one on that weekday.
     */
    public static AbstractAlarm newAlarm(final int seconds, final String text, final boolean recurring) throws Exception {
        menu("New alarm");
        return createAlarm(window(AlarmCreation.class), seconds, text, recurring);
    }

    /**
     * Sets the time and the text in an open New alarm dialog, as newAlarm,
     * and presses Done.
     */
    public static AbstractAlarm createAlarm(final AlarmCreation dialog, final int seconds, final String text, final boolean recurring) throws Exception {
        // The count before tells the wait when a new alarm has arrived. The new alarm is read from
        // index 0.
        final int before = onEdt(() -> MainWindow.INSTANCE.jPanel1.getComponentCount());
        onEdt(() -> {
            // 1000L keeps the product in long arithmetic.
            Date at = new Date(System.currentTimeMillis() + seconds * 1000L);
            String day = TimeAndDateUtilities.getLocalizedDayShort(new DateTime(at).getDayOfWeek());
            // A recurring alarm ticks the button of its go-off weekday; a one-time alarm uses the
            // Recurring button instead.
            find(dialog, AbstractButton.class, recurring ? day : "Recurring").doClick();
            find(dialog, AnalogClock.class).setTime(at, null);
            find(find(dialog, TextPanel.class), JTextArea.class).setText(text);
            return null;
        });
        // Done is clicked only once the dialog enables it.
        waitFor(() -> find(dialog, AbstractButton.class, "Done").isEnabled());
        click(dialog, "Done");
        return waitFor(() -> MainWindow.INSTANCE.jPanel1.getComponentCount() > before ? (AbstractAlarm) MainWindow.INSTANCE.jPanel1.getComponent(0) : null);
    }

    /**
     * Creates a countdown or an interval alarm through the menu item's
     * dialog.
     */
    public static AbstractAlarm newCountdown(String menuItem, final long millis) throws Exception {
        final int before = onEdt(() -> MainWindow.INSTANCE.jPanel1.getComponentCount());
        menu(menuItem);
        final CountdownCreation dialog = window(CountdownCreation.class);
        onEdt(() -> {
            // The countdown length is in milliseconds.
            find(dialog, CountdownTimePanel.class).setTimeLeft(millis);
            return null;
        });
        waitFor(() -> find(dialog, AbstractButton.class, "Done").isEnabled());
        click(dialog, "Done");
        return waitFor(() -> MainWindow.INSTANCE.jPanel1.getComponentCount() > before ? (AbstractAlarm) MainWindow.INSTANCE.jPanel1.getComponent(0) : null);
    }
}
