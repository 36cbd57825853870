/*
 * Clears the focus manager's current focus, then runs the supplied callback, in that order.
 */
package com.brabefen.luna.onboard.registration.ui

import androidx.compose.ui.focus.FocusManager

private class ClearFocusAction(
    private val focusManager: FocusManager,
    private val onClear: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        onClear()
    }
}
