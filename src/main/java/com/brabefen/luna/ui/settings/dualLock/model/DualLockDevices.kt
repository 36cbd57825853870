/*
 * Gson wrapper holding a DualLockDeviceDetail list under the "devices" key.
 */
package com.brabefen.luna.ui.settings.dualLock.model

import com.google.gson.annotations.SerializedName

data class DualLockDevices (
	@SerializedName("devices") val devices : List<DualLockDeviceDetail>
)
