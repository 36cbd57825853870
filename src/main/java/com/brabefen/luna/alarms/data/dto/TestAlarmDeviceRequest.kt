/*
 * Gson request body pairing a required type string with a testDevice string.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class TestAlarmDeviceRequest(
    @SerializedName("type") val type: String,
    @SerializedName("testDevice") val testDevice: String
)
