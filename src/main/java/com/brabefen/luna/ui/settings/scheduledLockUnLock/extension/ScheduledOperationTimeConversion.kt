package com.brabefen.luna.ui.settings.scheduledLockUnLock.extension

import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.UiScheduledOperation

import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

/**
 * This is 1439, which is 23:59.
 */
val MAX_MINUTES_IN_A_DAY = TimeUnit.DAYS.toMinutes(1) - 1

fun Long.coerceMaxMinInADay(): Long {
    return this.coerceIn(0L, MAX_MINUTES_IN_A_DAY)
}

/** Only HH and mm for ISO 8601 */
fun UiScheduledOperation.getFormattedScheduleTime(): String =
    DateTimeFormatter.ofPattern("HH:mm").format(LocalTime.ofSecondOfDay(timeSeconds))

/**
 * Convert minutes of the day to ByteArray (hours, minutes),
 * after coercing the value into a single day.
 */
fun Long.minutesToByteArray(): ByteArray {
    // Clamping keeps the values within hours 0..23 and minutes 0..59, so 1439 becomes [23, 59] and
    // 1500 also becomes [23, 59].
    val minutes = this.coerceMaxMinInADay()
    return byteArrayOf(
        (minutes / 60L).toByte(),
        (minutes % 60L).toByte()
    )
}

/**
 * A null value gives midnight.
 */
fun Long?.secondsToLocalTime(): org.joda.time.LocalTime =
    org.joda.time.LocalTime(0, 0).plusSeconds(this?.toInt() ?: 0)

fun UiScheduledOperation.setTimeAsLocalTime(localTime: org.joda.time.LocalTime): UiScheduledOperation {
    return copy(
        timeMinutes = TimeUnit.HOURS.toMinutes(localTime.hourOfDay.toLong()) + localTime.minuteOfHour
    )
}
