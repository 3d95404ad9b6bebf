/*
 * Refreshes registered time and date labels and custom runnables once per second through static
 * state. A single-thread executor, created when the first target is added, posts work to the event
 * thread each tick; work formats one DateTime with the Settings time and date formats and then
 * runs each custom runnable. Label registration and removal are posted with invokeLater, while
 * addCustom, removeCustom and updateNow touch the lists directly and so belong on the event
 * thread. When all three lists are empty after a removal, the executor is shut down and dropped,
 * so the next add creates a new one.
 */
package green.alarm.clock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.joda.time.DateTime;

import settings.Settings;

public class DateAndTimeTicker {
    //In EDT only

    public static void updateNow() {
        work.run();
    }

    /**
     * Stops the executor only when no label or custom runnable remains; a later add creates a new
     * one.
     */
    private static void shutDownIfEmpty() {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new UnsupportedOperationException("Not event dispatch thread");
        }
        if (timeLabels.isEmpty() && dateLabels.isEmpty() && runnables.isEmpty() && timer != null) {
            timer.shutdown();
            timer = null;
        }
    }

    private static void updateTimeLabels(DateTime d) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new UnsupportedOperationException("Not event dispatch thread");
        }
        for (JLabel l : timeLabels) {
            l.setText(d.toString(Settings.getTimeFormat()));
        }
    }

    private static void updateDateLabels(DateTime d) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new UnsupportedOperationException("Not event dispatch thread");
        }
        for (JLabel l : dateLabels) {
            l.setText(d.toString(Settings.getDateFormat()));
        }
    }
    private final static List<JLabel> timeLabels = new ArrayList();
    private final static List<JLabel> dateLabels = new ArrayList();
    private static ScheduledThreadPoolExecutor timer;
    private final static List<Runnable> runnables = new ArrayList();

    /**
     * Must run on the event thread, since initIfNeeded throws elsewhere; the runnable then runs on
     * that thread each second, after the labels are updated.
     */
    public static void addCustom(Runnable r) {
        initIfNeeded();
        runnables.add(r);
    }

    /**
     * Also for the event thread only: shutDownIfEmpty throws otherwise, after the runnable has
     * already been removed.
     */
    public static void removeCustom(Runnable r) {
        runnables.remove(r);
        shutDownIfEmpty();
    }
    private final static Runnable work = new Runnable() {
        @Override
        public void run() {
            // One DateTime feeds both lists, so date and time labels show the same instant.
            DateTime d = new DateTime();
            updateDateLabels(d);
            updateTimeLabels(d);
            for (Runnable r : runnables) {
                r.run();
            }
        }
    };

    private static void initIfNeeded() {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new UnsupportedOperationException("Not event dispatch thread");
        }
        // Initial delay example: at 250 ms past a second, 1100 − 250 = 850 ms.
        if (timer == null) {
            timer = new ScheduledThreadPoolExecutor(1);
            //first tick 100 ms after the next full second
            timer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // The timer thread only posts work, so formatting and label changes happen on
                    // the event thread.
                    SwingUtilities.invokeLater(work);
                }
            }, 1100 - new Date().getTime() % 1000, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Callable from any thread: registration is posted to the event thread, and the label is
     * filled at once rather than after the next tick.
     */
    public static void addTimeTarget(final JLabel l) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                initIfNeeded();
                timeLabels.add(l);
                updateTimeLabels(new DateTime());
            }
        });
    }

    public static void addDateTarget(final JLabel l) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                initIfNeeded();
                dateLabels.add(l);
                updateDateLabels(new DateTime());
            }
        });
    }

    /**
     * ArrayList.remove drops only the first occurrence, so a label added twice keeps updating
     * after one removal.
     */
    public static void removeTimeTarget(final JLabel l) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                timeLabels.remove(l);
                shutDownIfEmpty();
            }
        });
    }

    public static void removeDateTarget(final JLabel l) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                dateLabels.remove(l);
                shutDownIfEmpty();
            }
        });
    }
}
