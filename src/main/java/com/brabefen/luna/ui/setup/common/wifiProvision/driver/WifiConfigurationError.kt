/*
 * Lists why Wi-Fi configuration or the later signal test can fail.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.driver

enum class WifiConfigurationError {
    FAILED_WRONG_WIFI_PASSWORD,
    FAILED_NETWORK_NOT_FOUND,
    FAILED_UNKNOWN_ERROR,
    FAILED_BRIDGE_OVERRIDE_SETUP,
    FAILED_BRIDGE_ALREADY_SETUP,
    TEST_SIGNAL_NO_NETWORK,
}
