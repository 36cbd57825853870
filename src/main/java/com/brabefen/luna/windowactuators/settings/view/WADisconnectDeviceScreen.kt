/*
 * Shows the disconnect and reset screen for a window actuator remote or actuator, and reacts to
 * results from the settings view model and the device resource view model. Resource results fill
 * the product image state, and settings results move through handleViewState, onResetFailure or
 * onInProgressChanged, which write the shared disconnecting and failed flags. Those flags are
 * passed to the scaffold and to the negative banner. On reset success the screen calls the
 * caller's callback, then returns to the DEVICE_SETTINGS route. When the screen leaves composition
 * it calls model.reset.
 */
package com.brabefen.luna.windowactuators.settings.view

import android.content.Intent
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModelFactory
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.settings.FactoryResetError
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import com.brabefen.luna.windowactuators.settings.WADeviceSettingsActivity
import com.brabefen.luna.windowactuators.navroute.WADeviceSettingsRoute
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A single logger for the composable and all the top-level helpers below it.
 */
private val logger: Logger = LoggerFactory.getLogger("WADisconnectDeviceScreen")
@Composable
fun WADisconnectDeviceScreen(
    color: Int,
    model: WADeviceSettingsViewModel =
        hiltViewModel { factory: WADeviceSettingsViewModelFactory ->
            factory.create()
        },
    deviceId: String,
    deviceType: AAEDeviceType,
    failureReason: String?,
    controller: NavController = rememberNavController(),
    onRemoteResetSuccess: () -> Unit = {},
    onWaResetSuccess: () -> Unit = {},
    onWebPageIntent: (Intent) -> Unit = {},
    deviceResourceViewModel: DeviceResourceViewModel =
        hiltViewModel { factory: DeviceResourceViewModelFactory ->
            factory.create(
                when (deviceType) {
                    // Only these two device types map to a universal id; any other type passes
                    // null to the resource factory.
                    AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> UniversalDeviceId.WINDOW_ACTUATOR_REMOTE.value
                    AAEDeviceType.WINDOW_ACTUATOR_WA -> UniversalDeviceId.WINDOW_ACTUATOR_ACTUATOR.value
                    else -> null
                }
            )
        },
) {
    // True while the reset is in progress; drives the progress spinner and blocks back.
    val disconnectingState = remember { mutableStateOf(false) }
    // Set to true only by onResetFailure for a FactoryResetError, and set back to false when the
    // banner is dismissed.
    val failedState = remember { mutableStateOf(false) }
    // Passed to the scaffold; while it is true, back presses leave the screen in place.
    val dialogVisibleState = remember { mutableStateOf(false) }
    // Stays as the empty string until a successful resource result supplies an image URL.
    val productImageState = remember { mutableStateOf("") }
    val viewState = model.viewState.collectAsState()
    val systemUiController = rememberSystemUiController()
    // Holds null until the LiveData first emits.
    val deviceResourceState = deviceResourceViewModel.deviceResource.observeAsState()

    BackHandler {
        handleBackPress(controller, dialogVisibleState)
    }

    // Used as the effect key, so the effect below runs again each time a new result object
    // arrives.
    val deviceResourceResult = deviceResourceState.toDeviceResourceResult()
    LaunchedEffect(deviceResourceResult) {
        deviceResourceState.toDeviceResourceResult().apply {
            if (this is ViewModelResult.Success) {
                // A null mainImageUrls or a null productImage both fall back to "".
                productImageState.setProductImage(this.value.mainImageUrls?.productImage ?: "")
            } else {
                // This also runs for the initial null value, so the first composition logs this
                // error before any resource result arrives.
                logger.error(" Fail to loaded product image")
            }
        }
    }

    // It is registered after the first handler, so while the dialog is visible this one takes the
    // back press and nothing happens.
    BackHandler(enabled = dialogVisibleState.isDialogVisible()) {
        // Nothing happen
    }

    // A null result is skipped by the safe call. For Processing, the result's tag is passed on so
    // that onInProgressChanged can filter it.
    LaunchedEffect(viewState.toViewStateResult()) {
        viewState.toViewStateResult()?.apply {
            when (this) {
                is ViewModelResult.Success -> handleViewState(
                    systemUiController,
                    color,
                    deviceType,
                    onRemoteResetSuccess,
                    controller,
                    onWaResetSuccess,
                    onWebPageIntent,
                    model,
                    this
                )
                is ViewModelResult.Failure -> onResetFailure(disconnectingState, failedState, this)
                is ViewModelResult.Processing -> onInProgressChanged(
                    disconnectingState,
                    tag
                )
                else -> logger.debug("Unprocessed consequence")
            }
        }
    }

    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // A null failureReason is passed to the scaffold as "".
            WADisconnectDeviceScreenScaffold(
                deviceType,
                controller,
                disconnectingState,
                productImageState,
                dialogVisibleState,
                model,
                deviceId,
                failureReason ?: ""
            ).Content()
        }

        // WINDOW_ACTUATOR_WA uses its own string; every other type uses the generic one. Both are
        // formatted with the failure reason, or "" when it is null.
        val errorMessage = when (deviceType) {
            AAEDeviceType.WINDOW_ACTUATOR_WA -> stringResource(R.string.wa_reset_wa_fail, failureReason ?: "")
            else -> stringResource(R.string.wa_reset_fail,  failureReason ?: "")
        }
        // Visibility is bound to failedState, set when the reset fails; closing the banner writes
        // false back to that state.
        PelneTroNegativeBanner(
            message = errorMessage,
            backgroundColor = Color(color),
            visible = failedState.getBooleanState(),
            hasLeadingIcon = true,
            onDismiss = { failedState.setBooleanState(it) }
        )
    }

    // Keyed on Unit, so this is set up once and model.reset runs only when the screen leaves
    // composition.
    DisposableEffect(key1 = Unit) {
        onDispose {
            logger.warn("WADisconnectDeviceScreen leave composition")
            // This runs on every exit, whether the reset succeeded, failed, or the user navigated
            // back.
            model.reset()
        }
    }
}

