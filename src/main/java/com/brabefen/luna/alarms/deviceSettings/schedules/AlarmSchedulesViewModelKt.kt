/*
 * Shared constants for schedule screens: a short localized time formatter and the five weekdays.
 */
@file:JvmName("AlarmSchedulesViewModelKt")

package com.brabefen.luna.alarms.deviceSettings.schedules

import java.time.DayOfWeek
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The short style follows the device locale.
 */
val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

val weekdays = setOf(
    DayOfWeek.MONDAY,
    DayOfWeek.TUESDAY,
    DayOfWeek.WEDNESDAY,
    DayOfWeek.THURSDAY,
    DayOfWeek.FRIDAY
)
