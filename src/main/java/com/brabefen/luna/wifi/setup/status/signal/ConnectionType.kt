/*
 * Names the two links whose signal a collector can report.
 */
package com.brabefen.luna.wifi.setup.status.signal

enum class ConnectionType {
    BLE,
    WIFI
}
