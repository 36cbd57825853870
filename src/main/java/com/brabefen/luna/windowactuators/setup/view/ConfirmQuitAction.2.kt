package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.MutableState

internal class ConfirmQuitAction(
    private val onConfirm: () -> Unit,
    private val state: MutableState<Boolean>
) : () -> Unit {
    /**
     * The flag is cleared before onConfirm runs, so the dialog closes either way.
     */
    override fun invoke() {
        state.value = false
        onConfirm()
    }
}
