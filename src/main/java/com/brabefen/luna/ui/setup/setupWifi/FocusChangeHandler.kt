/*
 * Copies each focus change's isFocused flag into the shared focused state through setFocused.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusChangeHandler(private val focused: MutableState<Boolean>) {
    fun onFocusChanged(it: FocusState) {
        setFocused(focused, it.isFocused)
    }
}
