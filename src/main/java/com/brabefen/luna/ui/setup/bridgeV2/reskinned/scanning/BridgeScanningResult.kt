/*
 * Pairs a bridge serial number with a Wi-Fi network's SSID and BSSID.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned.scanning

data class BridgeScanningResult(
    val serialNumber: String,
    val ssid: String,
    val bssid: String
)
