/*
 * Close-button handler that passes true to the shared dialog flag through setBooleanState.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.MutableState

class ShowQuitDialogAction(
    private val state: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() = state.setBooleanState(true)
}
