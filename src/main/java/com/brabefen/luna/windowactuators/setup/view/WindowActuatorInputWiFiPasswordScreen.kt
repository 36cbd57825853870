/*
 * Runs the Wi-Fi password step of hub setup. It shows the shared password screen and sends the
 * entered password, together with the fixed SSID, to the view model. It then reacts to each state
 * the view model publishes. Processing tags turn on the busy flag and pick a progress message.
 * Success states and failure causes each lead to a navigation route. The two remembered
 * MutableState values are written by the effect and read by the screen, and the view model is
 * reset when this composable leaves composition.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.universal.setup.InputWiFiPasswordScreen
import com.brabefen.luna.ui.common.universal.setup.WifiFailureType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.RegisterHubError
import com.brabefen.luna.windowactuators.model.setup.SetupWifiException
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel

import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WindowActuatorInputWiFiPasswordScreen")

@Composable
@Suppress("LongParameterList", "LongMethod")
internal fun WindowActuatorInputWiFiPasswordScreen(
    model: WindowActuatorSetupHubViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    ssid: String = "",
    onHelp: () -> Unit = {},
) {
    // Collecting as state recomposes on every new value, which in turn restarts the keyed
    // LaunchedEffect below.
    val viewState = model.viewState.collectAsState()
    val inProgress = remember { mutableStateOf(false) }
    // Starts on the connecting message so the hint has a valid string resource before any
    // Processing state arrives.
    val progressMessageId = remember {
        mutableStateOf<Int>(R.string.universal_send_info_to_hub_connecting)
    }
    // Do not Cancel Setup WiFi
    BackHandler {}
    // Keyed on the state value itself, so the effect runs again only when a value arrives that is
    // not equal to the previous one.
    LaunchedEffect(viewState.value) {
        when (val result = viewState.value) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
                handleProcessing(
                    inProgress = inProgress,
                    messageId = progressMessageId,
                    processing = result
                )
            }
            is ViewModelResult.Success -> {
                showViewState(controller, inProgress, result.value)
            }
            is ViewModelResult.Failure -> {
                logger.error("view model fail ${result.error}")
                // The busy flag is cleared before navigating so the screen is not left busy if it
                // is shown again.
                inProgress.value = false
                navigateOnFailure(controller, result)
            }
        }
    }
    InputWiFiPasswordScreen(
        isInProgress = inProgress.value,
        lockedSSID = ssid,
        networkNameHint = stringResource(progressMessageId.value),
        isWiFiConnectFail = false,
        onHelp = onHelp,
        onConnect = { password ->
            model.configNetworkInfo(
                networkName = ssid,
                password = password
            )
        },
        onBackNavigate = { controller.popBackStack() }
    )
    // The Unit key makes this run once per entry into composition. The reset on dispose keeps a
    // later visit from starting from the previous result.
    DisposableEffect(Unit) {
        onDispose {
            logger.warn("WindowActuatorInputWiFiPasswordScreen leave composition")
            model.reset()
        }
    }
}

@Composable
@Preview
internal fun WindowActuatorInputWiFiPasswordScreenPreview() {
    // Uses all the defaults: an empty SSID, a no-op help action and a fresh view model and
    // controller.
    WindowActuatorInputWiFiPasswordScreen()
}

private fun navigateOnFailure(
    controller: NavController,
    failure: ViewModelResult.Failure
) {
    // Only the cause is examined. A cause that matches no branch, null included, falls to the
    // other-error route. For example, Connect5GBWifiNotSupportedError leads to "WIFI_FAILURE/"
    // followed by the value of WIFI_5GHZ_NOT_SUPPORTED.
    when (failure.cause) {
        is SetupWifiException.Connect5GBWifiNotSupportedError -> {
            controller.navigate(
                "WIFI_FAILURE/" +
                    WifiFailureType.WIFI_5GHZ_NOT_SUPPORTED.value
            )
        }
        is SetupWifiException.ConnectNetworkNameError -> {
            controller.navigate(
                "WIFI_FAILURE/" +
                    WifiFailureType.WIFI_SSID_NOT_FOUND.value
            )
        }
        is RegisterHubError -> {
            // Of the RegisterHubError subtypes, only IllegalDeviceError gets its own route; every
            // other subtype goes to the generic register failure.
            if (failure.cause is RegisterHubError.IllegalDeviceError) {
                controller.navigate("HUB_ILLEGAL_DEVICE")
            } else {
                controller.navigate("HUB_REGISTER_FAILURE")
            }
        }
        else -> {
            controller.navigate(
                "WIFI_FAILURE/" +
                    WifiFailureType.WIFI_OTHER_ERROR.value
            )
        }
    }
}

private fun handleProcessing(
    inProgress: MutableState<Boolean>,
    messageId: MutableState<Int>,
    processing: ViewModelResult.Processing<WindowActuatorSetupHubViewModel.ViewState>
) {
    // The tags are plain string literals that must match the ones the view model sets. An unknown
    // tag leaves both states unchanged.
    when (processing.tag) {
        "send_network_info" -> {
            inProgress.value = true
            messageId.value = R.string.universal_send_info_to_hub_connecting
        }
        "hub_register" -> {
            inProgress.value = true
            messageId.value = R.string.universal_send_info_to_hub_registering
        }
        "check_hub" -> {
            inProgress.value = true
            messageId.value = R.string.universal_check_hub_status
        }
        else -> {
            logger.debug("Types of failures that do not need to be handled")
        }
    }
}

private fun showViewState(
    controller: NavController,
    inProgress: MutableState<Boolean>,
    state: WindowActuatorSetupHubViewModel.ViewState
) {
    when (state) {
        is WindowActuatorSetupHubViewModel.ViewState.HubSuccessAndOnline -> {
            logger.debug("is WindowActuatorSetupHubViewModel.ViewState.HubSuccessAndOnline ")
            inProgress.value = false
            // The route carries supportOmniHub as a query value. For example, true gives
            // "HUB_REGISTER_FINISH/?wa_hub_online=true&support_Omni_Hub=true".
            controller.navigate(
                "HUB_REGISTER_FINISH/?" +
                    "wa_hub_online=true&" +
                    "support_Omni_Hub=" +
                    state.supportOmniHub
            )
        }
        is WindowActuatorSetupHubViewModel.ViewState.HubSuccessAndOffline -> {
            logger.debug("is WindowActuatorSetupHubViewModel.ViewState.HubSuccessAndOffline ")
            inProgress.value = false
            // The offline route leaves out the support_Omni_Hub parameter entirely.
            controller.navigate(
                "HUB_REGISTER_FINISH/?" +
                    "wa_hub_online=false"
            )
        }
        else -> {
            // Other success states change neither the busy flag nor the navigation.
            logger.debug("Types that do not need to be processed")
        }
    }
}
