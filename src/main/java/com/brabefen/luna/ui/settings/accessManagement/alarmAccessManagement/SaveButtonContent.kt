/*
 * Renders the primary save button from shared states, enabling it only when the gating flag is set
 * and the entered code differs from the code it started with.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

internal class SaveButtonContent(
    private val initialCode: String,
    private val onSave: (String) -> Unit,
    private val isSavedState: MutableState<Boolean>,
    private val enteredCodeState: MutableState<String>,
    private val inputFocusedState: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PelneTroPrimaryButton(
            text = stringResource(id = R.string.all_save),
            enabled = isSavedState.value && enteredCodeState.value != initialCode,
            onClick = {
                inputFocusedState.value = true
                onSave(enteredCodeState.value)
            },
        )
    }
}
