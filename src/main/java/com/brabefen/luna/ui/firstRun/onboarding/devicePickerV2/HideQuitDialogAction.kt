/*
 * Closes the quit dialog by setting the wrapped visibility flag to false.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.runtime.MutableState

internal class HideQuitDialogAction(private val state: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        state.value = false
    }
}
