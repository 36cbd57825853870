/*
 * Sets the wrapped flag to true. The no-network screen's dismiss uses it to show the quit dialog.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.runtime.MutableState

internal class ShowNoNetworkDialogAction(private val state: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        state.value = true
    }
}
