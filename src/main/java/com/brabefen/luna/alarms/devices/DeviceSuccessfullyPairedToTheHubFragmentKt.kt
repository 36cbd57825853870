/*
 * Builds the pairing-complete screen by filling a shared single-button information layout with
 * fixed texts, a product image URL and a continue callback, and it blocks back navigation while
 * the screen is shown.
 */
package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun DeviceSuccessfullyConnectedToTheHubScreen(productImageUrl: String, onContinue: () -> Unit) {
    // Title, message and button text come from string resources, so only the image and the click
    // action change with the caller.
    SingleButtonInformationScreen(
        title = stringResource(R.string.pairing_complete),
        infoMessage = stringResource(R.string.pairing_success),
        primaryButtonText = stringResource(R.string.all_continue),
        productImageUrl = productImageUrl,
        onPrimaryClick = onContinue,
    )
    // Back navigation is disabled on this screen
    BackHandler { }
}

@Preview
@Composable
fun DeviceSuccessfullyConnectedToTheHubScreenPreview() {
    // An empty URL and a no-op callback let the preview render without device data or navigation.
    DeviceSuccessfullyConnectedToTheHubScreen(
        productImageUrl = "",
        onContinue = {},
    )
}
