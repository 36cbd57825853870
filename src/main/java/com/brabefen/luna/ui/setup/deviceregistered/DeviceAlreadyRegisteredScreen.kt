/*
 * Reads this screen's title, description and primary-button label from string resources and passes
 * them to the shared DynamicButtonInformationScreen, along with the caller's callbacks and
 * optional extra text.
 */
package com.brabefen.luna.ui.setup.deviceregistered

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.DynamicButtonInformationScreen

/**
 * The parameters are mapped by position: firstAction goes to the primary click, secondAction to
 * the secondary, thirdAction to the tertiary, and extraText becomes the sub-info message.
 */
@Composable
fun DeviceAlreadyRegisteredScreen(
    firstAction: (() -> Unit)? = {},
    secondAction: (() -> Unit)? = {},
    extraText: String? = null,
    thirdAction: (() -> Unit)? = {},
) {
    val title = stringResource(id = R.string.device_already_registered_title)
    val description = stringResource(id = R.string.device_already_registered_description)
    val primaryButtonText =
        stringResource(id = R.string.device_already_registered_primaty_button)

    // The primary button is always shown, and only it gets its text from here.
    DynamicButtonInformationScreen(
        title = title,
        infoMessage = description,
        showPrimaryButton = true,
        primaryButtonText = primaryButtonText,
        onPrimaryClick = firstAction,
        onSecondaryClick = secondAction,
        onTertiaryClick = thirdAction,
        subInfoMessage = extraText,
    )
}

@Composable
@Preview
fun DeviceAlreadyRegisteredScreenPreview() {
    // Uses all the defaults: empty lambdas and no extra text.
    DeviceAlreadyRegisteredScreen()
}
