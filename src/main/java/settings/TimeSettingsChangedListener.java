/*
 * Callbacks for changes of locale, date formatter, time formatter and time zone; only
 * localeChanged also receives the previous value.
 */
package settings;

import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.format.DateTimeFormatter;

public interface TimeSettingsChangedListener {

    public void localeChanged(Locale newLocale, Locale oldLocale);

    public void dateFormatterChanged(DateTimeFormatter newDateFormatter);

    public void timeFormatterChanged(DateTimeFormatter newTimeFormatter);

    public void timeZoneChanged(TimeZone newTimeZone);
}
