/*
 * Lists the three Wi-Fi setup choices for a lock, each paired with the string resource id of the
 * message shown for it.
 */
package com.brabefen.luna.ui.setup.lock.wifiSetup

import androidx.annotation.StringRes
import com.brabefen.luna.R

enum class SetupWifiOption(@param:StringRes val value: Int) {
    USE_BUILT_IN_WIFI(R.string.use_built_in_wifi_message_optimized),
    CONNECT_EXISTING_REMOTE_DEVICE(R.string.connect_to_an_existing_bridge_message_optimized),
    SETUP_NEW_BRIDGE(R.string.set_up_a_new_wifi_bridge_message_optimized)
}
