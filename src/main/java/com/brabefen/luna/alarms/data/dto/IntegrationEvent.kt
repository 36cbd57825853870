/*
 * Gson-mapped trigger of an integration: a type string with optional alarm, doorbell, lock and
 * device IDs plus area, user and arm-state lists.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys such as alarmID differ from the Kotlin names, so both must match the
 * JSON.
 */
data class IntegrationEvent(
    @SerializedName("type")
    val type: String,

    // Alarm specific
    @SerializedName("alarmID")
    val alarmId: String? = null,

    @SerializedName("doorbellID")
    val doorbellId: String? = null,
    @SerializedName("lockID")
    val lockId: String? = null,
    @SerializedName("deviceID")
    val deviceId: String? = null,

    // Area specific
    @SerializedName("areaIDs")
    val areaIds: List<String>? = null,

    @SerializedName("userIDs")
    val userIds: List<String>? = null,

    // Arm specific
    @SerializedName("armStates")
    val armStates: List<String>? = null
)
