package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

class ClearOrFocusAction(
    private val requester: FocusRequester,
    private val focused: MutableState<Boolean>,
    private val ssid: MutableState<String>
) {
    // Clears the SSID while the field has focus, otherwise moves focus to it.
    operator fun invoke() {
        if (isFocused(focused)) {
            setSsid(ssid, "")
        } else {
            // requestFocus throws IllegalStateException when the requester is not attached to any
            // focus target.
            requester.requestFocus()
        }
    }
}
