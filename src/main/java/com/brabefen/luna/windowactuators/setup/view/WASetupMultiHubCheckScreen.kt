/*
 * Shows a progress screen while the shared multi-device setup view model checks for hubs, then
 * routes the user by the result. The check starts once on entry, and every new viewState value is
 * handled: success with no, one or several hubs navigates to the guide, intro or choose-hub route,
 * and failure shows an error screen. A retry is deferred until the error screen has finished
 * hiding. Closing the error screen asks for confirmation before finishing the activity, and
 * leaving composition resets the view model.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import androidx.activity.compose.BackHandler
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.navigateWithPopUp
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupMultiDeviceViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WASetupMultiHubCheckScreen")

@Composable
fun WASetupMultiHubCheckScreen(
    activityViewModel: WindowActuatorSetupMultiDeviceViewModel,
    controller: NavController = rememberNavController(),
    onFinishActivity: () -> Unit
) {
    val viewResult = activityViewModel.viewState.collectAsState()
    // Controls the error screen. It is set on Failure and cleared by the retry button or by
    // quitting.
    val errorDialogVisibilityState = remember { mutableStateOf(false) }
    // Marks that the retry button was pressed, so that onHidden can tell a retry apart from other
    // hides.
    val errorHandled = remember { mutableStateOf(false) }
    // Shows the quit confirmation dialog after the error screen's close button is pressed.
    val deviceSetupQuitDialogShown = remember { mutableStateOf(false) }

    //disable back action
    BackHandler { logger.debug("back handler at WASetupMultiHubCheckScreen") }

    // Always composed as the backdrop. The ErrorScreen below is drawn over it only while
    // errorDialogVisibilityState is true.
    ProgressScreen(
        title = stringResource(id = R.string.wa_hub_guide_screen_device_setup),
        progressMessage = stringResource(id = R.string.wa_hub_setup_check_for_hubs),
        false,
    )

    ErrorScreen(
        title = stringResource(id = R.string.dialog_title_error),
        message = stringResource(id = R.string.universal_setup_network_error_hint),
        showClose = true,
        isVisible = errorDialogVisibilityState.value,
        showPrimary = true,
        showBack = false,
        showSecondary = false,
        primaryText = stringResource(id = R.string.try_again),
        onCloseClick = {
            deviceSetupQuitDialogShown.value = true
        },
        onHidden = {
            if (errorHandled.value) {
                // The check reruns only after a retry click has hidden the screen. Quitting also
                // hides it, but leaves errorHandled false, so no new check starts.
                logger.debug("isPendingOnErrorRetry")
                activityViewModel.checkingForHubs()
                // Clearing the flag makes one click cause exactly one rerun, even if onHidden
                // fires again later.
                errorHandled.value = false
            }
        },
        onPrimaryClick = {
            errorHandled.value = true
            errorDialogVisibilityState.value = false
        },
        showTertiary = false
)

    if (deviceSetupQuitDialogShown.value) {
        // On quit, both dialogs are cleared before onFinishActivity runs. On cancel, the error
        // screen stays visible.
        QuitConfirmationAlertDialog.Compose(
            QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
            onCancel = {
                deviceSetupQuitDialogShown.value = false
            },
            onQuit = {
                deviceSetupQuitDialogShown.value = false
                errorDialogVisibilityState.value = false
                onFinishActivity()
            }
        )
    }

    // call check for hubs
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the check runs once per entry into composition and not on
        // recomposition.
        activityViewModel.checkingForHubs()
    }

    // Keyed on the state value, so the effect restarts on each new state. For example,
    // Success(SelectionMultipleHubs) navigates to CHOOSE_HUB, while Processing with tag
    // "check_for_hub" only logs.
    LaunchedEffect(viewResult.value) {
        val result = viewResult.value
        when (result) {
            is ViewModelResult.Processing -> {
                if (result.tag == "check_for_hub") {
                    logger.debug("Processing checking for hub")
                } else {
                    logger.warn("viewState processing with no tag in WASetupMultiHubCheckScreen")
                }
            }

            is ViewModelResult.Success -> {
                if (result.value is WindowActuatorSetupMultiDeviceViewModel.ViewState.SelectionNoHub) {
                    controller.navigateWithPopUp("GUIDE_HUB_SETUP", "MULTI_DEVICE_HUB_CHECK")
                } else if (result.value is WindowActuatorSetupMultiDeviceViewModel.ViewState.SelectionOneHub) {
                    controller.navigateWithPopUp("MULTI_DEVICE_INTRO", "MULTI_DEVICE_HUB_CHECK")
                } else if (result.value is WindowActuatorSetupMultiDeviceViewModel.ViewState.SelectionMultipleHubs) {
                    controller.navigateWithPopUp("CHOOSE_HUB", "MULTI_DEVICE_HUB_CHECK")
                } else {
                    logger.warn("viewState success with no data in WASetupMultiHubCheckScreen")
                }
            }

            is ViewModelResult.Failure -> {
                logger.error("view model fail ${result.error}")
                // Opens the error screen, whose retry button calls checkingForHubs again.
                errorDialogVisibilityState.value = true
            }
        }
    }

    // Leave composition
    DisposableEffect(Unit) {
        onDispose {
            logger.warn("WASetupMultiHubCheckScreen leave composition")
            // Runs on every exit, including navigation away after success, so the shared view
            // model is reset each time this screen leaves.
            activityViewModel.reset()
        }
    }

}

@Preview
@Composable
fun WASetupMultiHubCheckScreenPreview() {
    // The preview gets the view model from the default factory and passes a no-op finish callback.
    val model = viewModel<WindowActuatorSetupMultiDeviceViewModel>()
    WASetupMultiHubCheckScreen(model, rememberNavController(), {})
}