/**
 * Only ResetDeviceSuccess and WebPageIntent cause any action. For a success, the status bar is
 * tinted with the screen color for every device type, but only remote and WA devices get a
 * callback and navigation.
 */
internal fun handleViewState(
    systemUiController: SystemUiController,
    color: Int,
    deviceType: AAEDeviceType,
    onRemoteResetSuccess: () -> Unit,
    controller: NavController,
    onWaResetSuccess: () -> Unit,
    onWebPageIntent: (Intent) -> Unit,
    model: WADeviceSettingsViewModel,
    result: ViewModelResult.Success<WADeviceSettingsViewModel.ViewState>
) {
    when (result.value) {
        is WADeviceSettingsViewModel.ViewState.ResetDeviceSuccess -> {
            systemUiController.setStatusBarColor(
                color = Color(color)
            )
            if (deviceType == AAEDeviceType.WINDOW_ACTUATOR_REMOTE) {
                onRemoteResetSuccess()
                // popBackStack returns false when no "DEVICE_SETTINGS" entry is on the back stack;
                // only then is the route navigated to fresh, with the device's settings route and everything
                // above it removed so back cannot return here.
                if (!controller.popBackStack("DEVICE_SETTINGS", false)) {
                    controller.navigate("DEVICE_SETTINGS") {
                        // getValue throws NoSuchElementException if REMOTE_SETTINGS has no entry
                        // in routesMap.
                        popUpTo(WADeviceSettingsActivity.routesMap.getValue(WADeviceSettingsRoute.REMOTE_SETTINGS)) {
                            inclusive = true
                        }
                    }
                }
            }
            if (deviceType == AAEDeviceType.WINDOW_ACTUATOR_WA) {
                onWaResetSuccess()
                // Does the same as the remote branch, except that it removes the WA_SETTINGS route
                // and everything above it.
                if (!controller.popBackStack("DEVICE_SETTINGS", false)) {
                    controller.navigate("DEVICE_SETTINGS") {
                        popUpTo(WADeviceSettingsActivity.routesMap.getValue(WADeviceSettingsRoute.WA_SETTINGS)) {
                            inclusive = true
                        }
                    }
                }
            }
        }
        is WADeviceSettingsViewModel.ViewState.WebPageIntent -> {
            // The cast matches the type checked by this branch, and the intent is handed to the
            // caller to launch.
            onWebPageIntent((result.value as WADeviceSettingsViewModel.ViewState.WebPageIntent).intent)
            // The view model is reset right after the intent is handed off.
            model.reset()
        }
        else -> {
            // Types that do not need to be processed
            logger.debug("Types that do not need to be processed")
        }
    }
}

