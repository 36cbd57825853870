/*
 * Names of the five Wi-Fi setup navigation routes.
 */
package com.brabefen.luna.ui.setup.setupWifi

enum class WifiSetupRoutes {
    REQUEST_PERMISSION, WIFI_LIST, ENTER_SSID, ENTER_PASSWORD, ERROR
}
