/*
 * A () -> Unit that sets the given Boolean state to true; it never clears it.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.runtime.MutableState

class ShowDialogAction(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
