/*
 * Gson-mapped device entry whose type is a plain string, unlike DualLockDeviceDetail.
 */
package com.brabefen.luna.ui.settings.dualLock.model

import com.google.gson.annotations.SerializedName

data class DeviceDetailSetInput(
    @SerializedName("deviceId") var deviceId: String,
    @SerializedName("deviceType") var deviceType: String,
)
