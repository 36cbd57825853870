package com.brabefen.luna.model.schedule;

import androidx.annotation.Nullable;

import biweekly.ICalVersion;
import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.io.TimezoneAssignment;
import biweekly.io.TimezoneInfo;
import biweekly.io.text.ICalWriter;
import biweekly.property.DateEnd;
import biweekly.property.DateOrDateTimeProperty;
import biweekly.property.DateStart;
import biweekly.property.RecurrenceRule;
import biweekly.util.DayOfWeek;
import biweekly.util.Frequency;
import biweekly.util.Recurrence;

import java.io.StringWriter;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;

public abstract class AbstractSchedule {

  /**
   * '.' does not match line terminators, so a match runs from "RRULE:" to the end of that line
   * only.
   */
  protected final static Pattern PATTERN_RRULE = Pattern.compile("(RRULE:.*)");

  /**
   * Tries to extract the RRule from the given ical string, if the given string contains a well formed
   * rrule structure.
   *
   * The regex used is as follows:
   *
   *                      (RRULE:.*)
   * where '.' = any given character.
   *
   *
   * @param rfc5545String The ical icalendar string make up a icalendar and event containing a rrule.
   * @return The RRule in String representation ie "RRULE:FREQ=WEEKLY;INTERVAL=1;BYDAY=TU"
   * @throws RuntimeException if no rule found in ical string.
   */
  public static String extractRRuleFromRFC5545String(String rfc5545String) {
    Matcher m = PATTERN_RRULE.matcher(rfc5545String);

    int start = -1;
    int end = -1;
    // When several RRULE lines are present, the last one wins.
    while (m.find()) {
      start = m.start();
      end = m.end();
    }
    // The sum is negative only when nothing matched (-1 + -1 = -2). Any match gives start >= 0 and
    // end > start.
    int i = start + end;

    if (i < 0) {
      throw new RuntimeException("Error - no RRule in the ICal String!");
    } else {
      return rfc5545String.substring(start, end);
    }
  }


  /**
   * Output runs Sunday first, then the rest in enum order. With {MONDAY, SUNDAY, WEDNESDAY}, names
   * Sun/Mon/Wed and ',' it gives "Sun,Mon,Wed". The set must not be empty, or the final delete has
   * no character to remove.
   */
  private static StringBuilder createCustomDayAccessString(Map<DayOfWeek, String> strMap, Set<DayOfWeek> dayofWeekSet,
                                               char separatorChar) {
    // The capacity is only a sizing hint; the builder grows as needed.
    StringBuilder stringBuilder = new StringBuilder(dayofWeekSet.size() * 2);
    for (DayOfWeek dayOfWeek : DayOfWeek.values()) {
      if (dayofWeekSet.contains(dayOfWeek)) {
        if (dayOfWeek == DayOfWeek.SUNDAY) {
          //Check if sunday and place it at the top.
          stringBuilder.insert(0, strMap.get(dayOfWeek) + separatorChar);
        } else {
          stringBuilder.append(strMap.get(dayOfWeek));
          stringBuilder.append(separatorChar);
        }
      }
    }
    // Drops the trailing separator. When Sunday is the only day, "Sun," becomes "Sun".
    return stringBuilder.deleteCharAt(stringBuilder.length() - 1);

  }


  /**
   * Creates and returns a Day Of Week String showing a list of days separated by a custom separator.
   * The days will be listed in the order of Sunday -> Saturday.
   *
   *
   * @param dayNames      The strings to use for the days of the week.
   * @param everyDayText  The text shown before simpleDays when every day of the week is in the set.
   * @param separator     The separator placed between the days.
   * @param simpleDays    Text appended after the list of days, or returned alone if displayExtra is false.
   * @param displayExtra  Whether to build the list of days at all.
   *
   * @return String showing the days of the week, or simpleDays alone.
   */
  public String getAccessString(@Nullable Map<DayOfWeek, String> dayNames, @Nullable String everyDayText,
                                @Nullable Character separator, @Nullable String simpleDays, boolean displayExtra) {
    // simpleDays is returned as is, even when it is null.
    if (!displayExtra) return simpleDays;
    Set<DayOfWeek> recurrenceDaySet = getRecurrenceDays();
    // With no recurrence days, the result is "" and simpleDays is not appended.
    if (recurrenceDaySet.size() == 0) {
      return "";
    }else if (recurrenceDaySet.size() == 7) {
      return everyDayText + " " + simpleDays;
    }
    StringBuilder builder;
    if (dayNames != null) {
      //Using custom String Representation for the various days of the week.
      if (dayNames.isEmpty()) {
        throw new IllegalArgumentException(
            "Error - DayStringMap does not have 7 elements - only " + dayNames.size());
      } else {
        builder = createCustomDayAccessString(dayNames, recurrenceDaySet, separator);
      }
    } else {
      builder = new StringBuilder(recurrenceDaySet.size() * 3);
      for (DayOfWeek dayOfWeek : DayOfWeek.values()) {
        if (recurrenceDaySet.contains(dayOfWeek)) {
          if (dayOfWeek == DayOfWeek.SUNDAY) {
            //Check if sunday and place it at the top.
            builder.insert(0, dayOfWeek.getAbbr() + separator);
          } else {
            builder.append(dayOfWeek.getAbbr());
            builder.append(separator);
          }
        }
      }
      //Remove extra separator from the end.
      builder.deleteCharAt(builder.length() - 1);
    }

    // A null simpleDays leaves the day list without a trailing space.
    if (simpleDays != null) {
      //Appends the simplify str to the end.
      builder.append(' ');
      builder.append(simpleDays);
    }
    return builder.toString();
  }

