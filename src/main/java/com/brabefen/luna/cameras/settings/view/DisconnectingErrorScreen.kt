/*
 * Shows the error screen for a failed camera-from-lock disconnection, with a quit-confirmation
 * dialog over it. One remembered boolean is shared by two handlers: ShowDisconnectDialogAction
 * sets it when the close button is pressed, and HideDisconnectDialogAction clears it on dismissal.
 * Reading the flag's value here makes each change recompose and show or hide the dialog. The
 * try-again button runs RetryDisconnectNavigation, which returns to the connected-locks list.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.ui.common.ErrorScreen
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

class DisconnectingErrorScreen(
    private val onQuit: () -> Unit,
    private val viewModel: CameraSettingsViewModel,
    private val navController: NavHostController,
) {

    /**
     * The two flag-wrapping actions are remembered, so every recomposition passes the same handler
     * instances. RetryDisconnectNavigation is built anew on each composition.
     */
    @Composable
    fun DisconnectingErrorContent(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry,
    ) {
        //show quit dialog
        val finishChangingLocksFlag = remember { mutableStateOf(false) }
        // Only the right button reaches onQuit; dismissing just hides the dialog again.
        if (finishChangingLocksFlag.value) {
            PelneTroAlertDialog(
                title = stringResource(id = R.string.quit_question),
                text = stringResource(id = R.string.devices_not_disconnected_alert_content),
                rightButtonText = stringResource(id = R.string.all_quit),
                leftButtonText = stringResource(id = R.string.all_cancel),
                onDismissRequest = remember { HideDisconnectDialogAction(finishChangingLocksFlag) },
                rightButtonAction = onQuit
            )
        }

        //error screen
        ErrorScreen(
            title = stringResource(id = R.string.all_error),
            message = stringResource(id = R.string.error_disconnecting_camera_title),
            showBack = false,
            showClose = true,
            showTertiary = false,
            primaryText = stringResource(id = R.string.all_try_again),
            onCloseClick = remember { ShowDisconnectDialogAction(finishChangingLocksFlag) },
            onPrimaryClick = RetryDisconnectNavigation(viewModel, navController)
        )
    }
}
