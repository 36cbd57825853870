/*
 * Renders the pairing error with the shared ErrorScreen, showing a close button and two actions
 * while hiding back and tertiary buttons. Close does not leave the screen; it passes true to
 * onToggled so the caller can show its quit confirmation.
 */
package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

@Composable
fun ErrorPairingDeviceWithHubScreen(
    onToggled: (Boolean) -> Unit,
    onTryAgain: () -> Unit,
    onGetHelp: () -> Unit
) {
    ErrorScreen(
        title = stringResource(R.string.general_error_title),
        message = stringResource(R.string.error_establishing_connection_to_hub_description),
        showClose = true,
        primaryText = stringResource(R.string.try_again),
        secondaryText = stringResource(R.string.get_help),
        onCloseClick = {
            onToggled(true)
        },
        onPrimaryClick = onTryAgain,
        onSecondaryClick = onGetHelp,
        showBack = false,
        showSecondary = true,
        showTertiary = false
    )
}

/**
 * Uses no-op callbacks, so the preview only renders the layout.
 */
@Preview
@Composable
fun ErrorPairingDeviceWithHubScreenPreview() {
    ErrorPairingDeviceWithHubScreen(
        onToggled = { },
        onTryAgain = { },
        onGetHelp = { }
    )
}
