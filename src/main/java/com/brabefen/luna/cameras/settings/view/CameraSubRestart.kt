/*
 * Runs the camera restart flow as three nested screens: an info screen, a progress screen and a
 * done screen. The info screen's restart button opens a confirmation dialog, and confirming it
 * moves to the progress screen. The progress screen starts the restart through the view model and
 * watches customSettingViewState until it is no longer in progress. A successful result moves on
 * to the done screen; a failed one returns to the info screen and shows a failure banner. The
 * dialog and banner flags are remembered outside the NavHost, so they keep their values across
 * route changes.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import com.brabefen.luna.R
import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.successOrNull
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun CameraSubRestart(
    viewModel: CameraSettingsViewModel,
    spacing: Int,
    onDone: () -> Unit
) {
    // Every route below is navigated through this controller alone.
    val subNavController = rememberAnimatedNavController()

    val productImageState = viewModel.productImageState.collectAsState()

    // Tapping restart on the main screen sets this flag and clears the failure flag, so an old
    // banner does not stay up over a new attempt.
    var showSubRestartDialog by remember { mutableStateOf(false) }
    var showSubRestartFailed by remember { mutableStateOf(false) }

    // Read here because the click callbacks below are not composable and cannot read LocalContext
    // themselves.
    val myContext = LocalContext.current

    NavHost(navController = subNavController, startDestination = "SUB_RESTART_DEVICE_MAIN") {

        defaultTransitionComposable("SUB_RESTART_DEVICE_MAIN") {
            DoubleButtonInformationScreen(
                title = stringResource(R.string.camera_settings_restart_device_title),
                infoMessage = stringResource(R.string.camera_settings_restart_device_description),
                primaryButtonText = stringResource(R.string.universal_action_restart),
                secondaryButtonText = stringResource(R.string.all_get_help),
                showSecondaryButton = true,
                imageUrl = productImageState.value,
                onBackClick = onDone,
                onPrimaryClick = {
                    showSubRestartFailed = false
                    showSubRestartDialog = true
                },
                onSecondaryClick = {
                    viewModel.cameraViewState.value.successOrNull()?.camera?.cameraType?.let {
                        // If no camera type can be read from the view state, the help button does
                        // nothing.
                        launchWebView(myContext, it, WebContentType.RestartCameraGuide)
                    }
                }
            )
        }

        defaultTransitionComposable("SUB_RESTART_DEVICE_PROGRESS") {
            // The Unit key starts the restart once each time this destination enters composition,
            // not on every recomposition.
            LaunchedEffect(Unit) {
                viewModel.doRestartDevice()
            }

            val stateViewResult = viewModel.customSettingViewState.collectAsState()

            // page navigation
            LaunchedEffect(stateViewResult.value) {
                // ending state
                if (!stateViewResult.value.isInProgress) {
                    // A null result while not in progress is ignored, so the effect simply waits
                    // for the next state change.
                    stateViewResult.value.isSavedSuccessfully?.let { success ->

                        if (success) {
                            // success
                            subNavController.navigate("SUB_RESTART_DEVICE_DONE") {
                                // Removing the progress route from the back stack keeps back
                                // navigation from landing on it again and re-running the
                                // LaunchedEffect that starts a restart.
                                popUpTo("SUB_RESTART_DEVICE_PROGRESS") {
                                    inclusive = true
                                }
                            }
                        } else {
                            // failure
                            showSubRestartFailed = true
                            // Pops back to the main route and keeps it (inclusive false). The
                            // banner flag was set just before this, so the banner is already
                            // showing on return.
                            subNavController.popBackStack("SUB_RESTART_DEVICE_MAIN", false)
                        }

                        // Runs after either branch, and only once a non-null result has been acted
                        // on.
                        viewModel.clearChangeSaved()
                    }
                }
            }

            ProgressScreen(
                title = stringResource(R.string.camera_settings_restart_device_title),
                progressMessage = stringResource(R.string.camera_settings_restart_device_progress),
            )
        }

        // Back here returns to the main route rather than calling onDone; only the primary button
        // leaves the flow.
        defaultTransitionComposable("SUB_RESTART_DEVICE_DONE") {
            DoubleButtonInformationScreen(
                title = stringResource(R.string.camera_settings_restart_device_title),
                infoMessage = stringResource(R.string.camera_settings_restart_device_success_info),
                primaryButtonText = stringResource(R.string.all_done),
                secondaryButtonText = stringResource(R.string.all_get_help),
                showSecondaryButton = true,
                imageUrl = productImageState.value,
                onBackClick = {
                    subNavController.popBackStack("SUB_RESTART_DEVICE_MAIN", false)
                },
                onPrimaryClick = {
                    onDone()
                },
                onSecondaryClick = {
                    viewModel.cameraViewState.value.successOrNull()?.camera?.cameraType?.let {
                        launchWebView(myContext, it, WebContentType.RestartCameraGuide)
                    }
                }
            )
        }
    }

    // The dialog is drawn outside the NavHost, over whichever route is current. Confirming it
    // closes the dialog and then navigates to progress, which starts the restart.
    if (showSubRestartDialog) {
        PelneTroAlertDialog(
            title = stringResource(R.string.universal_restart_device_question),
            text = stringResource(R.string.camera_settings_restart_device_dialog_help_text),
            rightButtonText = stringResource(R.string.all_ok),
            leftButtonText = stringResource(R.string.all_cancel),
            leftButtonAction = {
                showSubRestartDialog = false
            },
            rightButtonAction = {
                showSubRestartDialog = false
                subNavController.navigate("SUB_RESTART_DEVICE_PROGRESS")
            }
        )
    }

    // failure banner
    EagleSettingNegativeBanner(
        messageId = R.string.camera_settings_restart_banner_failure,
        color = spacing,
        visible = showSubRestartFailed
    ) {
        // Dismissing the banner only clears its flag; no navigation happens.
        showSubRestartFailed = false
    }
}
