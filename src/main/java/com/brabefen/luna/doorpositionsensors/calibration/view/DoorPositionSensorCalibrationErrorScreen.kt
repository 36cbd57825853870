/*
 * Shows the door position sensor calibration error screen with a retry action and a quit dialog
 * that asks for confirmation first. Try again navigates the passed controller to the "CALIBRATION"
 * route. Close only sets a remembered flag, which brings up the alert, whose wording depends on
 * isCalibrating. Quit hides the alert and then calls onClose, while Cancel only hides it.
 */
package com.brabefen.luna.doorpositionsensors.calibration.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen
import com.pelnetro.design.composables.alerts.PelneTroAlert

@Composable
fun DoorPositionSensorCalibrationErrorScreen(
    controller: NavHostController = rememberNavController(),
    onClose: () -> Unit,
    isCalibrating: Boolean
) {
    // The flag starts false, so the alert is hidden on first show; remember keeps it across
    // recompositions but not across recreation of the composition.
    val showQuitCalibrationDialog = remember { mutableStateOf(false) }

    ErrorScreen(
        title = stringResource(id = R.string.all_error),
        message = stringResource(id = R.string.door_position_sensor_calibration_error_message),
        showBack = false,
        showClose = true,
        showTertiary = false,
        showSecondary = false,
        primaryText = stringResource(id = R.string.all_try_again),
        onPrimaryClick = {
            controller.navigate("CALIBRATION")
        },
        onCloseClick = {
            showQuitCalibrationDialog.value = true
        },
    )

    // The alert is composed only while the flag is true, and both buttons reset it, so either
    // choice removes the alert.
    if (showQuitCalibrationDialog.value) {
        // The Cancel string goes to the first button and Quit to the second; the second is the path that
        // calls onClose, after hiding the dialog.
        PelneTroAlert(
            title = when (isCalibrating) {
                true -> stringResource(id = R.string.exit_calibration)
                else -> stringResource(id = R.string.all_quit_setup_title)
            },
            text = when (isCalibrating) {
                true -> stringResource(id = R.string.door_position_sensor_calibration_quit_content)
                else -> stringResource(id = R.string.universal_setup_device_alert_quit_during_door_position_sensor)
            },
            secondButtonText = stringResource(id = R.string.all_quit),
            firstButtonText = stringResource(id = R.string.all_cancel),
            onFirstButtonClick = {
                showQuitCalibrationDialog.value = false
            },
            onSecondButtonClick = {
                showQuitCalibrationDialog.value = false
                onClose()
            }
        )
    }

    // With enabled passed as false, back presses are not intercepted here and do not open the
    // alert.
    BackHandler(false) { showQuitCalibrationDialog.value = true }
}

/**
 * Renders the screen with isCalibrating true, so the alert uses the calibration wording.
 */
@Composable
@Preview
fun DoorPositionSensorCalibrationErrorScreenPreview1() {
    DoorPositionSensorCalibrationErrorScreen(
        controller = rememberNavController(),
        isCalibrating = true,
        onClose = {}
    )
}

/**
 * Renders the screen with isCalibrating false, so the alert uses the setup wording.
 */
@Composable
@Preview
fun DoorPositionSensorCalibrationErrorScreenPreview2() {
    DoorPositionSensorCalibrationErrorScreen(
        controller = rememberNavController(),
        isCalibrating = false,
        onClose = {}
    )
}
