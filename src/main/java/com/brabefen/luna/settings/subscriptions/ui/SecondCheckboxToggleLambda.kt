/*
 * Change handler for the second checkbox with the same toggle as the first: UNCHECKED becomes
 * CHECKED, every other state becomes UNCHECKED, and the passed value is ignored.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.runtime.MutableState
import com.pelnetro.design.composables.CheckboxState

internal class SecondCheckboxToggleLambda(private val state: MutableState<CheckboxState>) : (CheckboxState) -> Unit {
    override fun invoke(it: CheckboxState) {
        state.value = when (state.value) {
            CheckboxState.UNCHECKED -> CheckboxState.CHECKED
            else -> CheckboxState.UNCHECKED
        }
    }
}
