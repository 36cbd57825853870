/*
 * Builds the date and time text for access schedules shown in the UI, as plain strings for
 * recurring rules and as UiText pieces for one-off temporary rules. Joda DateTime values from a
 * Rule are re-read as java.time LocalDateTime through isoDateTimeFormatter, and then either
 * printed as numbers or reformatted through the 12-hour pattern and cut apart by getFormattedHour
 * and getFormattedMinute. Midday labels, month and year prefixes and today or tomorrow labels are
 * decided by comparing against the current clock, so results depend on when they are called.
 * getUpdatedRuleIfNeeded shifts a rule's times by the device's current UTC offset.
 */
package com.brabefen.luna.alarms.common

import biweekly.util.DayOfWeek
import com.brabefen.luna.R
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.ui.common.UiText
import java.time.Duration
import java.time.LocalDateTime
import java.time.Month
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.joda.time.DateTime

object DateTimeStringFormattingUtils {
    /**
     * Reads Joda DateTime.toString() text back into a LocalDateTime; the pattern expects
     * milliseconds and a literal 'Z' at the end.
     */
    private val isoDateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    /**
     * Produces text whose second space-separated token is "hh:mm:ss"; getFormattedHour and
     * getFormattedMinute depend on that layout.
     */
    private val twelveHourDateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm:ss a")

    /**
     * Takes the java.time Month enum name and keeps its first three characters before passing them
     * to toTitleCase, so a MARCH month gives the title-cased form of "MAR".
     */
    fun getAbbreviatedMonthText(dateTime: DateTime): String =
        LocalDateTime.parse(dateTime.toString(), isoDateTimeFormatter).month.name.substring(0, 3).toTitleCase()

    /**
     * Returns "" or a trailing-comma prefix to put in front of an end time; currentDateTime
     * defaults to now, which tests can override.
     */
    fun getEndMonthTextIfNeeded(
        endDateTime: DateTime,
        currentDateTime: DateTime = DateTime.now(),
    ): String {
        val endMonthTextIfNeeded = StringBuilder()
        // Month numbers are compared on their own, without the year; any one of the three
        // conditions adds "Mon d, ". When now and the end fall on the same day, the result is "".
        if (currentDateTime.year < endDateTime.year ||
            currentDateTime.monthOfYear < endDateTime.monthOfYear ||
            (currentDateTime.monthOfYear == endDateTime.monthOfYear && currentDateTime.dayOfMonth < endDateTime.dayOfMonth)
        ) {
            endMonthTextIfNeeded.append(getAbbreviatedMonthText(endDateTime))
                .append(" ").append(endDateTime.dayOfMonth)
                .append(", ")
        }
        // Only a later end year adds the year, giving "Mon d, yyyy, " since the first condition
        // also holds then.
        if (currentDateTime.year < endDateTime.year) {
            endMonthTextIfNeeded.append(endDateTime.year).append(", ")
        }
        return endMonthTextIfNeeded.toString()
    }

    /**
     * Returns the start's label only when start and end differ, so 9:00 AM to 5:00 PM shows " AM"
     * after the start, while two PM times show only the end's " PM". In 24-hour mode both labels
     * are "", so this is always "".
     */
    fun getFirstMiddayLabel(startDateTime: DateTime, endDateTime: DateTime, is24HourFormat: Boolean) =
        if (getMiddayLabel(startDateTime, is24HourFormat) == getMiddayLabel(endDateTime, is24HourFormat)) {
            ""
        } else {
            getMiddayLabel(startDateTime, is24HourFormat)
        }

    /**
     * Output is the recurrence-day prefix, then start, "-", end; for example 24-hour times give
     * "09:00-17:30" after the days.
     */
    fun getFormattedDateTimeForRecurringAccessType(rule: Rule, is24HourFormat: Boolean): String {
        val startDateTime = rule.startTime
        val endDateTime = rule.endTime
        val firstMiddayLabel = getFirstMiddayLabel(startDateTime, endDateTime, is24HourFormat)
        val startTime = LocalDateTime.parse(
            rule.startTime.toString(),
            isoDateTimeFormatter
        )
        val endTime = LocalDateTime.parse(
            rule.endTime.toString(),
            isoDateTimeFormatter
        )
        val formattedString = StringBuilder()

        formattedString.append(getRecurrenceDays(rule.recurrenceDays))

        // The 24-hour branch zero-pads java.time hour and minute; the 12-hour branch takes the
        // already padded "hh" and "mm" pieces from the 12-hour text.
        return if (is24HourFormat) {
            formattedString.append(getFormattedNumber(startTime.hour))
                .append(":").append(getFormattedNumber(startTime.minute))
                .append(firstMiddayLabel).append("-")
                .append(getFormattedNumber(endTime.hour))
                .append(":").append(getFormattedNumber(endTime.minute))
                .append(getMiddayLabel(rule.endTime, true))
                .toString()
        } else {
            val startDateTimeParsed =
                LocalDateTime.parse(rule.startTime.toString(), isoDateTimeFormatter)
                    .format(twelveHourDateTimeFormatter)
            val endDateTimeParsed = LocalDateTime.parse(rule.endTime.toString(), isoDateTimeFormatter)
                .format(twelveHourDateTimeFormatter)
            formattedString.append(getFormattedHour(startDateTimeParsed))
                .append(":").append(getFormattedMinute(startDateTimeParsed))
                .append(firstMiddayLabel).append("-")
                .append(getFormattedHour(endDateTimeParsed))
                .append(":").append(getFormattedMinute(endDateTimeParsed))
                .append(getMiddayLabel(rule.endTime, false))
                .toString()
        }
    }

