/*
 * Seven constants in declaration order; valueOf throws IllegalArgumentException for any other
 * string.
 */
package com.brabefen.luna.windowactuators.navroute

enum class WaWifiSwitchRoute {
    SETUP_GUIDE,
    SETUP_WIFI,
    WIFI_LIST,
    INPUT_PASSWORD,
    WIFI_NAME,
    WIFI_FAILURE,
    WIFI_SUCCESS
}
