/*
 * Tells the user during onboarding that the camera with the given serial number is already set up,
 * using a one-button information screen whose button dismisses the setup; a themed preview renders
 * it with sample values.
 */
package com.brabefen.luna.cameras.onboarding.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.pelnetro.design.theme.MainTheme

/**
 * Shown during onboarding when the camera has already been set up.
 */
@Composable
fun CameraAlreadySetupScreen(
    productImageUrl: String,
    serialNumber: String,
    onDismissSetup: () -> Unit,
) {
    // The serial number is formatted into the device_setup_self_content string resource.
    SingleButtonInformationScreen(
        title = stringResource(R.string.all_device_found),
        infoMessage = stringResource(R.string.device_setup_self_content, serialNumber),
        primaryButtonText = stringResource(R.string.all_continue),
        onPrimaryClick = onDismissSetup,
        productImageUrl = productImageUrl,
    )
}

@Preview
@Composable
fun Preview() {
    MainTheme {
        CameraAlreadySetupScreen(
            productImageUrl = "",
            serialNumber = "SC-1234",
            onDismissSetup = {}
        )
    }
}
