/*
 * Gson-mapped rule with id, access type, start time, duration, schedule, recurrence and time zone.
 */
package com.brabefen.luna.model.schedule

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName repeats its property name, so the JSON keys stay fixed even if a property is
 * renamed.
 */
data class RuleResponse(
    @SerializedName("id")
    var id: String?,
    @SerializedName("accessType")
    var accessType: String,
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
)
