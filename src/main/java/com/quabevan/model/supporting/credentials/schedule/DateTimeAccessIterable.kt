/*
 * Turns a recurrence rule and a start time into an Iterable of Joda DateTimes in a given zone.
 * init moves the start into that zone, builds a seconds-free start value, and has Biweekly's
 * recurrence factories produce a DateIterable. Each DateTimeIterator wraps one DateIterator and
 * converts every Date it yields into a DateTime.
 */
package com.quabevan.model.supporting.credentials.schedule

import biweekly.property.RecurrenceRule
import biweekly.util.com.google.ical.compat.javautil.DateIterable
import biweekly.util.com.google.ical.compat.javautil.DateIterator
import biweekly.util.com.google.ical.compat.javautil.DateIteratorFactory
import biweekly.util.com.google.ical.iter.RecurrenceIteratorFactory
import biweekly.util.com.google.ical.values.DateTimeValueImpl
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class DateTimeAccessIterable constructor(
    private var startDateTime: DateTime,
    rrule: RecurrenceRule,
    private val timezone: DateTimeZone
) : Iterable<DateTime> {
    private val dateIterable: DateIterable

    init {
        // Converted first so the year, month, day, hour and minute below are wall-clock fields in
        // timezone.
        this.startDateTime = this.startDateTime.withZone(timezone)
        // Seconds are fixed to 0, so a start of 09:30:45 makes the occurrences begin at 09:30:00.
        val dateTimeValue = DateTimeValueImpl(
            this.startDateTime.year,
            this.startDateTime.monthOfYear,
            this.startDateTime.dayOfMonth,
            this.startDateTime.hourOfDay,
            this.startDateTime.minuteOfHour, 0
        )

        val recurrenceIterable = RecurrenceIteratorFactory.createRecurrenceIterable(
            rrule.value, dateTimeValue,
            timezone.toTimeZone()
        )
        dateIterable = DateIteratorFactory.createDateIterable(recurrenceIterable)
    }

    override fun iterator(): Iterator<DateTime> {
        // A new DateTimeIterator is built on each call, each taking its own iterator from
        // dateIterable.
        return DateTimeIterator(dateIterable)
    }

    inner class DateTimeIterator(original: DateIterable) : Iterator<DateTime> {
        private val dateIterator: DateIterator

        init {
            dateIterator = original.iterator()
        }

        override fun hasNext(): Boolean {
            return dateIterator.hasNext()
        }

        override fun next(): DateTime {
            // The Date is an instant; building it in UTC and then calling withZone keeps that
            // instant and only changes the zone used to show it.
            return DateTime(dateIterator.next(), DateTimeZone.UTC).withZone(timezone)
        }
    }
}
