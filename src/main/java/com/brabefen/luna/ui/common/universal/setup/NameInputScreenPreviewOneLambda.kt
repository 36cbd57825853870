/*
 * Renders the name-input screen with a localized title and field label, a fixed device name
 * flagged valid, and callbacks that do nothing.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R

internal object NameInputScreenPreviewOneLambda {
    @Composable
    fun invoke() {
        // No secondaryActionText is passed, so this call relies on that parameter's default value.
        NameInputScreen(
            stepTitle = stringResource(id = R.string.name_device_title),
            fieldLabel = stringResource(id = R.string.name_your_device),
            onFieldValueChange = NameInputTextChangeLambda,
            primaryActionText = "Continue",
            onPrimaryAction = NameInputSecondNoOpLambda,
            onSecondaryAction = NameInputFirstNoOpLambda,
            deviceName = "Jordan's Doorbell Cam",
            isNameValid = true,
        )
    }

}
