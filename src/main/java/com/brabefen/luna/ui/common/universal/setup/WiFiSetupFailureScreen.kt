/*
 * Shows an error screen for a failed Wi-Fi setup step, with try again, get help and back actions.
 * The message comes from the failure type unless the caller supplies its own. Back can open a quit
 * confirmation dialog, whose visibility is held in remembered state and read and written through
 * the two private extensions at the end.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

@Composable
fun WiFiSetupFailureScreen(
    failureType: WifiFailureType,
    onTryAgain: () -> Unit,
    onGetHelp: () -> Unit,
    showQuitDialog: Boolean = true,
    onUserQuitAction: () -> Unit,
    failureMessage: (@Composable (WifiFailureType) -> String?)? = null,
) {
    // The state is remembered so the dialog stays open across recompositions. It starts hidden and
    // is set true only by the back action below.
    val quitDialogState = remember { mutableStateOf(false) }

    if (quitDialogState.isQuitDialogVisible()) {
        // The dialog is drawn in addition to the error screen while the state is true. Only cancel
        // resets the state; the quit button calls onUserQuitAction without hiding the dialog.
        PelneTroAlertDialog(
            title = stringResource(id = R.string.universal_setup_wifi_quit_dialog_title),
            text = stringResource(id = R.string.universal_setup_wifi_quit_dialog_content),
            leftButtonText = stringResource(id = R.string.cancel),
            rightButtonText = stringResource(id = R.string.quit),
            leftButtonAction = {
                quitDialogState.updateQuitDialogVisibility(false)
            },
            rightButtonAction = onUserQuitAction
        )
    }

    // A supplied failureMessage overrides the per-type messages below, which are used only when it
    // is null or gives null for the failure type.
    val errorMessage = failureMessage?.invoke(failureType)

    ErrorScreen(
        title = stringResource(id = R.string.dialog_title_error),
        message = errorMessage
            ?: when (failureType) {
                // Four types have their own text. WIFI_OTHER_ERROR and OTA_FAILURE fall to the
                // else branch, so both show the generic other-error text.
                WifiFailureType.WIFI_SSID_NOT_FOUND -> stringResource(id = R.string.universal_setup_wifi_failure_ssid_not_found)
                WifiFailureType.WIFI_5GHZ_NOT_SUPPORTED -> stringResource(id = R.string.universal_setup_wifi_failure_5g_not_supported)
                WifiFailureType.BATTERY_TOO_LOW -> stringResource(id = R.string.universal_setup_device_battery_too_low_to_onboard)
                WifiFailureType.DEVICE_FAILED_TO_CONNECT -> stringResource(
                    id = R.string.universal_setup_device_failed_wifi_connect_check_password
                )
                else -> stringResource(id = R.string.universal_setup_wifi_failure_other_error)
            },
        primaryText = stringResource(id = R.string.try_again),
        secondaryText = stringResource(id = R.string.get_help),
        showSecondary = true,
        showTertiary = false,
        showClose = false,
        showBack = true,
        onPrimaryClick = onTryAgain,
        onBackClick = {
            if (showQuitDialog) {
                // The back action always ends in quitting. It goes through this confirmation
                // when showQuitDialog is true, and straight to onUserQuitAction otherwise.
                quitDialogState.updateQuitDialogVisibility(true)
            } else {
                onUserQuitAction()
            }
        },
        onSecondaryClick = onGetHelp
    )
}

/**
 * Reading value during composition makes the caller recompose when the dialog is shown or hidden.
 */
private fun MutableState<Boolean>.isQuitDialogVisible() = this.value

private fun MutableState<Boolean>.updateQuitDialogVisibility(value: Boolean) {
    this.value = value
}
