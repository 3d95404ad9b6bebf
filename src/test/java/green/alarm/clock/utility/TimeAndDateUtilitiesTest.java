/*
 * Fixes Joda's clock at a Wednesday, 10:00, and checks TimeAndDateUtilities. getNextDate takes
 * ticked weekdays, indexed by Joda day numbers in an eight-slot array, and a time of day in
 * milliseconds. It must return later today when no day is ticked, the next ticked day otherwise,
 * and a week on when today's ticked time has already come. The test also checks the AM/PM clock
 * for two locales.
 */
package green.alarm.clock.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TimeAndDateUtilitiesTest {

    /** Wednesday 9 December 2026, 10:00 */
    private final DateTime now = new DateTime(2026, 12, 9, 10, 0);

    @Before
    public void fixNow() {
        // Every Joda call in the test sees the same fixed now.
        DateTimeUtils.setCurrentMillisFixed(now.getMillis());
    }

    @After
    public void releaseNow() {
        // Gives back the system clock, so that other tests see real time.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Slots 1 to 7 are Joda's weekdays from Monday; slot 0 is unused.
     */
    private static boolean[] only(int day) {
        boolean[] days = new boolean[8];
        days[day] = true;
        return days;
    }

    /**
     * Milliseconds since midnight, for example 11 gives 39,600,000.
     */
    private static long at(int hour) {
        return hour * 3600000L;
    }

    @Test
    public void nextDateIsLaterTodayOrTheNextTickedDay() {
        // With no day ticked, 11:00 is still ahead of 10:00, so the result is today.
        assertEquals(now.withHourOfDay(11).toDate(), TimeAndDateUtilities.getNextDate(new boolean[8], at(11)));
        // Friday (5) is two days after Wednesday, at 9:00.
        assertEquals(new DateTime(2026, 12, 11, 9, 0).toDate(), TimeAndDateUtilities.getNextDate(only(5), at(9)));
    }

    @Test
    public void nextDateOfTodaysWeekdayIsAWeekOnOnceItsTimeHasCome() {
        // Today's 9:00 has passed, and 10:00 equals now, which also counts as come, so both go a
        // week on.
        assertEquals(new DateTime(2026, 12, 16, 9, 0).toDate(), TimeAndDateUtilities.getNextDate(only(3), at(9)));
        assertEquals(new DateTime(2026, 12, 16, 10, 0).toDate(), TimeAndDateUtilities.getNextDate(only(3), at(10)));
    }

    @Test
    public void amPmBelongsToTwelveHourLocales() {
        assertTrue(TimeAndDateUtilities.hasAmPmClock(Locale.US));
        assertFalse(TimeAndDateUtilities.hasAmPmClock(Locale.GERMANY));
        // The two localized markers must differ.
        assertNotEquals(TimeAndDateUtilities.localizedAM(), TimeAndDateUtilities.localizedPM());
    }
}
