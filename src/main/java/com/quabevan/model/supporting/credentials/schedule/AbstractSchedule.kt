/*
 * Turns a weekly schedule, whose start, end and recurrence days come from subclasses, into
 * iCalendar text in a given zone. It also offers helpers that pull the RRULE line back out and
 * read a start or end property as a Joda DateTime.
 */
package com.quabevan.model.supporting.credentials.schedule

import biweekly.ICalVersion
import biweekly.ICalendar
import biweekly.component.VEvent
import biweekly.io.TimezoneAssignment
import biweekly.io.TimezoneInfo
import biweekly.io.text.ICalWriter
import biweekly.property.DateEnd
import biweekly.property.DateOrDateTimeProperty
import biweekly.property.DateStart
import biweekly.property.RecurrenceRule
import biweekly.util.DayOfWeek
import biweekly.util.Frequency
import biweekly.util.Recurrence
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.io.StringWriter
import java.util.TimeZone
import java.util.regex.Pattern

abstract class AbstractSchedule {
    abstract var recurrenceDays: Set<DayOfWeek>?

    abstract var endDateTime: DateTime?

    abstract var startDateTime: DateTime?

    internal fun getRFC5545String(dateTimeZone: DateTimeZone): String {
        val vEvent = VEvent()
        // withZone keeps the same instant, and toDate returns a java.util.Date that holds no zone.
        vEvent.dateStart = DateStart(startDateTime?.withZone(dateTimeZone)?.toDate())
        vEvent.dateEnd = DateEnd(endDateTime?.withZone(dateTimeZone)?.toDate())
        // With an interval of 1, the event repeats every week on each day in recurrenceDays.
        val recur = Recurrence.Builder(Frequency.WEEKLY)
                .interval(1)
                .byDay(recurrenceDays)
                .build()
        val rRule = RecurrenceRule(recur)
        vEvent.setRecurrenceRule(rRule)
        val iCal = ICalendar()
        iCal.setProductId("//Example Corp//Android//11.8.8.15")
        iCal.addEvent(vEvent)
        val tZone: TimeZone? = dateTimeZone.toTimeZone()
        val tz: TimezoneAssignment = TimezoneAssignment(tZone, dateTimeZone.id)
        // The given zone becomes the calendar's default, which getDateTime falls back to when a
        // property has no zone of its own.
        iCal.timezoneInfo.defaultTimezone = tz
        // Any failure while serializing yields an empty string
        return try {
            StringWriter().use { sout ->
                ICalWriter(sout, ICalVersion.V2_0).use { writer ->
                    writer.write(iCal)
                    sout.toString()
                }
            }
        } catch (e: Exception) {
            ""
        }
    }

    companion object {
        val PATTERN_RRULE: Pattern = Pattern.compile("(RRULE:.*)")

        fun extractRRuleFromRFC5545String(rfc5545String: String): String {
            // The pattern has no DOTALL flag, so .* stops at the end of the line, and the loop
            // keeps only the last RRULE match.
            val m = PATTERN_RRULE.matcher(rfc5545String)
            var start = -1
            var end = -1
            while (m.find()) {
                start = m.start()
                end = m.end()
            }

            // With no match, both values stay -1 and the sum is -2, which throws. Any match gives
            // start >= 0 and end > start, so the sum is positive.
            if (start + end < 0) {
                throw RuntimeException("Error - no RRule in the ICal String!")
            }

            return rfc5545String.substring(start, end)
        }

        fun getDateTime(startOrEnd: DateOrDateTimeProperty, timezoneInfo: TimezoneInfo): DateTime {
            val timezoneAssignment = timezoneInfo.getTimezone(startOrEnd)
            val defaultAssignment = timezoneInfo.defaultTimezone

            val useDateTimeZone: DateTimeZone
            if (timezoneAssignment == null && defaultAssignment == null) {
                useDateTimeZone = DateTimeZone.UTC
            } else {
                // A property's own zone wins over the default. The !! holds because at least one
                // of them is non-null here.
                val useAssignment = timezoneAssignment ?: defaultAssignment
                useDateTimeZone = DateTimeZone.forTimeZone(useAssignment!!.timeZone)
            }

            // For example, 09:00 UTC with a UTC+2 zone gives a DateTime showing 11:00, which is
            // the same instant.
            return DateTime(startOrEnd.value, useDateTimeZone)
        }
    }
}
