/*
 * Renders the screen shown when a scan finds no unpaired locks, built on
 * DoubleButtonInformationScreen. Every text is a fixed string resource read here, so the caller
 * supplies only three callbacks and the product image URL. The close icon is wired into the
 * screen's back-click slot, and the secondary button carries the get-help label.
 */
package com.brabefen.luna.keypads.keypadScanSetup.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen

/**
 * Shown when the scan finds no unpaired locks.
 */
@Composable
fun NoUnpairedLocksFoundScreen(
    onPrimaryButton: () -> Unit,
    onSecondaryButton: () -> Unit,
    onCloseIcon: () -> Unit,
    productImageUrl: String
) {
    // Unlike NoKeypadsScannedScreen, this screen takes no title or message from the caller, so
    // changing the wording means editing these resources.
    val title = stringResource(id = R.string.pandora_scan_no_unpaired_lock_title)
    val message = stringResource(id = R.string.pandora_scan_no_unpaired_locks_message)
    val subInfoMessage =
        stringResource(id = R.string.pandora_scan_no_unpaired_locks_sub_info_message)
    // This text labels the primary button, so onPrimaryButton acts as the exit-setup action.
    val exitSetupText =
        stringResource(id = R.string.pandora_scan_no_unpaired_lock_exit_setup)
    val getHelpTitle =
        stringResource(id = R.string.pandora_scan_no_unpaired_lock_get_help_title)

        // The message goes in as infoMessage and the product image URL as imageUrl. The primary
        // button exits setup.
        DoubleButtonInformationScreen(
            title = title,
            subtitle = subInfoMessage,
            showSubtitle = true,
            infoMessage = message,
            primaryButtonText = exitSetupText,
            secondaryButtonText = getHelpTitle,
            showSecondaryButton = true,
            onBackClick = onCloseIcon,
            onPrimaryClick = onPrimaryButton,
            onSecondaryClick = onSecondaryButton,
            imageUrl = productImageUrl
        )

    // An empty block is handed to BackHandler, so the back press it routes runs no action on this
    // screen.
    BackHandler { }
}

/**
 * This preview uses no-op callbacks to show the fixed strings and layout.
 */
@Preview
@Composable
fun NoUnpairedLocksFoundScreenPreview() {
    NoUnpairedLocksFoundScreen(
        onPrimaryButton = { },
        onSecondaryButton = { },
        onCloseIcon = {},
        productImageUrl = ""
    )
}
