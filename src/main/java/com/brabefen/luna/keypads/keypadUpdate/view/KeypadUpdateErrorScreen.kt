/*
 * Shows the error screen for a failed keypad firmware update by passing fixed titles, button
 * labels and the caller's callbacks to the shared ErrorScreen. errorMessageResource picks the
 * message text from the error's runtime type. The preview functions render that screen with
 * several error kinds and close-icon settings.
 */
package com.brabefen.luna.keypads.keypadUpdate.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.ble2.FirmwareUpdateException
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

/**
 * The back and tertiary buttons are always hidden, so the only ways out are try again (primary),
 * update later (secondary) and the close icon, which appears only when isCloseable is true;
 * onAnimatedEnd is passed through as ErrorScreen's onHidden.
 */
@Composable
fun KeypadUpdateErrorScreen(
    isVisible: Boolean,
    error: Throwable,
    onTryAgain: () -> Unit,
    onUpdateLater: () -> Unit,
    onAnimatedEnd: () -> Unit,
    isCloseable: Boolean,
    onCloseIcon: () -> Unit,
) {
    ErrorScreen(
        title = stringResource(id = R.string.all_error),
        message = stringResource(id = errorMessageResource(error)),
        showBack = false,
        showTertiary = false,
        showSecondary = true,
        primaryText = stringResource(id = R.string.all_try_again),
        secondaryText = stringResource(id = R.string.all_update_later),
        onHidden = onAnimatedEnd,
        isVisible = isVisible,
        onPrimaryClick = onTryAgain,
        onSecondaryClick = onUpdateLater,
        onCloseClick = onCloseIcon,
        showClose = isCloseable,
    )
}

/**
 * The when checks the error's type in order and the first match wins; any other Throwable,
 * including FirmwareUpdateException.Unknown, gets the unknown-error string. For example,
 * NoBleConnection() maps to the lost-connection text, while IoFailure reuses a keypad settings
 * network error string.
 */
fun errorMessageResource(error: Throwable) = when (error) {
    is FirmwareUpdateException.CheckUpdateFailure -> R.string.keypad_update_firmware_checking_update
    is FirmwareUpdateException.InsufficientBatteryLevel -> R.string.keypad_update_firmware_low_batteries
    is FirmwareUpdateException.NoBleConnection -> R.string.keypad_update_firmware_lost_connection
    is FirmwareUpdateException.IoFailure -> R.string.keypad_settings_initialization_network_error
    else -> R.string.keypad_update_firmware_unknown_error
}


/**
 * Unknown has no branch of its own, so this preview shows the fallback unknown-error message with
 * no close icon.
 */
@Preview
@Composable
fun KeypadUpdateErrorScreenPreview() {
    KeypadUpdateErrorScreen(
        isVisible = true,
        error = FirmwareUpdateException.Unknown,
        onAnimatedEnd = {},
        onTryAgain = {},
        onUpdateLater = {},
        isCloseable = false,
        onCloseIcon = {}
    )
}

@Preview
@Composable
fun KeypadUpdateErrorScreenNoBleConnectionPreview() {
    KeypadUpdateErrorScreen(
        isVisible = true,
        error = FirmwareUpdateException.NoBleConnection(),
        onAnimatedEnd = {},
        onTryAgain = {},
        onUpdateLater = {},
        isCloseable = false,
        onCloseIcon = {}
    )
}

/**
 * CheckUpdateFailure is matched with is even though it is used here without parentheses, and this
 * preview shows the close icon.
 */
@Preview
@Composable
fun KeypadUpdateErrorScreenCheckUpdateFailurePreview() {
    KeypadUpdateErrorScreen(
        isVisible = true,
        error = FirmwareUpdateException.CheckUpdateFailure,
        onAnimatedEnd = {},
        onTryAgain = {},
        onUpdateLater = {},
        isCloseable = true,
        onCloseIcon = {}
    )
}

@Preview
@Composable
fun KeypadUpdateErrorScreenInsufficientBatteryLevelPreview() {
    KeypadUpdateErrorScreen(
        isVisible = true,
        error = FirmwareUpdateException.InsufficientBatteryLevel(),
        onAnimatedEnd = {},
        onTryAgain = {},
        onUpdateLater = {},
        isCloseable = true,
        onCloseIcon = {}
    )
}

/**
 * IoFailure shows the network error text from keypad settings, with the close icon shown.
 */
@Preview
@Composable
fun KeypadUpdateErrorScreenIoFailurePreview() {
    KeypadUpdateErrorScreen(
        isVisible = true,
        error = FirmwareUpdateException.IoFailure(),
        onAnimatedEnd = {},
        onTryAgain = {},
        onUpdateLater = {},
        isCloseable = true,
        onCloseIcon = {}
    )
}
