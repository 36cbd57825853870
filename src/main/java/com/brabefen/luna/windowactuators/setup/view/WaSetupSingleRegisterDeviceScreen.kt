/*
 * Drives the single window-actuator registration screen. On entering composition it asks the view
 * model for the device's registration resource, then reacts to each view state it emits. A
 * SelectedDeviceImageUrl state stores the image url and starts registerDevice. A
 * SynchronizedDeviceDatabase state navigates to the finish route. A failure either turns a known
 * registration error into an error dialog or navigates to the failure route. Remembered local
 * state feeds the progress view and the dialog, and leaving composition resets the view model.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.universal.setup.DeviceRegistrationScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.RegisterDeviceError
import com.brabefen.luna.windowactuators.model.setup.SingleRegisterError
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupSingleDeviceViewModel

import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WaSetupSingleRegisterDeviceScreen")

@Composable
fun WaSetupSingleRegisterDeviceScreen(
    activityViewModel: WindowActuatorSetupSingleDeviceViewModel,
    controller: NavController = rememberNavController(),
    onAttemptQuitRegistrationClicked: () -> Unit,
    onTryAgain: () -> Unit,
) {

    // collectAsState turns each new view state into a recomposition, so the effect keyed on its
    // value below restarts for every distinct emission.
    val viewState = activityViewModel.viewState.collectAsState()
    var deviceImageUrl by remember { mutableStateOf("") }
    // NONE hides the error dialog; any other value shows it and chooses its message text.
    var registerError by remember { mutableStateOf(SingleRegisterError.NONE) }
    // Set true by the dialog's back handler and cleared after a retry.
    var openBubble by remember { mutableStateOf(false) }

    // Keyed on Unit, so the resource request runs once each time the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        activityViewModel.getRegistrationResourceForRegisteringDevice()
    }

    // Restarting on each value means a success, such as the image url, triggers its follow-up call
    // exactly once per distinct emitted state.
    LaunchedEffect(viewState.value) {
        when (val result = viewState.value) {
            is ViewModelResult.Processing -> { logger.debug("Processing") }
            is ViewModelResult.Success -> {
                val viewStateValue = result.value
                when (viewStateValue) {
                    is WindowActuatorSetupSingleDeviceViewModel.ViewState.SelectedDeviceImageUrl -> {
                        // save device image url being registered/installed
                        deviceImageUrl = viewStateValue.productImage

                        // register the device against the remote api
                        activityViewModel.registerDevice()
                    }
                    is WindowActuatorSetupSingleDeviceViewModel.ViewState.SynchronizedDeviceDatabase -> {
                        // The route string must match a destination in the controller's navigation
                        // graph, or navigate throws.
                        controller.navigate(route = "DEVICE_REGISTER_FINISH")
                    }
                    else -> { logger.debug("handle success with no value in WaSetupSingleRegisterDeviceScreen") }
                }
            }
            is ViewModelResult.Failure -> {
                // Searching is switched off before the cause is inspected, so every failure path
                // stops the search, including the navigate-away case.
                logger.error("view model fail ${result.error}")

                // stop search
                activityViewModel.sendSearchOff()

                // display error
                if (result.cause is RegisterDeviceError.DuplicateDeviceNameError) {
                    registerError = SingleRegisterError.DUPLICATE_NAME
                } else if (result.cause is RegisterDeviceError.WANumberLimitError) {
                    registerError = SingleRegisterError.WA_LIMIT
                } else if (result.cause is RegisterDeviceError.RemoteNumberLimitError) {
                    registerError = SingleRegisterError.REMOTE_LIMIT
                } else {
                    // An unrecognised cause keeps the dialog hidden and leaves the screen for the
                    // failure route instead. For example, a network error that is not one of the
                    // three limit or name errors lands here.
                    registerError = SingleRegisterError.NONE
                    // something bad happened - navigate to a failure page
                    controller.navigate("DEVICE_REGISTER_FAILURE")
                }
            }
        }
    }

    // The image url is passed as the content description; it is the empty string until a
    // SelectedDeviceImageUrl state arrives.
    DeviceRegistrationScreen(
        contentDescription = deviceImageUrl,
        scale = ContentScale.FillWidth,
        message = stringResource(id = R.string.wa_hub_setup_registering_hint),
    )

    // The else branch also matches NONE, so the duplicate-name text is computed then too, but the
    // dialog is hidden in that case.
    val errorMsg = when (registerError) {
        SingleRegisterError.WA_LIMIT -> {
            stringResource(id = R.string.wa_setup_wa_limit)
        }
        SingleRegisterError.REMOTE_LIMIT -> {
            stringResource(id = R.string.wa_setup_remote_limit)
        }
        else -> { // DUPLICATE_NAME
            stringResource(id = R.string.wa_device_name_already_exists_hint)
        }
    }

    // the error dialog is only visible while a registration error is pending
    ErrorScreen(
        title = stringResource(id = R.string.dialog_title_error),
        message = errorMsg,
        isVisible = registerError != SingleRegisterError.NONE,
        showSecondary = true,
        showPrimary = false,
        secondaryText = stringResource(id = R.string.try_again),
        onCloseClick = { onAttemptQuitRegistrationClicked() },
        onSecondaryClick = {
            if (registerError != SingleRegisterError.NONE) {
                // Try again only fires while a registration error is pending. The bubble flag is
                // cleared after each retry.
                onTryAgain()
                openBubble = false
            }
        },
        onBackClick = {
            openBubble = true
            registerError = SingleRegisterError.NONE
        },
        showBack = false,
        showClose = false,
        showTertiary = false
)

    // Keyed on Unit, onDispose runs only when the screen leaves composition, calling reset on the
    // shared view model passed in by the caller.
    DisposableEffect(Unit) {
        onDispose {
            logger.warn("WaSetupSingleRegisterDeviceScreen leave composition")
            activityViewModel.reset()
        }
    }
}
