/*
 * Clears the current focus and then runs the callback, so focused fields lose focus before the
 * follow-up action.
 */
package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.ui.focus.FocusManager

internal class ClearFocusAndInvoke(
    private val focusManager: FocusManager,
    private val onCleared: () -> Unit
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        onCleared()
    }
}
