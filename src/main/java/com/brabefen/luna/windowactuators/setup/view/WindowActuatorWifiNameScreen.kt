/*
 * Runs the Wi-Fi name step of window actuator setup. It starts a manual network scan on the shared
 * hub view model, shows the common Wi-Fi name input, and hands the entered name to this screen's
 * own view model. Each new view state is either logged or, when it is a success that carries a
 * name, stored on the hub view model before navigating to the password route. The back and quit
 * actions pop to fixed routes, and the view model is reset when the screen leaves composition.
 */
package com.brabefen.luna.windowactuators.setup.view

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.ui.common.universal.setup.InputWiFiNameScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorWifiNameViewModel
import org.slf4j.LoggerFactory
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

private val logger = LoggerFactory.getLogger("WindowActuatorWifiNameScreen")

@Composable
fun WindowActuatorWifiNameScreen(
    activityViewModel: WindowActuatorSetupHubViewModel,
    controller: NavController = rememberNavController()
) {
    val viewModel: WindowActuatorWifiNameViewModel = hiltViewModel()
    // Each new emission recomposes the screen and, through its key, restarts the effect that
    // reacts to the state.
    val state = viewModel.viewState.collectAsState()

    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState()
    // Kept with remember so the dialog flag survives recomposition. handleQuit sets it and
    // onQuitCancel clears it.
    val showQuitDialog = remember { mutableStateOf(false) }

    // The Unit key starts the scan once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        activityViewModel.startScanNetworkInfoForManual()
    }

    BackHandler {
        // System back passes the tracked focus state, while the on-screen back button passes false
        // and so always navigates.
        handleBack(focusManager, controller, isFocused.value)
    }

    // React to each new view state once, outside of composition
    LaunchedEffect(state.value) {
        when (val result = state.value) {
            is ViewModelResult.Processing -> logProcessing(result)
            is ViewModelResult.Success -> handleSuccess(activityViewModel, controller, result)
            is ViewModelResult.Failure -> logFailure(result)
        }
    }

    InputWiFiNameScreen(
        handleBack = {
            handleBack(focusManager, controller, false)
        },
        handleQuit = {
            handleQuit(showQuitDialog)
        },
        onContinue = { wifiName ->
            focusManager.clearFocus()
            viewModel.continueWithWifiName(wifiName)
        },
        showQuitDialog = showQuitDialog.value,
        onQuitConfirm = {
            controller.popBackStack(route = "HUB_GUIDE", inclusive = false)
        },
        onQuitCancel = {
            showQuitDialog.value = false
        }
    )

    DisposableEffect(Unit) {
        // Runs when this destination leaves composition, for example after navigating on to the
        // password route or popping back.
        onDispose {
            logger.warn("WindowActuatorWifiNameScreen leave composition")
            viewModel.reset()
        }
    }
}

private fun handleBack(focusManager: FocusManager, controller: NavController, isFocused: Boolean) {
    // While focused, one back press only clears focus and stays on this screen; a later press
    // pops.
    if (isFocused)
        focusManager.clearFocus()
    else
        controller.popBackStack(route = "SETUP_WIFI", inclusive = false)
}

private fun logFailure(result: ViewModelResult.Failure) {
    logger.warn("viewState failure in WindowActuatorWifiNameScreen")
}

private fun logProcessing(result: ViewModelResult.Processing<WindowActuatorWifiNameViewModel.ViewState>) {
    // The tag is matched as an exact string, so any other tag gets the generic message.
    when (result.tag) {
        "get_wifi_name" -> {
            logger.warn("viewState processing with GET_WIFI_NAME in WindowActuatorWifiNameScreen")
        }

        else -> {
            logger.warn("viewState processing with no value in WindowActuatorWifiNameScreen")
        }
    }
}

private fun handleQuit(showQuitDialog: MutableState<Boolean>) {
    showQuitDialog.value = true
}

private fun handleSuccess(
    activityViewModel: WindowActuatorSetupHubViewModel,
    controller: NavController,
    result: ViewModelResult.Success<WindowActuatorWifiNameViewModel.ViewState>
) {
    // Only WifiNameData leads to navigation; any other success value is just logged.
    when (val resultState = result.value) {
        is WindowActuatorWifiNameViewModel.ViewState.WifiNameData -> {
            // The name is stored before navigating, so the hub view model already holds it when
            // the password route opens.
            activityViewModel.setSelectedWifiName(resultState.wifiName)
            // A name "Home" gives the route "INPUT_PASSWORD/Home". The name is URL-encoded for the
            // password route's URLDecoder, then Uri-encoded for the navigation's own decoding.
            controller.navigate("INPUT_PASSWORD/" + Uri.encode(URLEncoder.encode(resultState.wifiName, StandardCharsets.UTF_8.name())))
        }

        else -> {
            logger.warn("viewState success with no data in WindowActuatorWifiNameScreen")
        }
    }
}
