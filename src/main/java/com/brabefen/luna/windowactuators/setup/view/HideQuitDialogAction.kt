package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.MutableState

/**
 * Dismiss handler: clearing the shared flag stops the quit dialog rendering.
 */
class HideQuitDialogAction(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = state.setBooleanState(false)
}
