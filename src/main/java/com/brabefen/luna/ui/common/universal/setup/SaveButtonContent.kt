/*
 * Two save-button contents built on PelneTroPrimaryButton with the shared save label.
 * SaveButtonContent fixes its enabled flag and click handler at construction.
 * SaveNameButtonContent reads its enabled flag from a MutableState during composition, and each
 * time it composes it builds a new SaveButtonAction from the save callback, focus manager, view
 * model and text state.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

internal class SaveButtonContent(private val enabled: Boolean, private val onClick: () -> Unit) :
    @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        PelneTroPrimaryButton(text = stringResource(R.string.save), enabled = enabled, onClick = onClick)
    }
}

class SaveNameButtonContent(
    private val saveEnabledState: MutableState<Boolean>,
    private val onSave: ((String) -> Unit)?,
    private val focusManager: FocusManager,
    private val viewModel: UniversalDeviceSetupViewModel,
    private val text: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        PelneTroPrimaryButton(
            text = stringResource(id = R.string.save),
            enabled = saveEnabledState.value,
            onClick = SaveButtonAction(onSave, focusManager, viewModel, text)
        )
    }
}
