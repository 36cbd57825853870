/*
 * Gson model of an arm-state reply, with a message and a numeric exitTime.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class ArmStateResponse(
    @SerializedName("message")
    val message: String,
    @SerializedName("exitTime")
    val exitTime: Long
)
