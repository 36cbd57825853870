/*
 * Holds one alarm event: status text, failure flag, alarm ID and optional device identifiers.
 */
package com.brabefen.luna.alarms.ota

import kotlinx.serialization.Serializable

/**
 * Device fields have defaults, so kotlinx.serialization decodes input lacking them as null.
 */
@Serializable
data class AlarmFirmwarePubNubEvent(
        val status: String,
        val failure: Boolean,
        val alarmID: String,
        val deviceID: String? = null,
        val deviceSerial: String? = null,
)
