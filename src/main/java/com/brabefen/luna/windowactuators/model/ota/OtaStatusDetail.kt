/*
 * Gson-mapped OTA status of one device, nesting a per-chip OtaStatusComponent list.
 */
package com.brabefen.luna.windowactuators.model.ota

import com.google.gson.annotations.SerializedName

data class OtaStatusDetail (

    @SerializedName("deviceType") val deviceType: String,
    @SerializedName("deviceID") val deviceID: String,
    @SerializedName("deviceName") val deviceName: String,
    @SerializedName("multiple") val multiple: Int?,
    @SerializedName("chips") val chips: List<OtaStatusComponent>?
)
