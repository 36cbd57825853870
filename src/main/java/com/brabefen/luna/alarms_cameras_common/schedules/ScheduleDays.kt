package com.brabefen.luna.alarms_cameras_common.schedules

import java.time.DayOfWeek

/**
 * The days a plan recurs on, read from the recurrence list of a scheduled action: each entry is a
 * day's name, as DayOfWeek writes it ("MONDAY"). Entries naming no day are left out.
 */
fun List<String>.toDaySet(): Set<DayOfWeek> =
    mapNotNull { day -> DayOfWeek.values().firstOrNull { it.name.equals(day.trim(), ignoreCase = true) } }.toSet()

@JvmName("daySetOf")
fun toDaySet(recurrence: List<String>): Set<DayOfWeek> = recurrence.toDaySet()

/**
 * The recurrence list sent for these days, in week order from Monday.
 */
fun Set<DayOfWeek>.toRequestList(): List<String> = sorted().map { it.name }

@JvmName("requestListOf")
fun toRequestList(days: Set<DayOfWeek>): List<String> = days.toRequestList()
