package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Keys: online, fault, lowBattery, tamperOpen.
 */
data class StateResponse(
    @SerializedName("online") val online: Boolean = true,
    @SerializedName("fault") val fault: Boolean = false,
    @SerializedName("lowBattery") val lowBattery: Boolean = false,
    @SerializedName("tamperOpen") val tamperOpen: Boolean = false
)
