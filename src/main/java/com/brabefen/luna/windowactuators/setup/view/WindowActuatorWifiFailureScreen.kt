/*
 * Shows the shared Wi-Fi setup failure screen during window actuator setup and reacts to the setup
 * hub view model's state while it is open. When that state is a successful web page intent, the
 * intent is passed to onIntent and the view model is reset; processing, failures and other states
 * are only logged.
 */
package com.brabefen.luna.windowactuators.setup.view

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.ui.common.universal.setup.WiFiSetupFailureScreen
import com.brabefen.luna.ui.common.universal.setup.WifiFailureType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import org.slf4j.LoggerFactory

private val log = LoggerFactory.getLogger("WindowActuatorWifiFailureScreen")

@Composable
fun WindowActuatorWifiFailureScreen(
    activityViewModel: WindowActuatorSetupHubViewModel,
    controller: NavController = rememberNavController(),
    failureType: WifiFailureType,
    onUserQuitWifiSetup: () -> Unit,
    onIntent: (Intent) -> Unit = {}
) {
    val viewState = activityViewModel.viewState.collectAsState()
    // Keyed on the current result, so the effect reruns whenever the collected value changes, not
    // on every recomposition.
    LaunchedEffect(
        viewState.unwrapResult()
    ) {
        when (val result: ViewModelResult<WindowActuatorSetupHubViewModel.ViewState> =
            viewState.unwrapResult()) {
            is ViewModelResult.Processing -> log.debug("Processing")
            is ViewModelResult.Success -> {
                onIntent.handleViewState(activityViewModel, result.value)
            }
            is ViewModelResult.Failure -> log.error("view model fail ${result.error}")
        }
    }

    WiFiSetupFailureScreen(
        failureType,
        onTryAgain = { controller.popBackStack() },
        onGetHelp = { activityViewModel.getHelpIntent() },
        showQuitDialog = true,
        onUserQuitAction = onUserQuitWifiSetup
    )
}

private fun ((Intent) -> Unit).handleViewState(
    viewModel: WindowActuatorSetupHubViewModel,
    vs: WindowActuatorSetupHubViewModel.ViewState
) {
    when (vs) {
        is WindowActuatorSetupHubViewModel.ViewState.WebPageIntent -> {
            this(vs.intent)
            viewModel.reset()
        }
        else -> {
            log.debug("Types that do not need to be processed")
        }
    }
}

/**
 * Reading value during composition ties the caller to changes in the collected state.
 */
private fun State<ViewModelResult<WindowActuatorSetupHubViewModel.ViewState>>.unwrapResult() =
    this.value
