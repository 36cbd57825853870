/*
 * Runs the registration step of window actuator setup by reacting to the shared view model's
 * state. On first composition it asks the view model for the registration resource; when that
 * arrives as a product image URL, the screen stores it and starts registration. A full or partial
 * database sync then navigates to the finish or failure-list route. Any failure navigates to the
 * failure route, adding a limit message for the two limit errors. Leaving composition resets the
 * view model.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.universal.setup.DeviceRegistrationScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.RegisterDeviceError
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupMultiDeviceViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WASetupRegisterDeviceScreen")

@Composable
fun WASetupRegisterDeviceScreen(activityViewModel: WindowActuatorSetupMultiDeviceViewModel,
                                controller: NavController = rememberNavController()
) {

    // Each new emission updates this state, and its value keys the effect below, so the screen
    // reacts once per distinct view state.
    val registrationResult = activityViewModel.viewState.collectAsState()
    // Stays empty until the view model reports the selected device image.
    val productImageUrl = remember { mutableStateOf("") }
    // Resolved here because stringResource is composable and cannot be called inside the
    // LaunchedEffect coroutine where these strings are used.
    val maxRemotesAllowed = stringResource(R.string.wa_setup_remote_limit)
    val maxWAsAllowed = stringResource(R.string.wa_setup_wa_limit)



    // A Unit key runs this only once each time the screen enters composition.
    LaunchedEffect(Unit) {
        activityViewModel.getRegistrationResourceForRegisteringDevice()
    }

    // The effect restarts only when the key changes by equality, so a repeated equal state is not
    // handled twice.
    LaunchedEffect(registrationResult.value) {
        val result = registrationResult.value
        when (result) {
            is ViewModelResult.Processing -> logger.debug("Processing")
            is ViewModelResult.Success -> {
                when (val value = result.value) {
                    is WindowActuatorSetupMultiDeviceViewModel.ViewState.SelectedDeviceImageUrl -> {
                        productImageUrl.value = value.productImage
                        // Registration is chained after the image result, so the request for the
                        // registration resource must come first.
                        activityViewModel.registerDevice()
                    }
                    is WindowActuatorSetupMultiDeviceViewModel.ViewState.SynchronizedDeviceDatabase -> {
                        controller.navigate("DEVICE_REGISTER_FINISH")
                    }
                    is WindowActuatorSetupMultiDeviceViewModel.ViewState.SynchronizedPartialDeviceDatabase ->
                        controller.navigate("DEVICE_REGISTER_FAILURE_LIST")
                    else -> { logger.debug("handle success with no value in WASetupRegisterDeviceScreen") }
                }
            }
            is ViewModelResult.Failure -> {
                logger.error("view model fail " + result.error)
                // Dispatches on the error's cause; causes other than the two limit errors fall
                // through to the plain failure route, which has no error_info.
                when (result.error.cause) {
                    is RegisterDeviceError.WANumberLimitError -> {
                        // The resolved limit text travels as the error_info route argument.
                        controller.navigate("DEVICE_REGISTER_FAILURE?error_info=${maxWAsAllowed}")
                    }
                    is RegisterDeviceError.RemoteNumberLimitError -> {
                        controller.navigate("DEVICE_REGISTER_FAILURE?error_info=${maxRemotesAllowed}")
                    }
                    else -> {
                        controller.navigate("DEVICE_REGISTER_FAILURE")
                    }
                }
            }
        }
    }


    DeviceRegistrationScreen(
        contentDescription = productImageUrl.value,
        scale = ContentScale.FillWidth,
        message = stringResource(R.string.wa_hub_setup_registering_hint)
    )


    // The dispose callback runs when the screen leaves composition, including after the
    // navigations above.
    DisposableEffect(key1 = Unit) {
        onDispose {
            logger.warn("WASetupRegisterDeviceScreen leave composition")
            activityViewModel.reset()
        }
    }
}
