/*
 * Adapts a Compose focus callback to a plain Boolean callback that carries only whether the
 * element is focused.
 */
package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.ui.focus.FocusState

internal class FocusChangedHandler(
    private val onFocusChange: (isFocused: Boolean) -> Unit
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        onFocusChange(focusState.isFocused)
    }
}
