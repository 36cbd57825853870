/*
 * Two error kinds for the XM Wi-Fi configuration: server and SSID.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

enum class ConfigXmWifiErrorType{
    SERVER_ERROR,
    SSID_ERROR
}
