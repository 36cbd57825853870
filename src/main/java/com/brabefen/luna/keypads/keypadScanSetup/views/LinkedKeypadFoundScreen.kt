/*
 * Wraps ErrorScreen in a fixed layout for the linked-keypad case. It has a close icon, a
 * caller-labelled primary button and a get-help tertiary button, and all three are wired to caller
 * callbacks. Two previews render it with each product's own strings. The caller supplies the
 * title, message and primary label, so one composable serves both products.
 */
package com.brabefen.luna.keypads.keypadScanSetup.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ErrorScreen

@Composable
fun LinkedKeypadFoundScreen(
    title: String,
    primaryButtonText: String,
    onPrimaryButton: () -> Unit,
    onTertiaryButton: () -> Unit,
    onCloseIcon: () -> Unit,
    message: String,
    ) {
    // The tertiary button always reads "get help", and the back button is hidden.
    ErrorScreen(
        title = title,
        message = message,
        showClose = true,
        showBack = false,
        primaryText = primaryButtonText,
        tertiaryText = stringResource(R.string.get_help),
        onCloseClick = onCloseIcon,
        onPrimaryClick = onPrimaryButton,
        onTertiaryClick = onTertiaryButton,
    )
    // The back action passed to BackHandler is empty, in line with showBack = false above.
    BackHandler(onBack = {})
}

@Preview
@Composable
fun MercuryLinkedKeypadFoundScreenPreview() {
    // Preview using the first product's no-devices title, try-again label and linked-keypad
    // message, with no-op callbacks.
    LinkedKeypadFoundScreen(
        title = stringResource(R.string.all_no_devices_found),
        primaryButtonText = stringResource(R.string.all_try_again),
        onPrimaryButton = { },
        onTertiaryButton = { },
        onCloseIcon = { },
        message = stringResource(R.string.mercury_linked_keypads_found_message, "51211"),
    )
}

@Preview
@Composable
fun PandoraLinkedKeypadFoundScreenPreview() {
    // Same preview with the second product's title, retry-setup label and message format.
    LinkedKeypadFoundScreen(
        title = stringResource(R.string.pandora_no_keypads_found_title),
        primaryButtonText = stringResource(R.string.pandora_scan_no_unpaired_lock_retry_setup),
        onPrimaryButton = { },
        onTertiaryButton = { },
        onCloseIcon = { },
        message = stringResource(R.string.pandora_linked_keypads_found_message, "51211"),
    )
}
