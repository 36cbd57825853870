/*
 * Fields a new-bridge setup carries: Wi-Fi network identifiers and a universal device ID.
 */
package com.brabefen.luna.ui.setup.bridgeV2.model

interface NewBridge {
    val ssid: String?
    val bssid: String?
    val universalDeviceID: String?
}
