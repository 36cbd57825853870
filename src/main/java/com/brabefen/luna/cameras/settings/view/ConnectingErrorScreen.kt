/*
 * Shows the error screen for a failed camera-to-lock connection, with a quit-confirmation dialog
 * on top of it. A remembered boolean drives the dialog: the close button sets it, dismissing the
 * dialog clears it, and only the dialog's right button calls onQuit. The try-again action calls
 * clearChangeSaved on the view model. It then navigates to the connected-locks route, with
 * PopUpToErrorScreenOptions popping the back stack to the disconnecting error entry.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.ui.common.ErrorScreen
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

/**
 * Holds no state of its own, because LinkCameraToLockGraph constructs a new instance each time
 * this destination is composed.
 */
class ConnectingErrorScreen(
    private val onQuit: () -> Unit,
    private val viewModel: CameraSettingsViewModel,
    private val navController: NavHostController,
) {

    /**
     * remember keeps the dialog flag across recompositions of this destination, but the flag goes
     * back to false once the destination leaves composition.
     */
    @Composable
    fun ConnectingErrorContent(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry,
    ) {

        //show quit to lock dialog
        val (finishChangingLocksFlag, showQuitChanging) = remember { mutableStateOf(false) }
        // Destructuring a MutableState gives its current value and a setter. Reading the value
        // here subscribes this composable, so each setter call recomposes it and adds or removes
        // the dialog.
        if (finishChangingLocksFlag) {
            // Dismissing only resets the flag, so the user stays on the error screen unless the
            // right button is pressed.
            PelneTroAlertDialog(
                title = stringResource(id = R.string.quite_integration_question),
                text = stringResource(id = R.string.devices_not_connected_alert_content),
                rightButtonText = stringResource(id = R.string.all_quit),
                leftButtonText = stringResource(id = R.string.all_cancel),
                onDismissRequest = {
                    showQuitChanging(false)
                },
                rightButtonAction = onQuit
            )
        }

        //error screen
        ErrorScreen(
            title = stringResource(id = R.string.all_error),
            message = stringResource(id = R.string.error_connecting_camera_title),
            showBack = false,
            showClose = true,
            showTertiary = false,
            primaryText = stringResource(id = R.string.all_try_again),
            onCloseClick = {
                showQuitChanging(true)
            },
            onPrimaryClick = {
                viewModel.clearChangeSaved()
                navController.navigate(
                    "link.to.lock.connected.locks",
                    navOptions = androidx.navigation.navOptions(
                        PopUpToErrorScreenOptions
                    )
                )
            }
        )
    }

    companion object {
        /** Sets the dialog flag the actions of this screen share. */
        fun setFlag(flag: MutableState<Boolean>, value: Boolean) {
            flag.value = value
        }
    }
}
