/*
 * Shows a fingerprint-registration error page with retry, back and help actions, plus an optional
 * quit confirmation. The help button either opens support or, when shouldShowQuitDialog returns
 * true, sets a remembered flag that shows the dialog on the next recomposition. System back and
 * the on-screen back arrow both call onBack.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.ErrorScreen

/**
 * Every callback defaults to a no-op and shouldShowQuitDialog to true, so the help button shows
 * the dialog unless the caller says otherwise.
 */
@Composable
fun PandoraFingerprintErrorScreen(
    message: String,
    onBack: () -> Unit = {},
    onTryAgain: () -> Unit = {},
    onQuit: () -> Unit = {},
    shouldShowQuitDialog: () -> Boolean = { true },
    onOpenSupport: () -> Unit = {}
) {
    // Held only across recompositions, so the dialog starts hidden each time this screen enters
    // composition.
    var showQuitDialog by remember { mutableStateOf(false) }

    BackHandler { onBack() }

    ErrorScreen(
        title = stringResource(R.string.all_error),
        message = message,
        showBack = true,
        showClose = false,
        primaryText = stringResource(R.string.all_try_again),
        tertiaryText = stringResource(R.string.all_get_help),
        onPrimaryClick = onTryAgain,
        // Leaving the registration has to be confirmed first
        onTertiaryClick = {
            if (shouldShowQuitDialog())
                showQuitDialog = true
            else
                onOpenSupport()
        },
        onBackClick = onBack
    )

    // Set only by the negative button when shouldShowQuitDialog() returns true; otherwise that
    // button opens support.
    if (showQuitDialog) {
        // Both buttons clear the flag first, so the dialog closes even if onQuit does not leave
        // the screen.
        QuitConfirmationAlertDialog.Compose(
            type = QuitConfirmationAlertDialog.Type.QuitFingerprintRegistration,
            onCancel = { showQuitDialog = false },
            onQuit = {
                showQuitDialog = false
                onQuit()
            }
        )
    }
}
