/*
 * Decides on each tap of the primary button whether to open one of three dialogs or move on. The
 * three predicates are read only at click time, so their current values choose the branch. A
 * dialog is shown by setting its MutableState flag to true, which recomposes any composable
 * reading the same state instance.
 */
package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

/**
 * Primary button of the Matter introduction: shows one of the dialogs when its
 * condition applies, otherwise continues.
 */
class PrimaryButtonContent(
    private val isConnected: () -> Boolean,
    private val hasLockSettings: () -> Boolean,
    private val hasInternalBridge: () -> Boolean,
    private val onContinue: () -> Unit,
    private val lockSettingsDialogVisible: MutableState<Boolean>,
    private val connectedDialogVisible: MutableState<Boolean>,
    private val internalBridgeDialogVisible: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        PelneTroPrimaryButton(
            onClick = {
                if (isConnected()) {
                    // Connection is checked first, so a connected lock never reaches the
                    // internal-bridge check. Lock settings then choose between the two connected
                    // dialogs.
                    if (hasLockSettings()) {
                        // This class only sets flags to true and never resets them.
                        lockSettingsDialogVisible.value = true
                    } else {
                        connectedDialogVisible.value = true
                    }
                } else if (hasInternalBridge()) {
                    // Reached only when not connected.
                    internalBridgeDialogVisible.value = true
                } else {
                    // Runs only when none of the three conditions holds, e.g. not connected and no
                    // internal bridge.
                    onContinue()
                }
            },
            text = stringResource(id = R.string.matter_introduction_screen_primary_button_text)
        )
    }
}
