/*
 * Renders the confirmation shown once a keypad is connected to a lock, with one Continue button
 * that calls onContinueClicked and an optional branded device image.
 */
package com.brabefen.luna.keypads.connectToLock.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun ConnectKeypadToLockSuccessScreen(
    onContinueClicked: () -> Unit,
    setupResources: SetupResourcesResponse?,
) {
    // When setupResources is null, the safe call passes a null productImageUrl to the shared
    // screen.
    SingleButtonInformationScreen(
        title = stringResource(R.string.device_set_up),
        infoMessage = stringResource(R.string.keypad_connect_keypad_to_device_success),
        primaryButtonText = stringResource(R.string.all_continue),
        onPrimaryClick = onContinueClicked,
        productImageUrl = setupResources?.deviceBrandedImageURL
    )
}
