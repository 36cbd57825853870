package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.ErrorScreen

/**
 * The [ErrorScreen] to display when the device registration fails.
 */
@Composable
fun DeviceRegistrationFailureScreen(
    onTryAgain: () -> Unit,
    description: String? = null,
    showSupportButton: Boolean = false,
    onHelp: (() -> Unit)? = NoOpAction,
    onUserQuitRegistration: () -> Unit
) {
    // Remembered here, so the quit dialog's visibility is kept only while this screen stays in
    // composition.
    val showQuitDialog = remember { mutableStateOf(false) }

    // A null description falls back to the default failure text. The help button calls onHelp when
    // one is supplied, and otherwise opens the quit dialog.
    ErrorScreen(
        title = stringResource(R.string.general_error_title),
        message = description ?: stringResource(R.string.universal_registration_failure_description),
        showBack = false,
        showClose = false,
        showTertiary = false,
        showSecondary = showSupportButton,
        primaryText = stringResource(R.string.try_again),
        secondaryText = stringResource(R.string.all_get_help),
        onSecondaryClick = {
            if (onHelp != null && onHelp !== NoOpAction) onHelp() else showQuitDialog.value = true
        },
        onPrimaryClick = onTryAgain
    )
    if (showQuitDialog.value) {
        // Both handlers close the dialog; quitting closes it before calling
        // onUserQuitRegistration.
        QuitConfirmationAlertDialog.Compose(
            type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
            onCancel = {
                showQuitDialog.value = false
            }, onQuit = {
                showQuitDialog.value = false
                onUserQuitRegistration()
            }
        )
    }
}
