package com.brabefen.luna.model.lock.firmware

import com.google.gson.annotations.SerializedName

/**
 * Firmware update method
 * @property WIFI The firmware can be updated using the Wi-Fi connection
 * @property BLE The firmware can be updated using the BLE connection
 */
enum class FirmwareUpdateMethod {
    /**
     * Parsing depends on these lowercase strings, not on the constant names.
     */
    @SerializedName("wifi")
    WIFI,
    
    @SerializedName("ble")
    BLE
}
