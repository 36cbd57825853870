/*
 * Callback that sets the shared boolean flag to true and does nothing else.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.runtime.MutableState

class RegisterDeviceDialogAction(private val state: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
