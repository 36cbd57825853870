/*
 * Shows an error-style screen saying several keypads were found during a scan, with a close icon,
 * a caller-labelled primary button and a fixed help button. Back presses do nothing, so the user
 * can leave only through those controls. Two previews render it with different labels and
 * messages.
 */
package com.brabefen.luna.keypads.keypadScanSetup.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ErrorScreen
import com.pelnetro.design.theme.MainTheme

/**
 * The label and message come from the caller, so one screen serves several keypad variants, while
 * the title and help text are fixed resources.
 */
@Composable
fun MultipleKeypadsScannedScreen(
    primaryButtonText: String,
    onPrimaryButton: () -> Unit,
    onTertiaryButton: () -> Unit,
    onCloseIcon: () -> Unit,
    message: String
) {

    MainTheme {
        // The back arrow is hidden to match the empty back handler below.
        ErrorScreen(
            title = stringResource(R.string.all_multiple_devices_found),
            message = message,
            showClose = true,
            showBack = false,
            primaryText = primaryButtonText,
            tertiaryText = stringResource(R.string.all_get_help),
            onCloseClick = onCloseIcon,
            onPrimaryClick = onPrimaryButton,
            onTertiaryClick = onTertiaryButton
        )
        // Swallow back presses while this screen is shown
        BackHandler(onBack = {})
    }
}

@Composable
@Preview
fun MercuryMultipleKeypadsScannedScreenPreview() {
    MultipleKeypadsScannedScreen(
        primaryButtonText = stringResource(R.string.all_try_again),
        onPrimaryButton = {},
        onTertiaryButton = {},
        onCloseIcon = {},
        message = stringResource(R.string.mercury_multiple_keypads_found_message)
    )
}

@Composable
@Preview
fun PandoraMultipleKeypadsScannedScreenPreview() {
    // Unlike the other preview, the primary label here is a variant-specific retry string instead
    // of the generic one.
    MultipleKeypadsScannedScreen(
        primaryButtonText = stringResource(R.string.pandora_scan_no_unpaired_lock_retry_setup),
        onPrimaryButton = {},
        onTertiaryButton = {},
        onCloseIcon = {},
        message = stringResource(R.string.pandora_multiple_keypads_found_message)
    )
}
