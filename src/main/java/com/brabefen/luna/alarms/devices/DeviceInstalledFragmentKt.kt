/*
 * Lays out the installed-device confirmation as a single-button information screen with a back
 * icon. The caller's image URL and callbacks pass straight through. The preview renders it with an
 * empty URL and callbacks that do nothing.
 */
@file:JvmName("DeviceInstalledFragmentKt")

package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun DeviceInstalledScreen(
    productImageUrl: String,
    onNavigateBack: () -> Unit,
    onContinue: () -> Unit
) {
    // Title, message and button text come from string resources, so they follow the app's current
    // locale.
    SingleButtonInformationScreen(
        title = stringResource(R.string.universal_install_device),
        infoMessage = stringResource(R.string.installed_device_instructions),
        showBackIcon = true,
        primaryButtonText = stringResource(R.string.install_continue),
        onBackClick = onNavigateBack,
        onPrimaryClick = onContinue,
        productImageUrl = productImageUrl
    )
}

@Preview
@Composable
fun DeviceInstalledScreenPreview() {
    DeviceInstalledScreen(
        productImageUrl = "",
        onNavigateBack = {},
        onContinue = {}
    )
}
