/*
 * Renders the registration-completed content by giving a shared single-button information layout
 * fixed title, description and Continue strings, plus the caller's image URL.
 */
package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun DeviceRegistrationCompletedScreen(
    productImage: String,
    onContinue: () -> Unit
) {
    // The button click goes straight to onContinue, with no state held here.
    SingleButtonInformationScreen(
        title = stringResource(R.string.device_setup_completed_title),
        infoMessage = stringResource(R.string.device_setup_completed_description),
        primaryButtonText = stringResource(R.string.all_continue),
        productImageUrl = productImage,
        onPrimaryClick = onContinue
    )
}

/**
 * Preview with an empty image URL and a no-op continue action.
 */
@Preview
@Composable
fun DeviceRegistrationCompletedScreenPreview() {
    DeviceRegistrationCompletedScreen(
        productImage ="",
        onContinue = {}
    )
}
