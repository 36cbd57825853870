/*
 * Gson model of an alarm reason, with id and text plus nullable details.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class AlarmReason(
    @SerializedName("id") val id: String,
    @SerializedName("reason") val reason: String,
    @SerializedName("details") val details: String? = null
)
