/*
 * Holds the device list that Gson reads from the JSON "devices" array.
 */
package com.brabefen.luna.model.devicePicker

import com.google.gson.annotations.SerializedName

data class AppDeviceResponse(
    @SerializedName("devices")
    val devices: ArrayList<DevicePickerDevice>
)
