package dateformat;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * The app's date formatting contract: each method prints a date in the given zone, optionally
 * followed by the zone's name.
 */
public abstract class AbstractDateFormat {

    public abstract String getInterval(DateTime startDate, DateTime end, DateTimeZone timeZone, boolean tzFormatting);

    public abstract String getMediumDate(DateTime date, DateTimeZone timeZone, boolean showTimeZone);

    public abstract String getMediumDateShortTime(DateTime date, DateTimeZone timeZone, boolean showTimeZone);

    public abstract String getShortDate(DateTime date, DateTimeZone timeZone, boolean showTimeZone);

    public abstract String getShortDateShortTime(DateTime date, DateTimeZone timeZone, boolean showTimeZone);

    public abstract String getShortTime(DateTime date, DateTimeZone timeZone, boolean showTimeZone);
}
