package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.MutableState

/**
 * Dismiss handler: clearing the shared flag stops the quit dialog rendering. Dismissing only
 * clears the dialog flag and runs no quit callback.
 */
class HideQuitDialogAction(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
