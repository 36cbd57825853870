package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen

@Composable
fun SetUpAnotherDeviceScreen(
    onDismissSetup: () -> Unit,
    onContinue: () -> Unit,
    productImageUrl: String
) {
    // The primary button reuses the title string as its label, and only it calls onContinue.
    DoubleButtonInformationScreen(
        titleText = stringResource(id = R.string.set_up_another_device_title),
        descriptionText = stringResource(id = R.string.set_up_another_device_description),
        primaryButtonText = stringResource(id = R.string.set_up_another_device_title),
        secondaryButtonText = stringResource(id = R.string.all_done),
        onPrimaryButtonClicked = onContinue,
        onSecondaryButtonClicked = onDismissSetup,
        productImageUrl = productImageUrl
    )
    // Back calls onDismissSetup, the same callback as the secondary button, so leaving by back
    // ends setup instead of continuing.
    BackHandler { onDismissSetup() }
}

@Preview
@Composable
fun SetUpAnotherDeviceScreenPreview() {
    SetUpAnotherDeviceScreen(
        onDismissSetup = {},
        onContinue = {},
        productImageUrl = ""
    )
}
