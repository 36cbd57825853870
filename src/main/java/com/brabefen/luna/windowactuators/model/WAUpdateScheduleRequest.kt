package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

/**
 * Data class representing the schedule data to send in an update schedule request,
 * must include a [WAInvitationSchedule] object.
 *
 * @constructor
 *
 * @property[schedule] The new schedule.
 */
data class WAUpdateScheduleRequest(
    @SerializedName("schedule")
    val schedule: WAInvitationSchedule
)
