/*
 * Serves fixed colors, Joda-Time formatters built from the JVM's default locale, and one flag read
 * from the user Preferences node for package settings, all through static methods. Colors come
 * from a map keyed by class name, with a fallback default. Listeners can be registered for color
 * and time changes in two static lists.
 */
package settings;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.prefs.Preferences;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The program's settings. There is no settings window yet, so these are the
 * defaults; the Preferences node of this class also holds the flags of the
 * tray window.
 */
public class Settings {

    private static final Color defaultBackground = new Color(255, 236, 170);
    private static final Color defaultInner = Color.white;
    private static final Color defaultHover = new Color(153, 204, 255);
    /**
     * Keys are fully qualified class names, matched exactly by getColor.
     */
    private static final Map<String, Color> backgrounds = new HashMap<>();

    static {
        // Same RGB as defaultBackground, so this key and an unknown key give equal backgrounds.
        backgrounds.put("green.alarm.clock.component.OneTimeAlarm", new Color(255, 236, 170));
        backgrounds.put("green.alarm.clock.component.RecurringAlarm", new Color(204, 232, 255));
        backgrounds.put("green.alarm.clock.component.Snooze", new Color(255, 214, 214));
        backgrounds.put("green.alarm.clock.component.Countdown", new Color(214, 245, 214));
        backgrounds.put("green.alarm.clock.component.Interval", new Color(232, 220, 255));
        backgrounds.put("green.alarm.clock.component.Clock", new Color(235, 235, 235));
        backgrounds.put("green.alarm.clock.component.Stopwatch", new Color(255, 226, 204));
    }

    /**
     * Plain ArrayLists with no synchronization; adding one listener twice keeps both entries, and
     * remove drops only the first.
     */
    private static final List<ColorSettingsChangedListener> colorListeners = new ArrayList<>();
    private static final List<TimeSettingsChangedListener> timeListeners = new ArrayList<>();

    /**
     * @param name the caller's name, usually its class name
     * @return a new array: background, inner background and hover color
     */
    public static Color[] getColor(String name) {
        // An unknown name, or null (HashMap accepts a null key), gives null here and falls back to
        // the default: getColor("x") yields {defaultBackground, white, defaultHover}.
        Color background = backgrounds.get(name);
        // A fresh array each call, so a caller can replace its entries without affecting other
        // callers.
        return new Color[]{background == null ? defaultBackground : background, defaultInner, defaultHover};
    }

    public static void addColorSettingsChangedListener(ColorSettingsChangedListener l) {
        colorListeners.add(l);
    }

    public static void removeColorSettingsChangedListener(ColorSettingsChangedListener l) {
        colorListeners.remove(l);
    }

    public static void addTimeSettingsChangedListener(TimeSettingsChangedListener l) {
        timeListeners.add(l);
    }

    public static void removeTimeSettingsChangedListener(TimeSettingsChangedListener l) {
        timeListeners.remove(l);
    }

    public static DateTimeFormatter getTimeFormat() {
        // In a Joda style pair, the first character styles the date and the second the time, and
        // '-' omits that part, so "-M" means medium time only. The formatter is rebuilt on every
        // call, so it picks up the current default locale.
        return DateTimeFormat.forStyle("-M").withLocale(getSelectedLocale());
    }

    public static DateTimeFormatter getDateFormat() {
        return DateTimeFormat.forStyle("M-").withLocale(getSelectedLocale());
    }

    public static boolean showSeconds() {
        // A fixed value that no setting changes.
        return true;
    }

    public static Locale getSelectedLocale() {
        return Locale.getDefault();
    }

    public static boolean getAllowAdjustPowerSettings() {
        // Defaults to true when the key has never been stored.
        return Preferences.userNodeForPackage(Settings.class).getBoolean("allowAdjustPowerSettings", true);
    }
}
