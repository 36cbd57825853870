/*
 * Renders the screen shown when a keypad scan finds nothing by filling the shared ErrorScreen. The
 * caller supplies the title, message and primary button text, and this screen adds a fixed
 * get-help label. Every action is the caller's: the primary, help and close callbacks pass
 * straight through. The two previews render it with string resources prefixed mercury and pandora.
 */
package com.brabefen.luna.keypads.keypadScanSetup.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ErrorScreen

/**
 * Show when the phone is unable to scan and find a keypad.
 */
@Composable
fun NoKeypadsScannedScreen(
    title: String,
    primaryButtonText: String,
    onPrimaryButton: () -> Unit,
    onTertiaryButton: () -> Unit,
    onCloseIcon: () -> Unit,
    message: String
) {
    // The help label is the one text the caller cannot set. It is read from resources here, so it
    // follows the current configuration.
    val getHelpText = stringResource(id = R.string.all_get_help)

    // The caller's onTertiaryButton drives the help button, which fills ErrorScreen's secondary
    // slot.
    ErrorScreen(
        title = title,
        message = message,
        primaryText = primaryButtonText,
        onPrimaryClick = onPrimaryButton,
        secondaryText = getHelpText,
        showSecondary = true,
        onSecondaryClick = onTertiaryButton,
        showBack = false,
        showClose = true,
        onCloseClick = onCloseIcon
    )


    // BackHandler gets an empty block after the screen content, so whatever it routes there runs
    // no action.
    BackHandler { }
}

/**
 * This preview uses no-op callbacks, so it shows only the layout and the mercury strings.
 */
@Preview
@Composable
fun MercuryNoKeypadsScannedScreenPreview() {
    NoKeypadsScannedScreen(
        title = stringResource(R.string.all_no_devices_found),
        primaryButtonText = stringResource(R.string.all_try_again),
        onPrimaryButton = { },
        onTertiaryButton = { },
        onCloseIcon = {},
        message = stringResource(R.string.mercury_no_keypads_found_message)
    )
}

/**
 * This preview shows the same screen with the pandora title, retry label and message.
 */
@Preview
@Composable
fun PandoraNoKeypadsScannedScreenPreview() {
    NoKeypadsScannedScreen(
        title = stringResource(R.string.pandora_no_keypads_found_title),
        primaryButtonText = stringResource(R.string.pandora_scan_no_unpaired_lock_retry_setup),
        onPrimaryButton = { },
        onTertiaryButton = { },
        onCloseIcon = {},
        message = stringResource(R.string.pandora_no_keypads_found_message)
    )
}
