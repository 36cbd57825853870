/*
 * Shows the unregister error view and wires its actions: retry and get-help go to the view model,
 * and the on-screen back arrow goes to onNavigateBack.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel.UnregisterInteractiveCredentialViewModel

@Composable
fun UnregisterInteractiveCredentialErrorScreen(
    message: String,
    showAction: Boolean,
    viewModel: UnregisterInteractiveCredentialViewModel,
    onNavigateBack: () -> Unit,
    onSystemBackButton: () -> Unit
) {
    // Try again appears only when showAction is true; close is always hidden.
    ErrorScreen(
        title = stringResource(R.string.face_register_error_title),
        message = message,
        showBack = true,
        showClose = false,
        showPrimary = showAction,
        primaryText = stringResource(R.string.all_try_again),
        onPrimaryClick = viewModel::onRetry,
        tertiaryText = stringResource(R.string.all_get_help),
        onTertiaryClick = viewModel::onGetHelp,
        onBackClick = onNavigateBack,
    )

    // Hands onSystemBackButton to BackHandler, kept apart from onNavigateBack.
    BackHandler {
        onSystemBackButton()
    }
}
