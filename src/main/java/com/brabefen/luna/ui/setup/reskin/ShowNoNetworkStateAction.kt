package com.brabefen.luna.ui.setup.reskin

import androidx.compose.runtime.MutableState

/**
 * Sets the given state to true when invoked.
 */
class ShowNoNetworkStateAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Only ever sets true; resetting it is up to the state's owner.
        state.value = true
    }
}