    /**
     * Returns a list of UiText pieces, so localized resource labels can be mixed with literal text
     * and resolved later.
     */
    fun getFormattedDateTimeForTemporaryAccessType(rule: Rule, is24HourFormat: Boolean): UiText {
        val startDateTime = rule.startTime
        val endDateTime = rule.endTime
        val firstMiddayLabel = getFirstMiddayLabel(startDateTime, endDateTime, is24HourFormat)
        val startDateTimeParsed =
            LocalDateTime.parse(rule.startTime.toString(), isoDateTimeFormatter)
                .format(twelveHourDateTimeFormatter)
        val endDateTimeParsed = LocalDateTime.parse(rule.endTime.toString(), isoDateTimeFormatter)
            .format(twelveHourDateTimeFormatter)

        val formattedString = mutableListOf<UiText>()

        // A start in a different month, or in a later year, gets a full "Mon d, " date (plus the
        // year when later), and the end gets no date prefix; this path returns early.
        if (isStartMonthNeeded(startDateTime)) {
            formattedString.add(UiText.DynamicString(getAbbreviatedMonthText(startDateTime)))
            formattedString.add(UiText.DynamicString(" "))
            formattedString.add(UiText.DynamicString(startDateTime.dayOfMonth.toString()))
            formattedString.add(UiText.DynamicString(", "))
            if (isYearNeeded(startDateTime)) {
                formattedString.add(UiText.DynamicString(startDateTime.year.toString()))
                formattedString.add(UiText.DynamicString(", "))
            }
            // In 12-hour mode the hour comes from the 12-hour text, while minutes always come from
            // Joda minuteOfHour, padded the same way.
            formattedString.add(
                UiText.DynamicString(
                    if (is24HourFormat) getFormattedNumber(startDateTime.hourOfDay) else getFormattedHour(startDateTimeParsed)
                )
            )
            formattedString.add(UiText.DynamicString(":"))
            formattedString.add(UiText.DynamicString(getFormattedNumber(startDateTime.minuteOfHour)))
            formattedString.add(UiText.DynamicString(firstMiddayLabel))
            formattedString.add(UiText.DynamicString("-"))
            formattedString.add(
                UiText.DynamicString(
                    if (is24HourFormat) getFormattedNumber(endDateTime.hourOfDay) else getFormattedHour(endDateTimeParsed)
                )
            )
            formattedString.add(UiText.DynamicString(":"))
            formattedString.add(UiText.DynamicString(getFormattedNumber(endDateTime.minuteOfHour)))
            formattedString.add(UiText.DynamicString(getMiddayLabel(endDateTime, is24HourFormat)))
            return UiText.MixedStrings(formattedString)
        }


        // Otherwise the start is in the current month, so a today or tomorrow label may lead, and
        // the end may need its own date prefix.
        return if (is24HourFormat) {
            val rawStartTime = LocalDateTime.parse(rule.startTime.toString(), isoDateTimeFormatter)
            val todayOrTomorrowLabelForTemporaryAccess = getTodayOrTomorrowLabelForTemporaryAccess(rawStartTime)
            // A non-resource result is the empty DynamicString, so in that case neither label nor
            // ", " is added.
            if (todayOrTomorrowLabelForTemporaryAccess is UiText.StringResource) {
                formattedString.add(
                    UiText.StringResource(todayOrTomorrowLabelForTemporaryAccess.resId)
                )
                formattedString.add(
                    UiText.DynamicString(", ")
                )
            }
            formattedString.add(UiText.DynamicString(getFormattedNumber(startDateTime.hourOfDay)))
            formattedString.add(UiText.DynamicString(":"))
            formattedString.add(UiText.DynamicString(getFormattedNumber(startDateTime.minuteOfHour)))
            formattedString.add(UiText.DynamicString(firstMiddayLabel))
            formattedString.add(UiText.DynamicString("-"))
            // Adds "" when no end date prefix is needed, so the end time follows "-" directly.
            formattedString.add(UiText.DynamicString(getEndMonthTextIfNeeded(endDateTime)))
            formattedString.add(UiText.DynamicString(getFormattedNumber(endDateTime.hourOfDay)))
            formattedString.add(UiText.DynamicString(":"))
            formattedString.add(UiText.DynamicString(getFormattedNumber(endDateTime.minuteOfHour)))
            formattedString.add(UiText.DynamicString(getMiddayLabel(rule.endTime, true)))
            UiText.MixedStrings(formattedString)
        } else {
            val rawStartTime = LocalDateTime.parse(rule.startTime.toString(), isoDateTimeFormatter)
            val todayOrTomorrowLabelForTemporaryAccess = getTodayOrTomorrowLabelForTemporaryAccess(rawStartTime)
            if (todayOrTomorrowLabelForTemporaryAccess is UiText.StringResource) {
                formattedString.add(
                    UiText.StringResource(todayOrTomorrowLabelForTemporaryAccess.resId)
                )
                formattedString.add(
                    UiText.DynamicString(", ")
                )
            }
            formattedString.add(UiText.DynamicString(getFormattedHour(startDateTimeParsed)))
            formattedString.add(UiText.DynamicString(":"))
            formattedString.add(UiText.DynamicString(getFormattedMinute(startDateTimeParsed)))
            formattedString.add(UiText.DynamicString(firstMiddayLabel))
            formattedString.add(UiText.DynamicString("-"))
            formattedString.add(UiText.DynamicString(getEndMonthTextIfNeeded(endDateTime)))
            formattedString.add(UiText.DynamicString(getFormattedHour(endDateTimeParsed)))
            formattedString.add(UiText.DynamicString(":"))
            formattedString.add(UiText.DynamicString(getFormattedMinute(endDateTimeParsed)))
            formattedString.add(UiText.DynamicString(getMiddayLabel(endDateTime, false)))
            UiText.MixedStrings(formattedString)
        }
    }

