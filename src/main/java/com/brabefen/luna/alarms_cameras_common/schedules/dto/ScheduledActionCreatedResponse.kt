/*
 * Wraps one scheduledActionID string, annotated for both Gson and kotlinx.serialization JSON
 * mapping.
 */
package com.brabefen.luna.alarms_cameras_common.schedules.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ScheduledActionCreatedResponse(@SerializedName("scheduledActionID") val scheduledActionID: String)
