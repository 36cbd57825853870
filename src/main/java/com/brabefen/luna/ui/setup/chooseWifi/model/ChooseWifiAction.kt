/*
 * The four named outcomes the Wi-Fi choice step can lead to.
 */
package com.brabefen.luna.ui.setup.chooseWifi.model

enum class ChooseWifiAction {
    SETUP_INTEGRATED_WIFI,
    START_BRIDGE_SETUP,
    START_EXIST_BRIDGE_AND_HUB,
    FINISH_PAGE
}
