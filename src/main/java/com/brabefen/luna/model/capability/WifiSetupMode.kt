/*
 * Wi-Fi setup modes, each identified by the integer in value.
 */
package com.brabefen.luna.model.capability

enum class WifiSetupMode(val value: Int) {
    XUNMEI(1),
}
