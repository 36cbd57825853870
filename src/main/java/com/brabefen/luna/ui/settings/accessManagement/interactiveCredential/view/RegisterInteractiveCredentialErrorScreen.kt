/*
 * Shows a registration failure on the common error screen, using the given message and a get-help
 * link. A retry button appears only when retryEnable is true. Each button click goes straight to a
 * view model method, while the system back key goes to the caller's onSystemBackButton.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel.RegisterInteractiveCredentialViewModel

@Composable
fun RegisterInteractiveCredentialErrorScreen(
    message: String,
    retryEnable: Boolean,
    viewModel: RegisterInteractiveCredentialViewModel,
    onSystemBackButton: () -> Unit,
) {
    // The title is the same fixed string for every failure; only the message changes with the
    // caller.
    ErrorScreen(
        title = stringResource(id = R.string.face_register_error_title),
        message = message,
        showBack = false,
        showClose = false,
        showPrimary = retryEnable,
        primaryText = stringResource(id = R.string.all_try_again),
        tertiaryText = stringResource(id = R.string.all_get_help),
        onCloseClick = viewModel::onInit,
        onPrimaryClick = viewModel::onRetry,
        onTertiaryClick = viewModel::onGetHelp
    )
    // While this screen is composed, system back presses are handed to onSystemBackButton.
    BackHandler(onBack = {
        onSystemBackButton.invoke()
    })
}
