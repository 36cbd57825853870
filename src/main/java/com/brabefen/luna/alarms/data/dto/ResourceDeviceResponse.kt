/*
 * Holds one device's reported status flags and temperature, mapped by Gson from JSON keys that
 * match the property names.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Only online is nullable, so a missing reading stays distinct from false.
 */
data class ResourceDeviceResponse(
    @SerializedName("id") val id: String,
    @SerializedName("online") val online: Boolean?,
    @SerializedName("contactOpen") val contactOpen: Boolean,     // i.e. is the door open
    @SerializedName("tamperOpen") val tamperOpen: Boolean,       // i.e. is the device open
    @SerializedName("fault") val fault: Boolean,
    @SerializedName("lowBattery") val lowBattery: Boolean,
    @SerializedName("temperature") val temperature: Int,
)
