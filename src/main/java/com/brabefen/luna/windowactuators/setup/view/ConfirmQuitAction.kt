/*
 * Quit-dialog confirm handler: clears the shared dialog flag first, then runs the supplied quit
 * callback.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.MutableState

class ConfirmQuitAction(
    private val onConfirm: () -> Unit,
    private val state: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        state.value = false
        onConfirm()
    }
}
