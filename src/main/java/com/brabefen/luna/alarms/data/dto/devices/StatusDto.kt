/*
 * Carries the health readings that siren and smoke sensor DTOs share, which Gson parses from their
 * nested status object.
 */
package com.brabefen.luna.alarms.data.dto.devices

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle any key missing from the status object, which
 * Gson leaves as null.
 */
data class StatusDto(
    @SerializedName("firmwareVersion")
    val firmwareVersion: String?,
    @SerializedName("connectionQuality")
    val connectionQuality: String?,
    @SerializedName("temperature")
    val temperature: Int?,
    @SerializedName("fault")
    val fault: Boolean?,
    @SerializedName("lowBattery")
    val lowBattery: Boolean?,
    @SerializedName("tamperOpen")
    val tamperOpen: Boolean?,
    @SerializedName("contactOpen")
    val contactOpen: Boolean?,
    @SerializedName("online")
    val online: Boolean?,
    @SerializedName("supervisionTimeout")
    val supervisionTimeout: Boolean?
)
