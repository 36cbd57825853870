/*
 * Formats Joda DateTime values as display strings in a given zone, with an optional trailing zone
 * name. Each locale-sensitive format reads the current user's locale through getLocale on every
 * call. The instance methods share one shape: print the date part, then, if asked, append a space
 * and getTimeZoneName. getFileFormat uses a fixed pattern with the US locale.
 */
package com.brabefen.luna.utils;

import androidx.annotation.NonNull;

import com.brabefen.luna.model.User;

import dateformat.AbstractDateFormat;

import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class BrabeFenDateFormat extends AbstractDateFormat {
    /**
     * No-argument injectable constructor, built by BrabeFenDateFormat_Factory.
     */
    @Inject
    public BrabeFenDateFormat() {
    }

    public static Locale getLocale() {
        return User.currentUser().getAugLocale().toLocale();
    }

    /**
     * Pattern "z" prints the zone's short name, which can differ between standard and daylight
     * time, so it is taken for the given date.
     */
    public static String getTimeZoneName(DateTime date, DateTimeZone timeZone) {
        return DateTimeFormat.forPattern("z").withZone(timeZone).withLocale(getLocale()).print(date);
    }

    /**
     * Year, month, day, underscore, then 24-hour time, all zero-padded, so names sort by time; the
     * fixed locale keeps output independent of the user's setting.
     */
    public static String getFileFormat(DateTime date) {
        String f = "yyyyMMdd_HHmmss";
        DateTimeFormatter fmt = DateTimeFormat.forPattern(f);
        return fmt.withLocale(Locale.US).print(date);
    }

    public String getInterval(DateTime startDate, DateTime end, @NonNull DateTimeZone timeZone, boolean tzFormatting) {
        // Short weekday, a comma, then the medium date, with the short zone name after a space if
        // tzFormatting is set.
        DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder()
                .appendDayOfWeekShortText()
                .appendLiteral(", ")
                .append(DateTimeFormat.mediumDate());
        if (tzFormatting) {
            builder.appendLiteral(" ");
            builder.appendTimeZoneShortName();
        }
        DateTimeFormatter formatter1 = builder
                .toFormatter()
                .withZone(timeZone)
                .withLocale(getLocale());

        // Both ends go through the same formatter, so each is converted to timeZone and joined
        // with " - ".
        return formatter1.print(startDate) + " - "
                + formatter1.print(end);
    }

    public String getMediumDate(DateTime date, DateTimeZone timeZone, boolean showTimeZone) {
        StringBuilder builder = new StringBuilder();
        builder.append(DateTimeFormat.mediumDate().withZone(timeZone).withLocale(getLocale()).print(date));
        if (showTimeZone) {
            builder.append(" ");
            builder.append(getTimeZoneName(date, timeZone));
        }
        return builder.toString();
    }

    public String getMediumDateShortTime(DateTime date, DateTimeZone timeZone, boolean showTimeZone) {
        StringBuilder builder = new StringBuilder();
        // patternForStyle("MS") gives the locale's pattern for a medium date and a short time,
        // which is then built into a formatter.
        builder.append(DateTimeFormat.forPattern(DateTimeFormat.patternForStyle("MS", getLocale())).withZone(timeZone).withLocale(getLocale()).print(date));
        if (showTimeZone) {
            builder.append(" ");
            builder.append(getTimeZoneName(date, timeZone));
        }
        return builder.toString();
    }

    public String getShortDate(DateTime date, DateTimeZone timeZone, boolean showTimeZone) {
        StringBuilder builder = new StringBuilder();
        builder.append(DateTimeFormat.shortDate().withZone(timeZone).withLocale(getLocale()).print(date));
        if (showTimeZone) {
            builder.append(" ");
            builder.append(getTimeZoneName(date, timeZone));
        }
        return builder.toString();
    }

    public String getShortDateShortTime(DateTime date, DateTimeZone timeZone, boolean showTimeZone) {
        StringBuilder builder = new StringBuilder();
        builder.append(DateTimeFormat.shortDateTime().withZone(timeZone).withLocale(getLocale()).print(date));
        if (showTimeZone) {
            builder.append(" ");
            builder.append(getTimeZoneName(date, timeZone));
        }
        return builder.toString();
    }

    public String getShortTime(DateTime date, DateTimeZone timeZone, boolean showTimeZone) {
        StringBuilder builder = new StringBuilder();
        builder.append(DateTimeFormat.shortTime().withZone(timeZone).withLocale(getLocale()).print(date));
        if (showTimeZone) {
            builder.append(" ");
            builder.append(getTimeZoneName(date, timeZone));
        }
        return builder.toString();
    }
}