/**
 * Pops the back stack only while no dialog is shown; otherwise the press is ignored.
 */
internal fun handleBackPress(controller: NavController, dialogVisibleState: MutableState<Boolean>) {
    if (!dialogVisibleState.isDialogVisible()) {
        controller.popBackStack()
    }
}

/**
 * Only a FactoryResetError clears the spinner and shows the banner. Any other failure only logs,
 * so a disconnecting flag that is already true stays true.
 */
internal fun onResetFailure(
    disconnectingState: MutableState<Boolean>,
    failedState: MutableState<Boolean>,
    result: ViewModelResult.Failure
) {
    if (result.cause is FactoryResetError) {
        disconnectingState.setBooleanState(false)
        // Set error tips
        failedState.setFailed(true)
    } else {
        // Type failure:ViewModelResult.Failure has no tag in WADisconnectDeviceScreen
        logger.warn("viewState failure with no tag in WADisconnectDeviceScreen")
    }
}

/**
 * Only the tag "disconnect_device_reset" turns the spinner on. Within this file, only
 * onResetFailure turns it off again.
 */
internal fun onInProgressChanged(
    disconnectingState: MutableState<Boolean>,
    inProgressType: Any?
) {
    if (inProgressType == "disconnect_device_reset") {
        disconnectingState.setBooleanState(true)
    } else {
        // In-progress types that do not need to be processed
        logger.debug("In-progress types that do not need to be processed")
    }
}

/**
 * This helper and the others below are plain reads or writes of value. The same
 * MutableState<Boolean> type backs the dialog, confirm and failed flags, so these names only show
 * which flag is meant.
 */
internal fun MutableState<Boolean>.isDialogVisible(): Boolean = this.value

internal fun MutableState<Boolean>.isConfirmed(): Boolean = this.value

internal fun MutableState<Boolean>.setConfirmed(isConfirmed: Boolean) {
    this.value = isConfirmed
}

internal fun MutableState<Boolean>.setFailed(isFailed: Boolean) {
    this.value = isFailed
}

/**
 * This helper is private and is used for both the disconnecting and failed flags.
 */
private fun MutableState<Boolean>.setBooleanState(state: Boolean) {
    this.value = state
}

private fun MutableState<Boolean>.getBooleanState(): Boolean {
    return this.value
}

internal fun MutableState<String>.getProductImageState(): String {
    return this.value
}

private fun MutableState<String>.setProductImage(state: String) {
    this.value = state
}

/**
 * Returns null until the resource LiveData has emitted.
 */
private fun State<ViewModelResult<DeviceResourcesResponse>?>.toDeviceResourceResult(): ViewModelResult<DeviceResourcesResponse>? {
    return this.value
}

/**
 * Widens the state's value to a nullable result, so callers use the safe call shown above.
 */
internal fun State<ViewModelResult<WADeviceSettingsViewModel.ViewState>>.toViewStateResult(): ViewModelResult<WADeviceSettingsViewModel.ViewState>? {
    return this.value as ViewModelResult<WADeviceSettingsViewModel.ViewState>?
}

@Preview
@Composable
fun WADisconnectDeviceScreenPreview() {
    // Passes only the required arguments; the defaults supply the view models, the navigation
    // controller and the no-op callbacks.
    com.brabefen.luna.windowactuators.settings.view.WADisconnectDeviceScreen(
        color = 0,
        deviceId = "H2L999999",
        deviceType = AAEDeviceType.WINDOW_ACTUATOR_WA,
        failureReason = "PreviewName",
    )
}
