/*
 * Renders the name-input screen with a localized title and label, a fixed device name flagged
 * valid, and inert callbacks, adding a secondary action label.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R

internal object NameInputScreenPreviewThreeLambda {
    @Composable
    fun invoke() {
        // Of the three previews, only this one passes secondaryActionText, so it shows both action
        // labels.
        NameInputScreen(
            stepTitle = stringResource(id = R.string.name_device_title),
            fieldLabel = stringResource(id = R.string.name_your_device),
            onFieldValueChange = NameInputErrorTextChangeLambda,
            primaryActionText = "Continue",
            onPrimaryAction = NameInputErrorSecondNoOpLambda,
            secondaryActionText = "Remove",
            onSecondaryAction = NameInputErrorFirstNoOpLambda,
            deviceName = "Jordan's Doorbell Cam",
            isNameValid = true,
        )
    }

}
