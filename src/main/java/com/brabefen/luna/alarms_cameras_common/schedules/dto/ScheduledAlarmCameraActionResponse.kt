/*
 * Holds a scheduled action as read through Gson, leaving its plan as raw JSON.
 */
package com.brabefen.luna.alarms_cameras_common.schedules.dto

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Only Gson annotations apply here; name is the sole nullable field.
 */
data class ScheduledAlarmCameraActionResponse(
    @SerializedName("scheduledActionID") val scheduledActionID: String,
    @SerializedName("houseID") val houseID: String,
    @SerializedName("plan") val plan: JsonObject,
    @SerializedName("name") val name: String?
)
