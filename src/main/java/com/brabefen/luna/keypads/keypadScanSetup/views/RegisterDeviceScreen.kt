/*
 * Shows the device-registration step of keypad scan setup as a Compose screen. It passes the
 * caller's title, message, button text and product image into the shared
 * DynamicButtonDynamicBodyScreen layout, adding a close icon and a help button. Back presses are
 * swallowed. Two previews render the screen with different text.
 */
package com.brabefen.luna.keypads.keypadScanSetup.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.DynamicButtonDynamicBodyScreen
import com.brabefen.luna.ui.common.InfoContent
import com.brabefen.luna.ui.common.InfoMessageStyle

/**
 * Holds no state, so each user action goes back to the caller through the three lambdas. Only the
 * help button's label comes from resources instead of a parameter.
 */
@Composable
fun RegisterDeviceScreen(
    title: String,
    infoMessage: String,
    primaryButtonText: String,
    onPrimaryButton: () -> Unit,
    onTertiaryButton: () -> Unit,
    onCloseIcon: () -> Unit,
    productImageUrl: String,
) {
    // The primary button is always enabled, and the message is shown in paragraph style.
    DynamicButtonDynamicBodyScreen(
        title = title,
        showCloseIcon = true,
        primaryButtonText = primaryButtonText,
        tertiaryButtonText = stringResource(R.string.all_get_help),
        primaryButtonEnabled = true,
        closeClick = onCloseIcon,
        primaryClick = onPrimaryButton,
        tertiaryClick = onTertiaryButton,
        imageUrl = productImageUrl,
        bodyContent = { InfoContent(InfoMessageStyle.PARAGRAPH, infoMessage, null, false) }
    )
    // Back presses are consumed without doing anything on this screen
    BackHandler { }
}

/**
 * Preview with no-op callbacks.
 */
@Preview
@Composable
fun MercuryRegisterDeviceScreenPreview() {
    RegisterDeviceScreen(
        title = stringResource(R.string.setup_device_common),
        infoMessage = stringResource(R.string.mercury_scan_register_device_message),
        primaryButtonText = stringResource(R.string.all_begin_setup),
        onPrimaryButton = {},
        onTertiaryButton = {},
        onCloseIcon = {},
        productImageUrl = ""
    )
}

/**
 * Differs from the Mercury preview only in its title and primary button text. The message resource
 * is the same.
 */
@Preview
@Composable
fun PandoraRegisterDeviceScreenPreview() {
    RegisterDeviceScreen(
        title = stringResource(R.string.all_register_device),
        infoMessage = stringResource(R.string.mercury_scan_register_device_message),
        primaryButtonText = stringResource(R.string.all_continue),
        onPrimaryButton = {},
        onTertiaryButton = {},
        onCloseIcon = {},
        productImageUrl = ""
    )
}
