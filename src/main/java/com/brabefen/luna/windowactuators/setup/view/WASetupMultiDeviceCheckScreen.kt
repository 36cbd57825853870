/*
 * Drives the device-scan step of multi-device window actuator setup. On entry it asks the view
 * model to prepare, then reacts to each view state: it starts the scan, routes to the chooser or
 * the no-device screen, or shows a retryable error. The progress content stays on screen
 * throughout. The error screen and the quit dialog sit over it, each shown or hidden by its own
 * visibility flag. Leaving composition resets the view model.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.RegisterDeviceError
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupMultiDeviceViewModel

import org.slf4j.LoggerFactory

private val logger = LoggerFactory.getLogger("WASetupMultiDeviceCheckScreen")

@Composable
fun WASetupMultiDeviceCheckScreen(
    activityViewModel: WindowActuatorSetupMultiDeviceViewModel,
    controller: NavController = rememberNavController(),
    onFinishActivity: () -> Unit
) {
    // Collected as Compose state, so each new emission recomposes this screen and re-keys the
    // effect below.
    val viewState = activityViewModel.viewState.collectAsState()
    val isQuitDialogVisible = remember { mutableStateOf(false) }
    val isErrorVisible = remember { mutableStateOf(false) }
    // pending back navigation flag; the error actions do not set it
    val navigateBackPending = remember { mutableStateOf(false) }

    // The handler body only logs; it triggers no navigation or dialog.
    BackHandler {
        logger.debug("back handler at WASetupMultiDeviceCheckScreen")
    }

    // The scanning progress view is always composed underneath the error screen and the quit
    // dialog.
    WASetupMultiDeviceCheckContent(onQuitSetup = { isQuitDialogVisible.value = true })

    // Keyed on Unit, so preparation starts once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        activityViewModel.prepareForDeviceCheck()
    }

    // Restarts whenever the state value changes, so the chain advances one step per emission:
    // prepare, then PrepareDeviceCheckDone, then checkingForDevices, then SelectionDeviceList.
    LaunchedEffect(viewState.value) {
        when (val processedResults = viewState.value) {
            is ViewModelResult.Processing -> {
                val tag = processedResults.tag
                // Tags only choose a log message; processing states change nothing on screen.
                if (tag == "check_for_device") {
                    logger.debug("Processing checking for devices")
                } else if (tag == "prepare_device_check") {
                    logger.debug("Prepare device check for devices")
                } else {
                    logger.warn("viewState processing with no tag in WASetupMultiDeviceCheckScreen")
                }
            }
            is ViewModelResult.Success -> {
                val value = processedResults.value
                if (value is WindowActuatorSetupMultiDeviceViewModel.ViewState.PrepareDeviceCheckDone) {
                    activityViewModel.checkingForDevices()
                } else if (value is WindowActuatorSetupMultiDeviceViewModel.ViewState.SelectionDeviceList) {
                    // An empty list means the scan found nothing: zero devices routes to
                    // MULTI_DEVICE_NO_DEVICE, while one or more routes to CHOOSE_DEVICE.
                    if ((processedResults.value as WindowActuatorSetupMultiDeviceViewModel.ViewState.SelectionDeviceList).list.isEmpty()) {
                        controller.navigate("MULTI_DEVICE_NO_DEVICE")
                    } else {
                        controller.navigate("CHOOSE_DEVICE")
                    }
                } else {
                    logger.warn("viewState success with no data in WASetupMultiDeviceCheckScreen")
                }
            }
            is ViewModelResult.Failure -> {
                logger.error("view model fail ${processedResults.error}")
                // Only OtherError shows the retry screen; every other failure cause is handled the
                // same way as finding no device.
                if (processedResults.cause is RegisterDeviceError.OtherError) {
                    isErrorVisible.value = true
                } else {
                    controller.navigate("MULTI_DEVICE_NO_DEVICE")
                }
            }
        }
    }

    // Always composed, with isVisible deciding whether it shows. Try again hides it and calls
    // prepareForDeviceCheck, which runs the whole state chain above again.
    ErrorScreen(
        title = stringResource(R.string.dialog_title_error),
        message = stringResource(R.string.universal_setup_network_error_hint),
        primaryText = stringResource(R.string.try_again),
        showTertiary = false,
        onPrimaryClick = {
            isErrorVisible.value = false
            activityViewModel.prepareForDeviceCheck()
        },
        onSecondaryClick = {
            isErrorVisible.value = false
            // Passing false keeps MULTI_DEVICE_INTRO on the stack as the destination.
            controller.popBackStack("MULTI_DEVICE_INTRO", false)
        },
        onCloseClick = { isQuitDialogVisible.value = true },
        isVisible = isErrorVisible.value,
        showBack = false,
        showClose = true
)

    if (isQuitDialogVisible.value) {
        // onQuit clears both flags before calling onFinishActivity, so neither the dialog nor the
        // error screen stays marked visible.
        QuitConfirmationAlertDialog.Compose(
            type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
            onCancel = { isQuitDialogVisible.value = false },
            onQuit = {
                isQuitDialogVisible.value = false
                isErrorVisible.value = false
                onFinishActivity()
            }
        )
    }

    // Keyed on Unit, so the dispose block runs once, when this screen leaves composition, not on
    // recomposition.
    DisposableEffect(Unit) {
        onDispose {
            logger.warn("WASetupMultiDeviceCheckScreen leave composition")
            // clear when leave composition
            activityViewModel.reset()
        }
    }
}

@Preview
@Composable
fun WASetupMultiDeviceCheckScreenPreview() {
    // Previews only the progress content, with no view model or navigation.
    WASetupMultiDeviceCheckContent(onQuitSetup = {})
}

@Composable
fun WASetupMultiDeviceCheckContent(
    onQuitSetup: () -> Unit
) {
    // The close icon calls onQuitSetup, which the main screen maps to showing the quit
    // confirmation dialog.
    ProgressScreen(
        title = stringResource(R.string.wa_hub_setup_multi_device_intro_title),
        progressMessage = stringResource(R.string.wa_scanning_for_device),
        showCloseIcon = true,
        onClose = onQuitSetup
    )
}
