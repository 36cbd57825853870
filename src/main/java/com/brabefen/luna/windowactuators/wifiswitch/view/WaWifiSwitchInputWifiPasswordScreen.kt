/*
 * Runs the password step of switching a window actuator to another WiFi network. The screen
 * collects the view model's state, and each new value is routed to one of three top-level handlers
 * that update local Compose state or navigate. A processing value tagged "send_network_info" turns
 * on the spinner and the connecting message. A SynchronizedDatabase success navigates to
 * WIFI_SUCCESS. A failure is mapped by its cause to a WIFI_FAILURE route or to the pairing-mode
 * error dialog. Submitting a password calls configNetworkInfo, and leaving composition resets the
 * view model.
 */
package com.brabefen.luna.windowactuators.wifiswitch.view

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
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.universal.setup.InputWiFiPasswordScreen
import com.brabefen.luna.ui.common.universal.setup.WifiFailureType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.SetupWifiException
import com.brabefen.luna.windowactuators.wifiswitch.viewmodel.WaWifiSwitchViewModel

import org.slf4j.LoggerFactory

private val log = LoggerFactory.getLogger("WaWifiSwitchInputWifiPasswordScreen")

/**
 * Screen where the user enters the WiFi password of the network the
 * window actuator should switch to
 *
 */
@Composable
fun WaWifiSwitchInputWifiPasswordScreen(
    model: WaWifiSwitchViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    networkName: String = "",
    onDone: () -> Unit = {}
) {
    // Each new value causes recomposition, and that value is the key of the LaunchedEffect below,
    // so the handlers run once per distinct state.
    val viewState = model.getViewState().collectAsState()

    // Set when the user chose to try again after the pairing mode error
    var pendingOnErrorRetry by remember { mutableStateOf(false) }

    var processing by remember { mutableStateOf(false) }
    // Starts with the same message that handleProcessing sets for the "send_network_info" tag.
    var messageResId by remember { mutableStateOf(R.string.universal_send_info_to_hub_connecting) }
    var showError by remember { mutableStateOf(false) }

    // The empty handler consumes hardware back presses, so the screen's own back action is the
    // only way out through popBackStack.
    BackHandler {
        // block back button
    }

    // Restarting on each new value cancels any handler still running for the previous state.
    LaunchedEffect(viewState.value) {
        when (val result = viewState.value) {
            is ViewModelResult.Processing -> {
                log.debug("Processing")
                handleProcessing(
                    setProcessing = {
                        processing = it
                    },
                    setMessageResId = {
                        messageResId = it
                    },
                    processing = result
                )
            }
            is ViewModelResult.Success -> {
                handleViewState(
                    controller = controller,
                    setProcessing = {
                        processing = it
                    },
                    viewState = result.value,
                )
            }
            is ViewModelResult.Failure -> {
                log.error("view model fail ${result.error}")
                // The spinner is cleared before the cause is examined, so it stops whether the
                // result is navigation or the dialog.
                processing = false
                handleSetupFailure(controller, result, showError = {
                    showError = it
                })
            }
        }
    }

    // The SSID is locked to networkName and the connect-failure flag is always false, so failures
    // appear only through routes or the dialog.
    InputWiFiPasswordScreen(
        isInProgress = processing,
        lockedSSID = networkName,
        networkNameHint = stringResource(messageResId),
        isWiFiConnectFail = false,
        onHelp = {},
        onConnect = { password ->
            model.configNetworkInfo(networkName, password)
        },
        onBackNavigate = {
            controller.popBackStack()
        }
    )

    // Visible only while showError is true. Try again hides it and marks a retry, while the
    // secondary action hands control back through onDone.
    ErrorScreen(
        title = stringResource(R.string.dialog_title_error),
        message = stringResource(R.string.wa_wifi_failure_not_in_pairing_mode),
        isVisible = showError,
        showClose = false,
        primaryText = stringResource(R.string.try_again),
        onSecondaryClick = {
            onDone()
        },
        onHidden = {
            if (pendingOnErrorRetry) {
                log.debug("isPendingOnErrorRetry")
                pendingOnErrorRetry = false
            }
        },
        onPrimaryClick = {
            pendingOnErrorRetry = true
            showError = false
        },
        showBack = false,
        showTertiary = false
)

    // The Unit key means this effect is set up once; the view model is reset only when the screen
    // leaves composition.
    DisposableEffect(key1 = Unit) {
        onDispose {
            log.info("WindowActuatorInputWiFiPasswordScreen leave composition")
            model.reset()
        }
    }
}

/**
 * Dispatches on result.cause, not on the logged error. For example, ConnectNetworkNameError
 * navigates to "WIFI_FAILURE/" followed by WIFI_SSID_NOT_FOUND.value, and PairingModeError stays
 * on this screen with the dialog.
 */
fun handleSetupFailure(
    controller: NavController,
    result: ViewModelResult.Failure,
    showError: (Boolean) -> (Unit),
) {
    when (result.cause) {
        is SetupWifiException.Connect5GBWifiNotSupportedError -> {
            controller.navigate("WIFI_FAILURE/${WifiFailureType.WIFI_5GHZ_NOT_SUPPORTED.value}")
        }
        is SetupWifiException.ConnectNetworkNameError -> {
            controller.navigate("WIFI_FAILURE/${WifiFailureType.WIFI_SSID_NOT_FOUND.value}")
        }
        is SetupWifiException.PairingModeError -> {
            showError(true)
        }
        // any other failure is shown as a generic WiFi error
        else -> {
            controller.navigate("WIFI_FAILURE/${WifiFailureType.WIFI_OTHER_ERROR.value}")
        }
    }
}

/**
 * Only the "send_network_info" tag changes state; any other tag leaves the spinner and message as
 * they were.
 */
fun handleProcessing(
    setProcessing: (Boolean) -> Unit,
    setMessageResId: (Int) -> Unit,
    processing: ViewModelResult.Processing<WaWifiSwitchViewModel.ViewState>,
) {
    when (processing.tag) {
        "send_network_info" -> {
            setProcessing(true)
            setMessageResId(R.string.universal_send_info_to_hub_connecting)
        }
        else -> {
            log.debug("Types of failures that do not need to be handled")
        }
    }
}


/**
 * Only SynchronizedDatabase stops the spinner and navigates; any other success state leaves
 * processing unchanged.
 */
private fun handleViewState(
    controller: NavController,
    setProcessing: (Boolean) -> Unit,
    viewState: WaWifiSwitchViewModel.ViewState
) {
    when (viewState) {
        is WaWifiSwitchViewModel.ViewState.SynchronizedDatabase -> {
            log.debug("is WaWifiSwitchInputWifiPasswordScreen.ViewState.SynchronizedDatabase ")
            setProcessing(false)
            controller.navigate("WIFI_SUCCESS")
        }
        else ->
            log.debug("Types that do not need to be processed")
    }
}

/**
 * Uses every default argument, including a fresh NavController and an empty network name.
 */
@Composable
@Preview
fun WaWifiSwitchInputWifiPasswordScreenPreview() {
    WaWifiSwitchInputWifiPasswordScreen()
}
