/*
 * Callback that hides a dialog by setting its MutableState flag to false, then runs the confirm
 * action.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.MutableState

private class DismissAndConfirmAction(
    private val onConfirm: () -> Unit,
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = false
        onConfirm()
    }
}
