/*
 * Implements every TimeSettingsChangedListener callback with an empty body, so a subclass
 * overrides only the notifications it cares about.
 */
package settings;

import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.format.DateTimeFormatter;

public class TimeSettingsChangedAdapter implements TimeSettingsChangedListener {

    @Override
    public void localeChanged(Locale newLocale, Locale oldLocale) {
    }

    @Override
    public void dateFormatterChanged(DateTimeFormatter newDateFormatter) {
    }

    @Override
    public void timeFormatterChanged(DateTimeFormatter newTimeFormatter) {
    }

    @Override
    public void timeZoneChanged(TimeZone newTimeZone) {
    }
}
