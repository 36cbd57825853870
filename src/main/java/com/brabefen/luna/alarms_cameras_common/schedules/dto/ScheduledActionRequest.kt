/*
 * Bundles a house ID, a name and a ScheduledAction.Plan into one request body.
 */
package com.brabefen.luna.alarms_cameras_common.schedules.dto

import com.brabefen.luna.alarms_cameras_common.schedules.ScheduledAction
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * The Plan type needs its own kotlinx serializer, or this class won't compile.
 */
@Serializable
data class ScheduledActionRequest(
    @SerializedName("houseID") val houseID: String,
    @SerializedName("name") val name: String,
    @SerializedName("plan") val plan: ScheduledAction.Plan,
)
