/*
 * Collects the Wi-Fi network name in the Wi-Fi switch flow and moves on to the password step. When
 * it first appears, it starts a network scan in the shared view model. It then watches the view
 * model's state: a WifiNameData result opens the INPUT_PASSWORD route, and other states are only
 * logged. A typed name goes to the view model through continueWithWifiName, and leaving
 * composition resets the view model.
 */
package com.brabefen.luna.windowactuators.wifiswitch.view

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.universal.setup.InputWiFiNameScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.wifiswitch.viewmodel.WaWifiSwitchViewModel
import org.slf4j.LoggerFactory
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

@Composable
fun WaWifiSwitchWifiNameScreen(
    viewModel: WaWifiSwitchViewModel,
    controller: NavController = rememberNavController(),
    onBack: () -> Unit = {}
) {
    // collectAsState turns the view model's state into Compose state, so each new value recomposes
    // the screen and restarts the effect keyed on it below.
    val state = viewModel.getViewState().collectAsState()
    val focusManager = LocalFocusManager.current

    val interactionSource = remember { MutableInteractionSource() }
    val isFocus = interactionSource.collectIsFocusedAsState()

    // Keyed on Unit, so the scan starts once each time the screen enters composition and not on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.startScanNetworkInfoForManual()
    }

    // Back first drops the input focus, otherwise returns to the Wi-Fi setup screen
    BackHandler {
        if (isFocus.value) {
            focusManager.clearFocus()
        } else {
            controller.popBackStack("SETUP_WIFI", false)
        }
    }

    // Keyed on the state value, so the block reruns whenever a new value arrives.
    LaunchedEffect(state.value) {
        when (state.value) {
            is ViewModelResult.Processing -> {
                // Processing tags only choose a log line and never change the UI.
                when ((state.value as ViewModelResult.Processing<WaWifiSwitchViewModel.ViewState>).tag) {
                    "get_wifi_name" -> {
                        logger.info("viewState processing with GET_WIFI_NAME in WaWifiSwitchWifiNameScreen")
                    }
                    else -> {
                        logger.warn("viewState processing with no value in WaWifiSwitchWifiNameScreen")
                    }
                }
            }
            is ViewModelResult.Success -> {
                (state.value as ViewModelResult.Success<WaWifiSwitchViewModel.ViewState>).value.let {
                    // Only WifiNameData leads to navigation; every other success payload is just
                    // logged.
                    when (it) {
                        is WaWifiSwitchViewModel.ViewState.WifiNameData -> {
                            // The name is URL-encoded for the password route's URLDecoder, then
                            // Uri-encoded for the navigation's own decoding.
                            controller.navigate("INPUT_PASSWORD/" + Uri.encode(URLEncoder.encode(it.wifiName, StandardCharsets.UTF_8.name())))
                        }
                        else -> {
                            logger.warn("viewState success with no data in WaWifiSwitchWifiNameScreen")
                        }
                    }
                }
            }
            is ViewModelResult.Failure -> {
                logger.warn("viewState failure in WaWifiSwitchWifiNameScreen")
            }
        }
    }

    // The app bar back pops to SETUP_WIFI like system back, while quitting is left to the caller's
    // onBack; continuing clears focus before the view model gets the entered name.
    InputWiFiNameScreen(
        title = stringResource(R.string.all_change_network),
        handleBack = {
            controller.popBackStack("SETUP_WIFI", false)
        },
        handleQuit = onBack,
        onContinue = {
            focusManager.clearFocus()
            viewModel.continueWithWifiName(it)
        },
        false
    )

    // onDispose runs whenever the screen leaves composition, whether by going back or by moving on
    // to another destination, so reset is called in both cases.
    DisposableEffect(Unit) {
        onDispose {
            logger.info("WaWifiSwitchWifiNameScreen leave composition")
            viewModel.reset()
        }
    }
}

private val logger = LoggerFactory.getLogger("WaWifiSwitchWifiNameScreen")
