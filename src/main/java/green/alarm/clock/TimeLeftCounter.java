/*
 * Keeps a set of alarm components that display a countdown, refreshed on the Swing thread about
 * once a second by a single-thread scheduled executor started on first use. Each target counts
 * down to AlarmTimer.getTime or to a date given through addTemporarily. When its date has passed,
 * its text is cleared, its color reset to black and it is removed; removing the last target stops
 * the executor and drops the set. All state is static: stop nulls the set and the executor, the
 * next add or contains rebuilds them, and temporaryDates is kept.
 */
package green.alarm.clock;

import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.component.properties.AlarmComponent;
import green.alarm.clock.utility.TimeAndDateUtilities;

import java.awt.Color;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import main.MainWindow;

import org.joda.time.Period;

public class TimeLeftCounter {

    private static ScheduledThreadPoolExecutor timer;
    private static Set<AlarmComponent> alarmComponents;
    private static Map<AlarmComponent, Date> temporaryDates;

    public static Set<AlarmComponent> getTargets() {
        return alarmComponents;
    }

    /**
     * No-op before initialization; emptying the set shuts the executor down through stop.
     */
    public static void remove(AlarmComponent ac) {
        if (alarmComponents == null) {
            return;
        }
        alarmComponents.remove(ac);
        if (alarmComponents.isEmpty()) {
            stop();
        }
    }

    public static void add(AlarmComponent ac) {
        initIfNeeded();
        alarmComponents.add(ac);
        // Clears any temporary date so the target counts down to its official alarm time.
        temporaryDates.remove(ac);
        updateTextNow(ac);
    }

    public static void addTemporarily(AlarmComponent ac, Date d) {
        initIfNeeded();
        alarmComponents.add(ac);
        temporaryDates.put(ac, d);
        updateTextNow(ac);
    }

    /**
     * Initializes state and starts the executor even when only querying.
     */
    public static boolean contains(AlarmComponent ac) {
        initIfNeeded();
        return alarmComponents.contains(ac);
    }

    public static void stop() {
        alarmComponents = null;
        if (timer != null) {
            timer.shutdown();
            timer = null;
        }
    }

    public static void updateTextNow(final AlarmComponent target) {
        // Runs later on the Swing thread and updates only the given target, and only if it is
        // still registered then. It iterates over an array copy, since updateTextNowInner may
        // remove entries from the set.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (alarmComponents == null) {
                    return;
                }
                AlarmComponent[] acs = alarmComponents.toArray(new AlarmComponent[0]);
                for (int i = acs.length - 1; i >= 0; i--) {
                    AlarmComponent ac = acs[i];
                    if (ac == target) {
                        updateTextNowInner(ac);
                    }
                }
            }
        });
    }

    private static void updateTextNowInner(AlarmComponent ac) {
        Date date = temporaryDates.get(ac);
        boolean officialTime = date == null;
        // A temporary date takes priority over AlarmTimer's time; with neither, the display is
        // left unchanged.
        date = officialTime ? AlarmTimer.getTime(ac) : date;
        if (date == null) {
            return;
        }
        // An expired target is cleared, recolored and unregistered. The cast requires every
        // registered AlarmComponent to be an AbstractAlarm.
        if (date.before(new Date())) {
            ac.showTimeLeft("");
            ((AbstractAlarm) ac).setTimeLeftColor(Color.black);
            remove(ac);
            return;
        }
        long millis = date.getTime();
        // The millisecond field is removed before formatting, so for example 5m 12s 800ms shows as
        // 5m 12s.
        Period period = new Period(new Date().getTime(), millis);
        //drop the milliseconds
        period = period.minusMillis(period.getMillis());
        ac.showTimeLeft(period.toString(TimeAndDateUtilities.formatter));
    }

    public static void updateTextNow() {
        // Periodic refreshes are skipped while the main window is hidden.
        if (!MainWindow.INSTANCE.isVisible()) {
            return;
        }
        SwingUtilities.invokeLater(updateTextNow);
    }
    private static final Runnable updateTextNow = new Runnable() {

        @Override
        public void run() {
            if (alarmComponents == null) {
                return;
            }
            // Iterates over an array copy, because updateTextNowInner may remove expired targets
            // from the set during the loop.
            AlarmComponent[] acs = alarmComponents.toArray(new AlarmComponent[0]);
            for (int i = acs.length - 1; i >= 0; i--) {
                AlarmComponent ac = acs[i];
                updateTextNowInner(ac);
            }
        }
    };

    private static void initIfNeeded() {
        AlarmTimer.initIfNeeded();
        if (alarmComponents == null) {
            alarmComponents = new HashSet<>();
        }
        if (temporaryDates == null) {
            temporaryDates = new HashMap<>();
        }
        if (timer == null) {
            // The initial delay aligns ticks to 100 ms past each whole second. For example, at 350
            // ms into a second the delay is 1100 - 350 = 750, giving a first tick at .100, then
            // every 1000 ms.
            timer = new ScheduledThreadPoolExecutor(1);
            timer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (alarmComponents == null) {
                        return;
                    }
                    updateTextNow();
                }
            }, 1100 - (new Date()).getTime() % 1000, 1000, TimeUnit.MILLISECONDS);
        }

    }

}