  /**
   * A RFC 5545 icalendar string containing the recurrence and associated data.
   *
   * @param timezone  The timezone to use in the icalendar for the start / end times.
   *
   * @return A String containing a valid RFC 5545 icalendar
   */
  public String getRFC5545String(DateTimeZone timezone) {
    //We create a icalendar holding the schedule.
    VEvent event = new VEvent();
    // withZone keeps the instant, so the Date is the same in any zone. The zone that shows in the
    // output comes from the default timezone set below.
    event.setDateStart(new DateStart(getStartTime().withZone(timezone).toDate()));
    event.setDateEnd(new DateEnd(getEndTime().withZone(timezone).toDate()));
    // The rule is always weekly with interval 1, on the days from getRecurrenceDays().
    event.setRecurrenceRule(new RecurrenceRule(
        new Recurrence.Builder(Frequency.WEEKLY).interval(1).byDay(getRecurrenceDays()).build()));

    ICalendar calendar = new ICalendar();
    calendar.setProductId("//Sample Vendor//Android//2025.1.0");
    calendar.addEvent(event);

    //Set the timezone to use for our calendar.
    TimezoneAssignment timezoneAssignment = new TimezoneAssignment(timezone.toTimeZone(),
        timezone.getID());
    // The default timezone decides the TZID used when writing the start and end times.
    calendar.getTimezoneInfo().setDefaultTimezone(timezoneAssignment);

    try (StringWriter stringWriter = new StringWriter();
        ICalWriter iCalWriter = new ICalWriter(stringWriter, ICalVersion.V2_0)) {
      // The string is read inside the try, before the writers are closed.
      iCalWriter.write(calendar);
      return stringWriter.toString();

    } catch (Exception e) {
      Object[] args = {calendar, this, e};
      // The exception is the last argument and fills no placeholder, so SLF4J logs it with its
      // stack trace.
      getLogger().error("Error while writing ical {} to string --{},", args);
    }
    // Callers get an empty string, not an exception, when writing fails.
    return "";
  }

  public abstract Logger getLogger();

  public abstract DateTime getEndTime();


  public abstract DateTime getStartTime();

  public abstract Set<DayOfWeek> getRecurrenceDays();

  /**
   * The zone is picked in this order: the property's own zone, then the calendar default, then
   * UTC.
   */
  public static DateTime getDateTime(DateOrDateTimeProperty dateOrDateTimeProperty,
                                     TimezoneInfo timezoneInfo) {
    TimezoneAssignment srcTimeZoneAssignment = timezoneInfo.getTimezone(dateOrDateTimeProperty);
    TimezoneAssignment defaultTimeZoneAssignment = timezoneInfo.getDefaultTimezone();
    DateTimeZone timeZone;
    if (srcTimeZoneAssignment == null && defaultTimeZoneAssignment == null) {
      timeZone = DateTimeZone.UTC;
    } else {
      timeZone = DateTimeZone.forTimeZone(
          (srcTimeZoneAssignment != null) ? srcTimeZoneAssignment.getTimeZone()
              : defaultTimeZoneAssignment.getTimeZone());
    }
    if (dateOrDateTimeProperty != null) {
      return new DateTime(dateOrDateTimeProperty.getValue(), timeZone);
    } else {
      // A null property gives the current time in the JVM default zone, not the resolved zone.
      return DateTime.now();
    }
  }


}
