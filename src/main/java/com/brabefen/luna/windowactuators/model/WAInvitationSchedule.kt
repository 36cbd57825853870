package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

/**
 * Data class representing an access schedule.
 *
 * @constructor
 *
 * @property[accessType] The access type.
 * @property[accessStartTime] The starting time for the given access.
 * @property[accessEndTime] The end time for the given access.
 * @property[accessSchedule] The schedule for the given access.
 */
data class WAInvitationSchedule(
    @SerializedName("accessType")
    val accessType: String,
    @SerializedName("accessStartTime")
    val accessStartTime: String? = null,
    @SerializedName("accessEndTime")
    val accessEndTime: String? = null,
    @SerializedName("accessSchedule")
    val accessSchedule: String? = null
)
