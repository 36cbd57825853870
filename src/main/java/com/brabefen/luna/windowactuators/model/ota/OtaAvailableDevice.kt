/*
 * Describes one upgradeable device as Gson reads it: its type, ID, display name and a detail
 * object with its components.
 */
package com.brabefen.luna.windowactuators.model.ota

import com.google.gson.annotations.SerializedName

data class OtaAvailableDevice(
    @SerializedName("deviceType")    val deviceType: String,
    @SerializedName("deviceID")      val deviceID: String,
    @SerializedName("deviceName")    val deviceName: String,
    @SerializedName("detail")        val detail: OtaAvailableDeviceDetail,
)
