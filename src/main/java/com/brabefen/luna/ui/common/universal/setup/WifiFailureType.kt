/*
 * Lists Wi-Fi setup failure causes with distinct integer codes.
 */
package com.brabefen.luna.ui.common.universal.setup

enum class WifiFailureType(val value: Int) {
    WIFI_SSID_NOT_FOUND(0),
    WIFI_5GHZ_NOT_SUPPORTED(1),
    WIFI_OTHER_ERROR(2),
    BATTERY_TOO_LOW(3),
    OTA_FAILURE(4),
    DEVICE_FAILED_TO_CONNECT(5);

    companion object {
        /**
         * Scans the constants in order; a code outside 0 to 5 makes first throw
         * NoSuchElementException.
         */
        fun from(findValue: Int): WifiFailureType =
            values().first { it.value == findValue }
    }
}
