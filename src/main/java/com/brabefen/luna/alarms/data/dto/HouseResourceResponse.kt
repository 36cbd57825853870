/*
 * Gson model of one house resource: its id, state, devices, alarm reasons and string-keyed error
 * banner messages.
 */
package com.brabefen.luna.alarms.data.dto

import com.brabefen.luna.model.ErrorBannerMessage
import com.google.gson.annotations.SerializedName

/**
 * Every field except id is nullable, so each absent part decodes as null.
 */
data class HouseResourceResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("state")
    val state: StateResponse?,
    @SerializedName("devices")
    val devices: List<ResourceDeviceResponse>?,
    @SerializedName("alarmReason")
    val alarmReason: List<AlarmReason>?,
    @SerializedName("errorBanner")
    val errorBanner: Map<String, ErrorBannerMessage>? = null
)
