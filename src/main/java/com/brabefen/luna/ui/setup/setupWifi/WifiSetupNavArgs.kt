/*
 * Names of the arguments carried through Wi-Fi setup navigation.
 */
package com.brabefen.luna.ui.setup.setupWifi

enum class WifiSetupNavArgs {
    SSID, MANUALLY_ENTERED_SSID, ERROR
}
