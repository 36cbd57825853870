/*
 * Wi-Fi MAC, SSID and RSSI, each nullable, serializable with kotlinx.serialization.
 */
package com.brabefen.luna.model.remoteDevice

import kotlinx.serialization.Serializable

@Serializable
data class WifiInfo(
    val mac: String?,
    val ssid: String?,
    val rssi: Int?
)
