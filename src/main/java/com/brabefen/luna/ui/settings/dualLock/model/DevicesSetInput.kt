/*
 * Gson wrapper that serializes a DeviceDetailSetInput list under the "devices" key.
 */
package com.brabefen.luna.ui.settings.dualLock.model

import com.google.gson.annotations.SerializedName

data class DevicesSetInput(
    @SerializedName("devices") val devices: List<DeviceDetailSetInput>
)
