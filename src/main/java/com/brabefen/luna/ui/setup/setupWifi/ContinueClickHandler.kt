package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

/**
 * Continue on the SSID entry screen: closes the keyboard, then hands on the SSID as it is at click
 * time.
 */
class ContinueClickHandler(
    private val focusManager: FocusManager,
    private val onContinue: (String) -> Unit,
    private val ssidState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        onContinue(getSsid(ssidState))
    }
}
