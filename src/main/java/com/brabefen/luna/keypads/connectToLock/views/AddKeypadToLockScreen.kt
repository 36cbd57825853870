/*
 * Shows a progress screen while a keypad is attached to a lock, and moves the connection forward
 * one step each time the view model's state changes. The composable observes viewState, and a
 * LaunchedEffect keyed on it passes each success to handleViewState. That function calls the next
 * view model method (connect, fetch handshake key, open the BLE connection), whose result emits
 * the state that triggers the following step. Failures go to handleConnectError, which picks an
 * error route from the error's cause. On completion, the device version decides between running
 * the callback and navigating to a success route.
 */
package com.brabefen.luna.keypads.connectToLock.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.constants.SetupResourcesDeviceVersions
import com.brabefen.luna.keypads.connectToLock.viewModels.KeypadConnectToLockViewModel
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger

/**
 * Screen that connects a keypad to a lock. It drives the ViewModel through the
 * connect-to-lock API call, fetching the keypad handshake key and opening the
 * keypad BLE connection, then navigates on completion or on error.
 */
@Composable
fun AddKeypadToLockScreen(
    setupResourcesResponse: SetupResourcesResponse,
    viewModel: KeypadConnectToLockViewModel,
    navController: NavController,
    LOG: Logger,
    onConnectKeypadToLockCompleted: () -> Unit
) {
    // When true, this adds the "this may take a while" paragraph under the spinner.
    val shouldShowDelayedText by viewModel.shouldShowDelayedText.collectAsState()
    // Each new value emitted here restarts the LaunchedEffect below, which is what drives the step
    // sequence.
    val viewState by viewModel.viewState.observeAsState()
    // The isMercuryKeypad extension from SerialNumberCollectorUtil is applied to the keypad
    // serial; true selects setup_device_common as the title, otherwise all_setting_up_device.
    val title: String = if (with(SerialNumberCollectorUtil) { viewModel.keypad.serial.isMercuryKeypad() }) stringResource(R.string.setup_device_common) else stringResource(R.string.all_setting_up_device)

    // Keying on viewState means the block runs once per distinct state, so each step is started
    // once per emitted state.
    LaunchedEffect(viewState) {
        when (val currentViewState = viewState) {
            is ViewModelResult.Success -> {
                handleViewState(
                    model = viewModel,
                    response = setupResourcesResponse,
                    function = onConnectKeypadToLockCompleted,
                    controller = navController,
                    logger = LOG,
                    success = currentViewState
                )
            }
            is ViewModelResult.Failure -> {
                // Only the cause inside the ViewModelException decides which error screen is
                // shown.
                handleConnectError(navController = navController, error = currentViewState.error)
            }
            else -> throw IllegalStateException("Illegal View State: Should not reach the current ViewState")
        }
    }

    MainTheme {
        Surface {
            Scaffold(
                topBar = {
                    PelneTroTopBar(title = title)
                }
            ) { paddingValues ->

                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The branded image URL comes from the setup resources supplied by the caller,
                    // not from the view model.
                    ProductImage(modifier = Modifier
                        .padding(bottom = MainTheme.dimens.spacing20),
                        imageUrl = setupResourcesResponse.deviceBrandedImageURL, scale = ContentScale.Fit)
                    PelneTroProgressSpinner(text = stringResource(R.string.keypad_connect_to_device_setting_up_device))
                    // The delayed text is laid out below the spinner, with top padding to separate
                    // the two.
                    if (shouldShowDelayedText) PelneTroParagraphMediumText(modifier = Modifier.padding(top = MainTheme.dimens.spacing20),
                        text = stringResource(
                            R.string.keypad_connect_this_may_take_a_while))
                }
            }
        }
    }

    // The handler body is empty, so a back press triggers no action of its own while this screen
    // is shown.
    BackHandler {
        //Override Back Button
    }
}

/**
 * Maps one success state to the next action, so the flow runs LockSelectedByUser, then
 * ConnectToLockAPISuccess, then GetHandShakeKeySuccess, then ConnectKeypadToLockCompleted, each
 * state coming from the call made for the previous one.
 */
fun handleViewState(model: KeypadConnectToLockViewModel, response: SetupResourcesResponse,
                    function: () -> Unit, controller: NavController, logger: Logger,
                    success: ViewModelResult.Success<KeypadConnectToLockViewModel.ViewState>) {
    when(success.value) {
        is KeypadConnectToLockViewModel.ViewState.LockSelectedByUser -> model.connectLockToKeypad()
        is KeypadConnectToLockViewModel.ViewState.ConnectToLockAPISuccess -> {
            // The keypadId returned by the connect API call is the input for fetching the
            // handshake key.
            model.getKeypadHandshakeKey((success.value as KeypadConnectToLockViewModel.ViewState.ConnectToLockAPISuccess).keypadId)
        }
        is KeypadConnectToLockViewModel.ViewState.GetHandShakeKeySuccess -> {
            // The handshake key response is handed to the BLE step unchanged.
            model.openKeypadBLEConnection((success.value as KeypadConnectToLockViewModel.ViewState.GetHandShakeKeySuccess).keypadHandshakeKeysResponse)
        }
        is KeypadConnectToLockViewModel.ViewState.ConnectKeypadToLockCompleted -> {
            // For a version-1 keypad, the caller's callback handles what comes next; any other
            // version navigates to the success route on this controller.
            if(response.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version) {
                function()
            } else {
                controller.navigate("AddKeypadToLockSuccessRoute")
            }
        }
        else ->  logger.error("Illegal State for Handle Success in Keypad Connect to Lock ${success.value}")
    }
}

/**
 * Any cause outside these four types, including null, matches no branch, so no navigation happens.
 */
fun handleConnectError(navController: NavController, error: ViewModelException) {
    val currentError = error.cause
    when (currentError) {
        is KeypadConnectToLockViewModel.KeypadConnectToLockError.NetworkError -> {
            navController.navigate("ErrorCommunicationFailedRoute")
        }
        is KeypadConnectToLockViewModel.KeypadConnectToLockError.BleConnectionError -> {
           navController.navigate("ErrorBleCommunicationFailedRoute")
        }
        is KeypadConnectToLockViewModel.KeypadConnectToLockError.HandshakeError -> {
            navController.navigate("ErrorConnectingKeypadToLockRoute")
        }
        is KeypadConnectToLockViewModel.KeypadConnectToLockError.LockNotFoundError -> {
            navController.navigate("ErrorLockNotFoundRoute")
        }
    }
}
