package com.brabefen.luna.ui.setup.lock.ota

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen as CommonErrorScreen

/**
 * The error step of the OTA host: maps each OtaError to its message and buttons. Every error but
 * UnknownError retries with the primary button and lets the user update later; UnknownError leads
 * back to the homepage. Back (top bar or system) goes to onBackClicked.
 */
@Composable
fun ErrorScreen(
    error: OtaError,
    onBackClicked: () -> Unit,
    onTryAgainClicked: () -> Unit,
    onUpdateLaterClicked: () -> Unit,
    onGetHelpClicked: () -> Unit,
    onBackToHomepageClicked: () -> Unit
) {
    val message = when (error) {
        OtaError.UnableUpdateFirmwareError -> stringResource(R.string.unexpected_error_firmware_update)
        OtaError.NoBluetoothConnectionError -> stringResource(R.string.universal_setup_bluetooth_failure_other_error_v2)
        OtaError.NetworkError -> stringResource(R.string.network_error_dialog_content_v3)
        OtaError.ServerError -> stringResource(R.string.server_error_content)
        OtaError.UnknownError -> stringResource(R.string.all_unknown_error)
    }
    val isUnknown = error == OtaError.UnknownError
    // Help is offered where the user can do nothing about the cause himself.
    val showHelp = error == OtaError.UnableUpdateFirmwareError || error == OtaError.ServerError

    BackHandler { onBackClicked() }

    CommonErrorScreen(
        title = stringResource(R.string.ota_update_failure_title),
        message = message,
        showBack = true,
        showClose = false,
        onBackClick = onBackClicked,
        primaryText = if (isUnknown) stringResource(R.string.all_back_to_homepage) else stringResource(R.string.all_try_again),
        onPrimaryClick = if (isUnknown) onBackToHomepageClicked else onTryAgainClicked,
        showSecondary = showHelp,
        secondaryText = stringResource(R.string.all_get_help),
        onSecondaryClick = onGetHelpClicked,
        showTertiary = !isUnknown,
        tertiaryText = stringResource(R.string.all_update_later),
        onTertiaryClick = onUpdateLaterClicked
    )
}
