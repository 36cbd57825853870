/*
 * Maps each ArmMode to its label resource, so PERIMETER displays as "notifications only" rather
 * than its own name.
 */
@file:JvmName("ArmModeKt")

package com.brabefen.luna.alarms.model

import com.brabefen.luna.R

val ArmMode.armModeAsStringResourceId: Int
    get() = when (this) {
        ArmMode.ALARM -> R.string.alarm_header
        ArmMode.ENTRY_DELAY -> R.string.entry_delay
        ArmMode.PERIMETER -> R.string.notifications_only
        ArmMode.OFF -> R.string.off
    }
