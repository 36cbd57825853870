/*
 * Immutable area snapshot; equality compares the id, the alarm flag and the name.
 */
package com.brabefen.luna.alarms.armDisarm

data class TriggeredSecurityArea(
    val areaId: String,
    val inAlarm: Boolean,
    val areaName: String,
)
