/*
 * Maps each stage of a signal strength check to a string resource: the intro, in-progress
 * analysis, a good or poor result for each radio, and a failure message.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.annotation.StringRes
import com.brabefen.luna.R

enum class TestSignalMessage(
    @StringRes val id: Int
) {
    INTRO_BLE_AND_WIFI(R.string.signal_strength_intro_bluetooth_and_wifi),
    INTRO_BLE(R.string.signal_strength_intro_bluetooth),
    INTRO_WIFI(R.string.signal_strength_intro_wifi),
    ANALYZING_BLE(R.string.signal_strength_fetching_bluetooth),
    ANALYZING_WIFI(R.string.signal_strength_fetching_wifi),
    RESULT_BLE_GOOD(R.string.ble_test_good_message),
    RESULT_BLE_POOR(R.string.ble_test_poor_message),
    RESULT_WIFI_GOOD(R.string.wifi_test_good_message),
    RESULT_WIFI_POOR(R.string.wifi_test_poor_message),
    /**
     * One failure message covers both Bluetooth and Wi-Fi.
     */
    RESULT_FAILED(R.string.signal_strength_analyzing_failed)
}
