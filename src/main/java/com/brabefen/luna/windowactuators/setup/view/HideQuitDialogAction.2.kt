package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.MutableState

/**
 * Dismissing only clears the dialog flag and runs no quit callback.
 */
internal class HideQuitDialogAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
