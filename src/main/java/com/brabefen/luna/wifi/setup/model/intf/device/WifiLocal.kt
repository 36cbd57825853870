/*
 * Requires implementers to expose read-only, non-null ssid and bssid strings.
 */
package com.brabefen.luna.wifi.setup.model.intf.device

interface WifiLocal {
    val ssid: String
    val bssid: String
}
