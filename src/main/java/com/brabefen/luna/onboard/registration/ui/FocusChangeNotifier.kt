/*
 * Focus listener that forwards only the isFocused flag of each FocusState to the given callback.
 */
package com.brabefen.luna.onboard.registration.ui

import androidx.compose.ui.focus.FocusState

private class FocusChangeNotifier(private val onFocusChange: (isFocused: Boolean) -> Unit) :
    (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        onFocusChange(focusState.isFocused)
    }
}
