/*
 * Gson model carrying only the exists flag of a device setup reply.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class DeviceSetupResponse(
    @SerializedName("exists")
    val exists: Boolean
)
