/*
 * Checkbox change handler that flips a shared MutableState between CHECKED and UNCHECKED, ignoring
 * the state the checkbox passes in.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.runtime.MutableState
import com.pelnetro.design.composables.CheckboxState

internal class CheckboxToggleLambda(private val state: MutableState<CheckboxState>) : (CheckboxState) -> Unit {
    override fun invoke(it: CheckboxState) {
        // Any value other than UNCHECKED becomes UNCHECKED on the next toggle.
        state.value = when (state.value) {
            CheckboxState.UNCHECKED -> CheckboxState.CHECKED
            else -> CheckboxState.UNCHECKED
        }
    }
}
