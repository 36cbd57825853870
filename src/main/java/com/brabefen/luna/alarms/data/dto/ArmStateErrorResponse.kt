/*
 * Gson model of an arming error, with code and message plus a list of InhibitErrors entries.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class ArmStateErrorResponse(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("inhibitErrors")
    val inhibitErrors: List<InhibitErrors>
)
