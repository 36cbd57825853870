/*
 * Renders the name-input screen with a localized title and label, a fixed device name and inert
 * callbacks, but with the name flagged invalid.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R

internal object NameInputScreenPreviewTwoLambda {
    @Composable
    fun invoke() {
        // Inputs match the first preview except isNameValid is false, so both states can be
        // compared.
        NameInputScreen(
            stepTitle = stringResource(id = R.string.name_device_title),
            fieldLabel = stringResource(id = R.string.name_your_device),
            onFieldValueChange = NameInputVariantTextChangeLambda,
            primaryActionText = "Continue",
            onPrimaryAction = NameInputVariantSecondNoOpLambda,
            onSecondaryAction = NameInputVariantFirstNoOpLambda,
            deviceName = "Jordan's Doorbell Cam",
            isNameValid = false,
        )
    }

}
