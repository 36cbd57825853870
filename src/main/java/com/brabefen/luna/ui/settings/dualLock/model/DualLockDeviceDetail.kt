/*
 * Gson-mapped device entry pairing an ID with an enum device type and a primary-device flag.
 */
package com.brabefen.luna.ui.settings.dualLock.model

import com.google.gson.annotations.SerializedName

data class DualLockDeviceDetail(
    @SerializedName("deviceId") var deviceId: String,
    @SerializedName("deviceType") var deviceType: DualLockDeviceType,
    @SerializedName("isPrimaryDevice") var isPrimaryDevice: Boolean,
)
