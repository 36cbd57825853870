/*
 * Lists the two direct communication methods, a Wi-Fi AP or BLE.
 */
package com.brabefen.luna.wifi.setup.model

enum class DirectCommunicationMethod {
    WIFI_AP,
    BLE
}
