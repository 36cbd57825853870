/*
 * Handles weekday recurrence as lists of day abbreviations: it orders them Monday first, provides
 * preset lists and packs them into a one-byte bitmask and back. The bit layout follows
 * bitDayAbbreviations, with Sunday at bit 0 through Saturday at bit 6. The default UI operation
 * uses weekdays and the current hour.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.extension

import biweekly.util.DayOfWeek

import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.UiScheduledOperation

import java.util.Calendar
import java.util.Comparator
import java.util.concurrent.TimeUnit

/**
 * Returns an hour from 0 to 23 in the device's default time zone.
 */
fun getCurrentHour(): Int {
    return Calendar.getInstance()[Calendar.HOUR_OF_DAY]
}

fun List<DayOfWeek>.toAbbreviationList() = map { it.abbr }

fun List<DayOfWeek>.toSortedAbbreviationList(): List<String> =
    toAbbreviationList().sortedWith(comparator = dayOrderComparator)

/**
 * Unknown strings go after every day, and because sortedWith is stable they keep their relative
 * order.
 */
fun List<String>.toBackendSortedList(): List<String> = sortedWith(dayOrderComparator)

/** Orders day abbreviations starting on Monday; unknown values go last. */
private val dayOrderComparator = Comparator<String> { o1, o2 ->
    val rank1 = when (o1) {
        DayOfWeek.MONDAY.abbr -> 0
        DayOfWeek.TUESDAY.abbr -> 1
        DayOfWeek.WEDNESDAY.abbr -> 2
        DayOfWeek.THURSDAY.abbr -> 3
        DayOfWeek.FRIDAY.abbr -> 4
        DayOfWeek.SATURDAY.abbr -> 5
        DayOfWeek.SUNDAY.abbr -> 6
        else -> Int.MAX_VALUE
    }
    val rank2 = when (o2) {
        DayOfWeek.MONDAY.abbr -> 0
        DayOfWeek.TUESDAY.abbr -> 1
        DayOfWeek.WEDNESDAY.abbr -> 2
        DayOfWeek.THURSDAY.abbr -> 3
        DayOfWeek.FRIDAY.abbr -> 4
        DayOfWeek.SATURDAY.abbr -> 5
        DayOfWeek.SUNDAY.abbr -> 6
        else -> Int.MAX_VALUE
    }
    // Every unknown value ranks Int.MAX_VALUE, so unknown values compare as equal to one another.
    compareValues(rank1, rank2)
}

/**
 * Produces all seven days, Monday through Sunday.
 */
val recurrenceAllDays = DayOfWeek.values().toList().toSortedAbbreviationList()

val recurrenceWeekDays = sequenceOf(
    DayOfWeek.MONDAY,
    DayOfWeek.TUESDAY,
    DayOfWeek.WEDNESDAY,
    DayOfWeek.THURSDAY,
    DayOfWeek.FRIDAY
).toList().toSortedAbbreviationList()

/**
 * List position is the bit number, so this order is Sunday first and differs from the display
 * order.
 */
private val bitDayAbbreviations = sequenceOf(
    DayOfWeek.SUNDAY,
    DayOfWeek.MONDAY,
    DayOfWeek.TUESDAY,
    DayOfWeek.WEDNESDAY,
    DayOfWeek.THURSDAY,
    DayOfWeek.FRIDAY,
    DayOfWeek.SATURDAY
).toList().toAbbreviationList()

/**
 * This is computed once when the file's properties are initialized, so the hour is fixed at that
 * moment; at 14:35 it gives 840 minutes.
 */
val defaultUiScheduledOperation = UiScheduledOperation(
    recurrence = recurrenceWeekDays,
    timeMinutes = TimeUnit.HOURS.toMinutes(getCurrentHour().toLong()),
    scheduleId = null
)

/**
 * Monday and Wednesday set bits 1 and 3, giving 10. Unknown strings are dropped, duplicates OR to
 * the same bit, and an empty list gives 0.
 */
fun List<String>.toByte() =
    this
        .mapNotNull { e ->
            val index = bitDayAbbreviations.indexOf(e)
            // The largest shift is 6, so every bit fits in a positive Byte.
            if (index != -1) (1 shl index).toByte() else null
        }
        .fold(0) { acc: Int, bit: Byte -> acc or (bit.toInt()) }.toByte()

/**
 * Reads only bits 0 to 6 and returns days Sunday first, so 10 gives Monday and Wednesday.
 */
fun Byte.toRecurrence() = bitDayAbbreviations.indices
    .filter { this.toInt() shr it and 1 == 1 }
    .map { bitDayAbbreviations[it] }
