/*
 * Holds one window actuator rule read from JSON, with each @SerializedName giving the wire key.
 */
package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

/**
 * Every field except accessType is nullable, and the start time, schedule and recurrence stay as
 * raw strings.
 */
data class WindowActuatorRuleResponse(
    @SerializedName("startTime")
    var startTime: String?,
    @SerializedName("duration")
    var duration: Long?,
    @SerializedName("schedule")
    var schedule: String?,
    @SerializedName("recurrence")
    var recurrence: String?,
    @SerializedName("eventTimeZoneName")
    var eventTimeZoneName: String?,
    @SerializedName("accessType")
    var accessType: String,
)
