/*
 * Click handler that either asks for confirmation before quitting or closes the screen straight
 * away.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.MutableState

internal class BackOrCloseAction(
    private val isChecked: Boolean,
    private val onClose: () -> Unit,
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Setting the flag shows the quit dialog wherever this state is read.
        if (isChecked) {
            state.value = true
        } else {
            onClose()
        }
    }
}
