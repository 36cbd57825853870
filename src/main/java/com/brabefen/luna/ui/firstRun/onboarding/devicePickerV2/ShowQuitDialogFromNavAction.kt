/*
 * Sets the wrapped dialog flag to true, showing the quit dialog wherever that flag controls it.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.runtime.MutableState

internal class ShowQuitDialogFromNavAction(private val state: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        state.value = true
    }
}
