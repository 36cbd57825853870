/*
 * Runs the door position sensor calibration flow in Compose, driven by the view model's uiState.
 * The screen draws an instruction page for the open or close step and lays a progress spinner over
 * it while that step is calibrating. It passes the Success and Error states to the nav
 * controller's SUCCESS and ERROR routes. The page's Next button calls calibrateForOpen or
 * calibrateForClose, and the state change that follows picks the next render. The system back
 * press is swallowed, and the page's back icon opens a quit dialog whose Quit button is the only
 * call to onClose.
 */
package com.brabefen.luna.doorpositionsensors.calibration.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.calibration.viewmodel.DoorPositionSensorCalibrationViewModel
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.alerts.PelneTroAlert

/**
 * isOpen only picks the quit dialog's wording, for example the exit-calibration strings when true
 * and the quit-setup strings when false; the flow itself does not depend on it.
 */
@Composable
fun DoorPositionSensorCalibrationScreen(
    controller: NavHostController = rememberNavController(),
    calibrationViewModel: DoorPositionSensorCalibrationViewModel,
    onClose: () -> Unit,
    isOpen: Boolean
) {
    // Collect calibration ViewModel UI state
    val uiState by calibrationViewModel.uiState.collectAsState()

    // Quit dialog visibility state
    val showQuitDialog = remember { mutableStateOf(false) }

    // Handle navigation based on calibration UI state
    LaunchedEffect(uiState.viewState) {
        // The effect restarts only when viewState changes, so each move into Success or Error
        // navigates once, not on every recomposition.
        when (uiState.viewState) {
            is DoorPositionSensorCalibrationViewModel.ViewState.Success -> {
                controller.navigate("SUCCESS")
            }
            is DoorPositionSensorCalibrationViewModel.ViewState.Error -> {
                controller.navigate("ERROR")
            }
            else -> Unit
        }
    }

    // Each Prepare and Calibrating pair shares one page, so the instructions stay drawn under the
    // spinner while a step runs; any other state draws nothing here.
    when (uiState.viewState) {
        DoorPositionSensorCalibrationViewModel.ViewState.PrepareForOpen,
        DoorPositionSensorCalibrationViewModel.ViewState.CalibratingForOpen -> {
            CalibrationActionScreen(
                illustration = { },
                message = stringResource(R.string.door_position_sensor_calibration_open_message),
                onNext = { calibrationViewModel.calibrateForOpen() },
                onBack = { showQuitDialog.value = true }
            )
        }
        // Next on this page calls calibrateForClose, so a tap while CalibratingForClose also
        // reaches the view model if the modal does not block input.
        DoorPositionSensorCalibrationViewModel.ViewState.PrepareForClose,
        DoorPositionSensorCalibrationViewModel.ViewState.CalibratingForClose -> {
            CalibrationActionScreen(
                illustration = { },
                message = stringResource(R.string.door_position_sensor_calibration_close_message),
                onNext = { calibrationViewModel.calibrateForClose() },
                onBack = { showQuitDialog.value = true }
            )
        }
        else -> Unit
    }

    // Show progress modal while calibrating
    if (
        uiState.viewState == DoorPositionSensorCalibrationViewModel.ViewState.CalibratingForOpen ||
        uiState.viewState == DoorPositionSensorCalibrationViewModel.ViewState.CalibratingForClose
    ) {
        // Declared after the page, so it draws on top of it.
        PelneTroProgressSpinnerModal(text = stringResource(R.string.all_calibrating_device))
    }

    // Quit confirmation dialog
    if (showQuitDialog.value) {
        // Both buttons reset showQuitDialog first; Quit then calls onClose, while Cancel leaves
        // the current step as it was.
        PelneTroAlert(
            title = stringResource(
                if (isOpen) R.string.exit_calibration else R.string.all_quit_setup_title
            ),
            text = stringResource(
                if (isOpen) {
                    R.string.door_position_sensor_calibration_quit_content
                } else {
                    R.string.universal_setup_device_alert_quit_during_door_position_sensor
                }
            ),
            firstButtonText = stringResource(R.string.all_cancel),
            secondButtonText = stringResource(R.string.all_quit),
            onFirstButtonClick = { showQuitDialog.value = false },
            onSecondButtonClick = {
                showQuitDialog.value = false
                onClose()
            }
        )
    }

    // The empty handler uses up the system back press, so the back icon and the quit dialog are
    // the only way out.
    BackHandler {
        // Block default back button while calibration setup is active
    }
}

/**
 * Shared setup page for open/close calibration instructions.
 */
@Composable
fun CalibrationActionScreen(
    illustration: @Composable (Modifier) -> Unit,
    message: String,
    onNext: () -> Unit,
    onBack: () -> Unit
) {
    // The title, Next label and visible back icon are fixed, so the open and close pages differ
    // only in message and callbacks.
    SingleButtonInformationScreen(
        title = stringResource(R.string.all_calibrate),
        image = illustration,
        infoMessage = message,
        showBackIcon = true,
        primaryButtonText = stringResource(R.string.universal_next),
        onPrimaryClick = onNext,
        onBackClick = onBack
    )
}

/**
 * Previews the open-step page with no-op callbacks and no illustration.
 */
@Composable
@Preview
fun DoorPositionSensorCalibrationOpenPreview() {
    CalibrationActionScreen(
        illustration = {},
        message = stringResource(R.string.door_position_sensor_calibration_open_message),
        onNext = {},
        onBack = {}
    )
}

/**
 * Previews the close-step page the same way.
 */
@Composable
@Preview
fun DoorPositionSensorCalibrationClosePreview() {
    CalibrationActionScreen(
        illustration = {},
        message = stringResource(R.string.door_position_sensor_calibration_close_message),
        onNext = {},
        onBack = {}
    )
}
