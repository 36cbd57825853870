/*
 * Raises the wrapped flag so the quit dialog appears on the next composition.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.runtime.MutableState

internal class ShowQuitDialogAction(private val state: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        state.value = true
    }
}
