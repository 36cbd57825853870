/*
 * Shows the error screen for a failed Wi-Fi setup, picking its message from the error type and
 * passing retry and help taps to the caller's callbacks. The on-screen back arrow does not leave.
 * It sets a remembered flag that brings up a quit confirmation dialog, and only confirming quit
 * calls onDismiss. An empty BackHandler at the end consumes the system back press.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.ErrorScreen

@Preview
@Composable
fun XmWiFiSetupFailureScreenSsidErrorPreview() {
    XmWiFiSetupFailureScreen(
        type = ConfigXmWifiErrorType.SSID_ERROR
    )
}

@Preview
@Composable
fun XmWiFiSetupFailureScreenServerErrorPreview() {
    XmWiFiSetupFailureScreen(
        type = ConfigXmWifiErrorType.SERVER_ERROR
    )
}

@Composable
fun XmWiFiSetupFailureScreen(
    type: ConfigXmWifiErrorType? = ConfigXmWifiErrorType.SSID_ERROR,
    onRetry: (() -> Unit)? = {},
    onHelp: (() -> Unit)? = {},
    onDismiss: (() -> Unit)? = {}
) {
    // The flag survives recomposition but resets if this composable leaves composition.
    var isQuitDialogShown by remember { mutableStateOf(false) }

    if (isQuitDialogShown) {
        QuitConfirmationAlertDialog.Compose(
            type = QuitConfirmationAlertDialog.Type.QuitXmWifiSetup,
            onCancel = { isQuitDialogShown = false },
            onQuit = { onDismiss?.invoke() }
        )
    }

    val dialogTitle = stringResource(R.string.dialog_title_error)
    // Every type except SSID_ERROR, null included, falls to the generic message, so SERVER_ERROR
    // shows the other-error text.
    val error = when (type) {
        ConfigXmWifiErrorType.SSID_ERROR -> stringResource(R.string.universal_setup_wifi_failure_ssid_not_found)
        else -> stringResource(R.string.universal_setup_wifi_failure_other_error)
    }
    val buttonText = stringResource(R.string.try_again)
    val linkText = stringResource(R.string.get_help)

    // Cancelling the dialog clears this flag again.
    val onBackAction = { isQuitDialogShown = true }

    ErrorScreen(
        title = dialogTitle,
        message = error,
        showBack = true,
        showClose = false,
        primaryText = buttonText,
        tertiaryText = linkText,
        onBackClick = onBackAction,
        onPrimaryClick = onRetry,
        onTertiaryClick = onHelp
    )
    // Disable the back action.
    BackHandler {}
}
