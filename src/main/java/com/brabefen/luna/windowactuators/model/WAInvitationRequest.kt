/*
 * Gson request body for an invitation, holding a name, a type string and a nested schedule.
 */
package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

data class WAInvitationRequest(
    @SerializedName("name")
    val name: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("schedule")
    val schedule: WAInvitationSchedule
)