    /**
     * For "03:05:00 PM" as the second token, splitting on ":" gives "03"; fewer than two
     * space-separated tokens would throw.
     */
    fun getFormattedHour(localDateTimeText: String): String =
        localDateTimeText.split(" ")[1].split(":")
            .first()

    fun getFormattedMinute(localDateTimeText: String): String =
        localDateTimeText.split(" ")[1].split(":")[1]

    /**
     * Pads single digits, so 7 gives "07" and 12 gives "12".
     */
    fun getFormattedNumber(time: Int): String =
        if (time < 10) {
            "0$time"
        } else {
            time.toString()
        }

    fun getMiddayLabel(dateTime: DateTime, is24HourFormat: Boolean): String =
        if (is24HourFormat) {
            ""
        } else {
            // Hours 12 to 23 count as PM and 0 to 11 as AM, so noon is " PM" and midnight " AM".
            // Labels carry their own leading space.
            if (dateTime.hourOfDay > 11) {
                " PM"
            } else {
                " AM"
            }
        }

    /**
     * A full set of seven days yields "", meaning every day. Otherwise abbreviations are joined by
     * "/" in the set's iteration order and end with ", "; an empty set yields just ", ".
     */
    fun getRecurrenceDays(recurrenceDays: Set<DayOfWeek>): String {
        val recurrenceDaysFormatted = StringBuilder()
        if (recurrenceDays.size != 7) {
            recurrenceDays.forEachIndexed { index, dayOfWeek ->
                recurrenceDaysFormatted.append(dayOfWeek.abbr.toTitleCase())
                if (recurrenceDays.size != index + 1) {
                    recurrenceDaysFormatted.append("/")
                }
            }
            recurrenceDaysFormatted.append(", ")
        }
        return recurrenceDaysFormatted.toString()
    }

