/*
 * Callback that hides a dialog by setting its shared MutableState visibility flag to false.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.MutableState

private class DismissDialogAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
