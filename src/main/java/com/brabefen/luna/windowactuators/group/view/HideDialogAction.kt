package com.brabefen.luna.windowactuators.group.view

import androidx.compose.runtime.MutableState

/**
 * Action that resets the flag held in [state] to false.
 */
class HideDialogAction(private val state: MutableState<Boolean>) : () -> Unit {
    /**
     * Only ever writes false, so repeated calls give the same result.
     */
    override fun invoke() {
        state.setButtonEnabled(false)
    }
}
