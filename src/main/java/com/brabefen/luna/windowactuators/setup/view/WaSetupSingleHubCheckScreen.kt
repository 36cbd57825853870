/*
 * Shows a loading screen while the activity view model looks for hubs, then moves to the next
 * setup step based on how many hubs it found. The check starts once when the screen enters
 * composition, and every change of viewState is handled in one effect that either shows the error
 * screen or navigates away from this route. A retry from the error screen first hides that screen
 * and starts the check again only in its onHidden callback. Leaving composition resets the view
 * model.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.navigateWithPopUp
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupSingleDeviceViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WaSetupSingleHubCheckScreen")

@Composable
fun WaSetupSingleHubCheckScreen(
    activityViewModel: WindowActuatorSetupSingleDeviceViewModel,
    controller: NavController? = rememberNavController(),
    onFinishActivity: () -> Unit,
) {
    val viewState by activityViewModel.viewState.collectAsState()
    // Drives the error screen's visibility; set on Failure and cleared by Try again or by Quit.
    var isFailed by remember { mutableStateOf(false) }
    // Set by Try again so that the new check waits until the error screen has finished hiding.
    var isPendingOnErrorRetry by remember { mutableStateOf(false) }
    // Set by the error screen's close button to ask whether to quit registration.
    var isDialogShown by remember { mutableStateOf(false) }
    // Back presses are consumed and only logged, so the user leaves this step through the error
    // screen and quit dialog instead.
    BackHandler {
        logger.debug("back handler at WaSetupSingleHubCheckScreen")
    }
    ProgressScreen(
        title = stringResource(R.string.wa_hub_guide_screen_device_setup),
        progressMessage = stringResource(R.string.loading),
        false
    )
    ErrorScreen(
        title = stringResource(R.string.dialog_title_error),
        message = stringResource(id = R.string.universal_setup_network_error_hint),
        showClose = true,
        isVisible = isFailed,
        showPrimary = true,
        showSecondary = false,
        showBack = false,
        primaryText = stringResource(R.string.try_again),
        onCloseClick = { isDialogShown = true },
        onHidden = {
            // a retry requested from the error screen is carried out here
            if (isPendingOnErrorRetry) {
                logger.debug("isPendingOnErrorRetry")
                activityViewModel.checkingForHubs()
                // Cleared so that a later hide of the error screen does not start another check.
                isPendingOnErrorRetry = false
            }
        },
        onPrimaryClick = {
            isPendingOnErrorRetry = true
            isFailed = false
        },
        showTertiary = false
)
    if (isDialogShown) {
        QuitConfirmationAlertDialog.Compose(
            type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
            onCancel = { isDialogShown = false },
            onQuit = {
                isDialogShown = false
                isFailed = false
                onFinishActivity()
            }
        )
    }
    // Keyed on Unit, so the check starts once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        activityViewModel.checkingForHubs()
    }
    // Restarts whenever viewState changes, so each new result from the view model is handled once
    // here.
    LaunchedEffect(viewState) {
        when (val viewModelResult = viewState) {
            is ViewModelResult.Failure -> {
                logger.error("view model fail ${viewModelResult.error}")
                isFailed = true
            }
            is ViewModelResult.Processing -> {
                // Only the tag "check_for_hub" is expected on this screen; any other tag is just
                // logged.
                if (viewModelResult.tag == "check_for_hub") {
                    logger.debug("Processing checking for hub")
                } else {
                    logger.warn("viewState processing with no tag in WaSetupSingleHubCheckScreen")
                }
            }
            is ViewModelResult.Success -> {
                // Zero hubs leads to GUIDE_HUB_SETUP, one hub to SINGLE_DEVICE_INTRO, and several
                // to CHOOSE_HUB. Each call passes this screen's route as popUpTo. With a null
                // controller, as the default parameter allows, nothing is navigated.
                when (viewModelResult.value) {
                    is WindowActuatorSetupSingleDeviceViewModel.ViewState.SelectionNoHub -> {
                        controller?.navigateWithPopUp(
                            "GUIDE_HUB_SETUP",
                            popUpTo = "SINGLE_DEVICE_HUB_CHECK"
                        )
                    }
                    is WindowActuatorSetupSingleDeviceViewModel.ViewState.SelectionOneHub -> {
                        controller?.navigateWithPopUp(
                            "SINGLE_DEVICE_INTRO",
                            popUpTo = "SINGLE_DEVICE_HUB_CHECK"
                        )
                    }
                    is WindowActuatorSetupSingleDeviceViewModel.ViewState.SelectionMultipleHubs -> {
                        controller?.navigateWithPopUp(
                            "CHOOSE_HUB",
                            popUpTo = "SINGLE_DEVICE_HUB_CHECK"
                        )
                    }
                    else -> {
                        logger.warn("viewState success with no data in WaSetupSingleHubCheckScreen")
                    }
                }
            }
            else -> {}
        }
    }
    // Also runs after the navigation above moves away, so the view model is reset whenever this
    // screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            logger.warn("WaSetupSingleHubCheckScreen leave composition")
            activityViewModel.reset()
        }
    }
}

@Composable
@Preview
fun WaSetupSingleHubCheckScreenPreview() {
    // The trailing empty lambda is onFinishActivity, so quitting in the preview does nothing.
    WaSetupSingleHubCheckScreen(viewModel(), rememberNavController()) {

    }
}
