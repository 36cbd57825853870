/*
 * A device entry, mapped from JSON by Gson, whose nested detail object carries a reason string.
 */
package com.brabefen.luna.windowactuators.model.ota

import com.google.gson.annotations.SerializedName

data class OtaUnavailableDevice (
    @SerializedName("deviceType") val deviceType: String,
    @SerializedName("deviceID") val deviceID: String,
    @SerializedName("deviceName") val deviceName: String,
    @SerializedName("detail") val detail: OtaUnavailableDeviceDetail,
)
