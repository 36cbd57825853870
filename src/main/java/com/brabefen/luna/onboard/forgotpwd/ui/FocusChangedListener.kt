/*
 * Turns a focus-state callback into a Boolean listener that receives only whether the element has
 * focus.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.ui.focus.FocusState

class FocusChangedListener(val onChanged: (Boolean) -> Unit) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) = onChanged(focusState.isFocused)
}