    fun getTextIfAccessInLessThan30Minutes(
        startLocalDateTime: LocalDateTime,
        hasAccessToAllSecurityAreas: Boolean,
        securityAreaName: String
    ): UiText {
        // Positive when the start is still ahead; the whole-second count is truncated to Int.
        val secondsDiff = Duration.between(LocalDateTime.now(), startLocalDateTime).seconds.toInt()
        // Rounds up partial minutes: 61 seconds gives 1 minute plus a remainder, so 2. Exactly 60
        // gives 1. For negative values the remainder is never above 0, so they truncate toward
        // zero.
        val minutesDiff = (secondsDiff / 60).run {
            if (secondsDiff % 60 > 0) {
                inc()
            } else {
                this
            }
        }
        return when {
            // Within 1 to 30 minutes, users with access to all areas get the generic message;
            // others get one naming the area. Zero, past or farther starts give "".
            hasAccessToAllSecurityAreas && minutesDiff in 1..30 -> {
                UiText.StringResource(R.string.access_in_minutes, minutesDiff)
            }
            minutesDiff in 1..30 -> {
                UiText.StringResource(
                    R.string.access_to_security_area_in_minutes,
                    securityAreaName, minutesDiff
                )
            }
            else -> {
                UiText.DynamicString("")
            }
        }
    }

    fun getTodayOrTomorrowLabelForTemporaryAccess(
        startDateAndTime: LocalDateTime,
        currentDateTime: ZonedDateTime = ZonedDateTime.now()
    ): UiText {
        // Only calendar fields are compared, so time of day and zone offset play no part.
        val sameYear = startDateAndTime.year == currentDateTime.year
        val sameMonth =  startDateAndTime.month == currentDateTime.month
        val sameDay = startDateAndTime.dayOfMonth == currentDateTime.dayOfMonth
        // Adding 1 to today's day of month cannot match on the last day of a month; that case
        // falls to isStartTomorrow.
        val nextDay = startDateAndTime.dayOfMonth == currentDateTime.dayOfMonth + 1
        val tomorrow = isStartTomorrow(startDateAndTime, currentDateTime)
        return when {
            sameYear && sameMonth && sameDay -> UiText.StringResource(R.string.house_log_today)
            // && binds tighter than ||, so this reads tomorrow || (sameYear && sameMonth && nextDay).
            tomorrow || sameYear && sameMonth && nextDay -> UiText.StringResource(R.string.orihs_tomorrow)
            else -> UiText.DynamicString("")
        }
    }

    // Detects a start on the day after today when that day lies in the next month or the next year
    fun isStartTomorrow(startDateAndTime: LocalDateTime, currentDateTime: ZonedDateTime): Boolean {
        // Handles the year change: today is the last day of December and the start is January 1 of
        // the next year.
        val startsInNextYear = startDateAndTime.year == currentDateTime.year + 1
        val currentMonthIsDecember = currentDateTime.month == Month.DECEMBER
        val startMonthIsJanuary = startDateAndTime.month == Month.JANUARY
        // A value of 1 means today is the last day of its month.
        val nextDayOfMonth = currentDateTime.plusDays(1).dayOfMonth
        val overlapYears = startsInNextYear && currentMonthIsDecember && startMonthIsJanuary &&
                nextDayOfMonth == 1 && startDateAndTime.dayOfMonth == 1

        // Within one year, the start month must be the month after today's, and the start day must
        // be day 1. Month.minus wraps, but the same-year check leaves December to overlapYears.
        return overlapYears || startDateAndTime.year == currentDateTime.year && nextDayOfMonth == 1 &&
                startDateAndTime.month.minus(1) == currentDateTime.month &&
                startDateAndTime.dayOfMonth == currentDateTime.plusDays(1).dayOfMonth
    }

    /**
     * Adds the device's current offset to both times, for example 7200 seconds at UTC+2. A zero
     * offset returns the same Rule instance unchanged.
     */
    fun getUpdatedRuleIfNeeded(rule: Rule): Rule {
        val currentDateTime = ZonedDateTime.now()
        val currentOffsetSeconds = currentDateTime.offset.totalSeconds
        if (currentOffsetSeconds == 0) return rule

        val newStartDateTime = rule.startTime.plusSeconds(currentOffsetSeconds)
        val newEndDateTime = rule.endTime.plusSeconds(currentOffsetSeconds)

        // Recurring rules keep their days through the four-argument create; rules with no days use
        // the overload without them.
        return if (rule.recurrenceDays.isNotEmpty()) {
            Rule.create(newStartDateTime, newEndDateTime, rule.recurrenceDays, rule.timezone)
        } else {
            Rule.create(newStartDateTime, newEndDateTime, rule.timezone)
        }
    }

    /**
     * Compares the month number, and is also true when isYearNeeded reports a later start year.
     */
    fun isStartMonthNeeded(startDateTime: DateTime): Boolean =
        DateTime.now().monthOfYear != startDateTime.monthOfYear || isYearNeeded(startDateTime)

    /**
     * Only a later year counts; a start in an earlier year gives false.
     */
    fun isYearNeeded(startDateTime: DateTime): Boolean =
        DateTime.now().year < startDateTime.year
}
