/*
 * Holds an alarm-code-only user's device access options, which Gson maps from JSON by the
 * SerializedName keys, so the JSON key "keyfobID" fills keyFobId.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import com.google.gson.annotations.SerializedName

/**
 * The area lists and pin are typed non-null, while the keyfob, schedule and access fields may be
 * null.
 */
data class DeviceOptions(
    @SerializedName("areaArm")
    val areaArm: List<String>,
    @SerializedName("areaDisarm")
    val areaDisarm: List<String>,
    @SerializedName("keyfobID")
    val keyFobId: String?,
    @SerializedName("pin")
    val pin: String,
    @SerializedName("schedule")
    val schedule: String?,
    @SerializedName("accessTimes")
    val accessTimes: String?,
    @SerializedName("accessType")
    val accessType: String?,
    @SerializedName("accessRecurrence")
    val accessRecurrence: String?,
)
