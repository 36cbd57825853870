/*
 * Passes each new SSID text to setSsid for the shared ssid state.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.runtime.MutableState

class SsidChangeHandler(private val ssid: MutableState<String>) {
    fun onSsidChanged(it: String) {
        setSsid(ssid, it)
    }
}
