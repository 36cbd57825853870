/*
 * Shows a full-screen error for a failed door position sensor firmware check or update, picking
 * the title, message and retry route from the error type. Both variants offer a try-again button
 * that navigates the supplied NavController and an update-later button that passes control back to
 * the caller through onUpdateLater. System back presses are consumed, and the back and close
 * controls are turned off.
 */
package com.brabefen.luna.doorpositionsensors.ota.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

/**
 * firmwareVersion is used only in the UPDATE_FAILED branch, where it becomes part of the retry
 * route; CHECK_FAILED ignores it.
 */
@Composable
fun DoorPositionSensorFirmwareUpdateErrorScreen(
    controller: NavController = rememberNavController(),
    errorType: DoorPositionSensorFirmwareUpdateErrorType,
    firmwareVersion: String,
    onUpdateLater: () -> Unit,
) {
    // This when covers every enum constant, so adding an error type requires a new branch here.
    when (errorType) {
        // Try again navigates to the "CHECK" route, which takes no arguments.
        DoorPositionSensorFirmwareUpdateErrorType.CHECK_FAILED -> {
            ErrorScreen(
                title = stringResource(R.string.all_error),
                message = stringResource(R.string.all_update_error_content),
                showBack = false,
                showClose = false,
                showSecondary = true,
                showTertiary = false,
                primaryText = stringResource(R.string.all_try_again),
                secondaryText = stringResource(R.string.all_update_later),
                onPrimaryClick = {
                    controller.navigate("CHECK")
                },
                onSecondaryClick = {
                    onUpdateLater()
                },
            )
        }

        // Try again builds its route from firmwareVersion: version 1.2.0 gives "UPDATE/1.2.0", and
        // an empty version gives "UPDATE/".
        DoorPositionSensorFirmwareUpdateErrorType.UPDATE_FAILED -> {
            ErrorScreen(
                title = stringResource(R.string.all_update_failed),
                message = stringResource(R.string.door_position_sensor_update_error_message),
                showBack = false,
                showClose = false,
                showSecondary = true,
                showTertiary = false,
                primaryText = stringResource(R.string.all_try_again),
                secondaryText = stringResource(R.string.all_update_later),
                onPrimaryClick = {
                    controller.navigate("UPDATE/$firmwareVersion")
                },
                onSecondaryClick = {
                    onUpdateLater()
                },
            )
        }
    }

    // Back presses are swallowed on this screen
    BackHandler { }
}

/**
 * The previews pass a fresh NavController, an empty firmware version and a no-op update-later
 * callback.
 */
@Preview
@Composable
fun CheckFailedPreview() {
    DoorPositionSensorFirmwareUpdateErrorScreen(
        rememberNavController(),
        DoorPositionSensorFirmwareUpdateErrorType.CHECK_FAILED,
        "",
        {},
    )
}

@Preview
@Composable
fun UpdateFailedPreview() {
    DoorPositionSensorFirmwareUpdateErrorScreen(
        rememberNavController(),
        DoorPositionSensorFirmwareUpdateErrorType.UPDATE_FAILED,
        "",
        {},
    )
}
