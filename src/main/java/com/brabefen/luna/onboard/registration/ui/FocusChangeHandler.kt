/*
 * Adapts a FocusState listener into a callback that receives only whether the element is focused.
 */
package com.brabefen.luna.onboard.registration.ui

import androidx.compose.ui.focus.FocusState

private class FocusChangeHandler(
    private val onFocusChange: (isFocused: Boolean) -> Unit
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        onFocusChange(focusState.isFocused)
    }
}
