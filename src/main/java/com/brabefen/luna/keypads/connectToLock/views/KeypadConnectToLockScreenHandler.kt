/*
 * Drives navigation for the connect-to-lock flow from the view model's state while rendering an
 * empty screen. Whenever the observed result changes, a Success is routed by its ViewState and a
 * Failure is logged and sent to the error route. Results that are neither Success nor Failure, and
 * null, cause no navigation.
 */
package com.brabefen.luna.keypads.connectToLock.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.keypads.connectToLock.viewModels.KeypadConnectToLockViewModel
import com.brabefen.luna.ui.common.EmptyScreen
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import org.slf4j.Logger

@Composable
fun KeypadConnectToLockScreenHandler(
    viewModel: KeypadConnectToLockViewModel,
    controller: NavController = rememberNavController(),
    LOG: Logger
) {
    val checkConnectLockState = viewModel.viewState.observeAsState()

    // Keyed on the current result, so each new result navigates once and recomposition with the
    // same result does not repeat it.
    LaunchedEffect(checkConnectLockState.getConnectionResult()) {
        checkConnectLockState.getConnectionResult().let { viewModelResult ->
            if (viewModelResult is ViewModelResult.Success) {
                navigateToNextScreen(controller, viewModelResult.value)
            } else if (viewModelResult is ViewModelResult.Failure) {
                logConnectionError(LOG, controller, viewModelResult.error)
            }
        }
    }

    EmptyScreen()
}

fun logConnectionError(
    logger: Logger,
    controller: NavController,
    viewModelException: ViewModelException
) {
    // The exception is logged through its string form before navigating away.
    logger.error("Error: Failed in KeypadConnectionToLock due to $viewModelException")
    controller.navigate(route = "ErrorConnectingKeypadToLockRoute")
}

fun navigateToNextScreen(
    navController: NavController,
    viewModelResultState: KeypadConnectToLockViewModel.ViewState
) {
    // Only these two states navigate; any other ViewState, such as DeleteKeypadSuccessful, is
    // ignored here.
    if (viewModelResultState is KeypadConnectToLockViewModel.ViewState.CompatibleLocksFound) {
        navController.navigate(route = "SelectLockScreenRoute")
    } else if (viewModelResultState is KeypadConnectToLockViewModel.ViewState.LockSelectedByUser) {
        navController.navigate("AddKeypadToLockScreenRoute")
    }
}

/**
 * Used both as the effect key and inside the effect, so both read the same State.
 */
fun State<ViewModelResult<KeypadConnectToLockViewModel.ViewState>?>.getConnectionResult(): ViewModelResult<KeypadConnectToLockViewModel.ViewState>? {
    // Access the value inside the State object
    return this.value
}
