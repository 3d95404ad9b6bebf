package green.alarm.clock.utility;

import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import settings.Settings;

public class TimeAndDateUtilities {

    /**
     * Prints a period as words, e.g. "2 days, 3 hours and 1 second".
     */
    public static final PeriodFormatter formatter = new PeriodFormatterBuilder()
            .printZeroRarelyLast()
            .appendYears().appendSuffix(" year", " years").appendSeparator(", ", " and ")
            .appendMonths().appendSuffix(" month", " months").appendSeparator(", ", " and ")
            .appendWeeks().appendSuffix(" week", " weeks").appendSeparator(", ", " and ")
            .appendDays().appendSuffix(" day", " days").appendSeparator(", ", " and ")
            .appendHours().appendSuffix(" hour", " hours").appendSeparator(", ", " and ")
            .appendMinutes().appendSuffix(" minute", " minutes").appendSeparator(", ", " and ")
            .appendSeconds().appendSuffix(" second", " seconds")
            .toFormatter();

    /**
     * @param days days[1] to days[7] are Monday to Sunday; none ticked means
     * every day
     * @param timeOfDay milliseconds since midnight
     * @return the first ticked day at that time of day that is after now
     */
    public static Date getNextDate(boolean[] days, long timeOfDay) {
        boolean any = false;
        for (int i = 1; i < days.length; i++) {
            any |= days[i];
        }
        DateTime candidate = new DateTime().withMillisOfDay((int) timeOfDay);
        while (!candidate.isAfterNow() || any && !days[candidate.getDayOfWeek()]) {
            candidate = candidate.plusDays(1);
        }
        return candidate.toDate();
    }

    public static boolean hasAmPmClock(Locale locale) {
        return DateTimeFormat.patternForStyle("-S", locale).contains("a");
    }

    public static String localizedAM() {
        return DateFormatSymbols.getInstance(Settings.getSelectedLocale()).getAmPmStrings()[0];
    }

    public static String localizedPM() {
        return DateFormatSymbols.getInstance(Settings.getSelectedLocale()).getAmPmStrings()[1];
    }

    /**
     * @param day 1 is Monday, 7 is Sunday
     */
    public static String getLocalizedDayShort(int day) {
        return new LocalDate().withDayOfWeek(day).dayOfWeek().getAsShortText(Settings.getSelectedLocale());
    }

    public static String getLocalizedDayFull(DateTime dt) {
        return dt.dayOfWeek().getAsText(Settings.getSelectedLocale());
    }
}
