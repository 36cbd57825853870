/*
 * Describes where one instant, date, lies relative to a reference instant, relativeToDate, which
 * defaults to the current time. Each unit's difference is computed lazily and cached. Both
 * instants are first truncated to that unit's boundary, so the counts are boundaries crossed
 * rather than elapsed durations. Every period is positive when date is after relativeToDate.
 * relativeDateType sorts date into a day-based category, and relativity folds that into before,
 * current or after.
 */
package com.brabefen.luna.orchestra.util

import kotlin.LazyThreadSafetyMode

import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.Minutes
import org.joda.time.Months
import org.joda.time.Seconds
import org.joda.time.Weeks

class RelativeDateTime(
    val date: DateTime,
    val relativeToDate: DateTime
) {
    private val millisecondsLazy: Lazy<Long> = lazy {
        date.minus(relativeToDate)
    }

    /**
     * Millis are zeroed on both sides, so 10:00:00.900 to 10:00:01.100 counts as one second
     * although only 200 ms elapsed.
     */
    private val secondsLazy: Lazy<Seconds> = lazy {
        Seconds.secondsBetween(
            relativeToDate.withMillisOfSecond(0),
            date.withMillisOfSecond(0)
        )
    }

    /**
     * Minute boundaries are counted: 10:00:59 to 10:01:00 gives 1, while 10:01:00 to 10:01:59
     * gives 0.
     */
    private val minutesLazy: Lazy<Minutes> = lazy {
        Minutes.minutesBetween(
            relativeToDate.withMillisOfSecond(0).withSecondOfMinute(0),
            date.withMillisOfSecond(0).withSecondOfMinute(0)
        )
    }

    private val hoursLazy: Lazy<Hours> = lazy {
        Hours.hoursBetween(
            relativeToDate.withMillisOfSecond(0).withSecondOfMinute(0).withMinuteOfHour(0),
            date.withMillisOfSecond(0).withSecondOfMinute(0).withMinuteOfHour(0)
        )
    }

    /**
     * Local midnights are compared, so 23:59 to 00:01 the next day is 1 day.
     */
    private val daysLazy: Lazy<Days> = lazy {
        Days.daysBetween(
            relativeToDate.withTimeAtStartOfDay(),
            date.withTimeAtStartOfDay()
        )
    }

    /**
     * Both move to the Monday of their week, so Sunday to the following Monday gives 1.
     */
    private val weeksLazy: Lazy<Weeks> = lazy {
        Weeks.weeksBetween(
            relativeToDate.withTimeAtStartOfDay().withDayOfWeek(DateTimeConstants.MONDAY),
            date.withTimeAtStartOfDay().withDayOfWeek(DateTimeConstants.MONDAY)
        )
    }

    /**
     * Both move to the first of their month, so Jan 31 to Feb 1 gives 1.
     */
    private val monthsLazy: Lazy<Months> = lazy {
        Months.monthsBetween(
            relativeToDate.withTimeAtStartOfDay().withDayOfMonth(1),
            date.withTimeAtStartOfDay().withDayOfMonth(1)
        )
    }

    /**
     * NONE mode, so unlike the other lazies its first evaluation is not synchronized.
     */
    private val relativeDateTypeLazy: Lazy<RelativeDateType> = lazy(LazyThreadSafetyMode.NONE) {
        // The argument order is the reverse of daysLazy, so period is positive when date is
        // earlier. For example, date two calendar days before relativeToDate gives 2, which is
        // PAST.
        val period: Days = Days.daysBetween(date.withTimeAtStartOfDay(), relativeToDate.withTimeAtStartOfDay())
        when {
            // The minus is the companion's Days extension. Below -1 means date is at least two
            // calendar days ahead.
            period < -Days.ONE -> RelativeDateType.FUTURE
            (period.equals(-Days.ONE)) -> RelativeDateType.TOMORROW
            (period.equals(Days.ONE)) -> RelativeDateType.YESTERDAY
            period > Days.ONE -> RelativeDateType.PAST
            else -> {
                // On the same calendar day the exact instants are compared. A gap under one second
                // truncates to zero and reads as NOW.
                val secondPeriod: Seconds = Seconds.secondsBetween(date, relativeToDate)
                when {
                    secondPeriod.equals(Seconds.ZERO) -> RelativeDateType.NOW
                    secondPeriod > Seconds.ZERO -> RelativeDateType.TODAY_PAST
                    else -> RelativeDateType.TODAY_FUTURE
                }
            }
        }
    }

    /**
     * The reference is fixed at construction, so the cached values do not move as the clock
     * advances.
     */
    constructor(date: DateTime) : this(date, DateTime.now())

    val relativeDateType: RelativeDateType by relativeDateTypeLazy
    val relativeMilliseconds: Long
        get() {
            return millisecondsLazy.value
        }
    val secondsPeriod: Seconds
        get() {
            return secondsLazy.value
        }
    val minutesPeriod: Minutes
        get() {
            return minutesLazy.value
        }
    val relativeSeconds: Int
        get() {
            return secondsPeriod.seconds
        }
    val relativeMinutes: Int
        get() {
            return minutesPeriod.minutes
        }
    val hoursPeriod: Hours
        get() {
            return hoursLazy.value
        }
    val relativeHours: Int
        get() {
            return hoursPeriod.hours
        }
    val daysPeriod: Days
        get() {
            return daysLazy.value
        }
    val relativeDays: Int
        get() {
            return daysPeriod.days
        }
    val weeksPeriod: Weeks
        get() {
            return weeksLazy.value
        }
    val relativeWeeks: Int
        get() {
            return weeksPeriod.weeks
        }
    val monthsPeriod: Months
        get() {
            return monthsLazy.value
        }
    val relativeMonths: Int
        get() {
            return monthsPeriod.months
        }
    val relativity: Relativity
        get() {
            return when (relativeDateType) {
                RelativeDateType.PAST, RelativeDateType.YESTERDAY, RelativeDateType.TODAY_PAST -> Relativity.BEFORE
                RelativeDateType.NOW -> Relativity.CURRENT
                RelativeDateType.TODAY_FUTURE, RelativeDateType.TOMORROW, RelativeDateType.FUTURE -> Relativity.AFTER
            }
        }

    enum class RelativeDateType {
        PAST, YESTERDAY, TODAY_PAST, NOW, TODAY_FUTURE, TOMORROW, FUTURE
    }

    enum class Relativity {
        BEFORE, CURRENT, AFTER
    }

    /**
     * These extensions serve the lazies above and apply only within this class's scope or where
     * imported.
     */
    companion object {
        operator fun Days.unaryMinus(): Days {
            return Days.days(-this.days)
        }

        infix fun DateTime.minus(other: DateTime): Long {
            return this.millis - other.millis
        }
    }
}
