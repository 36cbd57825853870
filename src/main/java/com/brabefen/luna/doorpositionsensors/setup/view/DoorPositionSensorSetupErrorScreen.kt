/*
 * Shows the error step of door position sensor setup, picking the title and message from the given
 * error type. Every variant offers a try-again action that navigates to the "REGISTER_DEVICE"
 * route. A back press or the error screen's close callback raises a local flag that shows a quit
 * confirmation alert. Cancel clears the flag, while Quit clears it and then calls onClose. Three
 * previews render one error type each.
 */
package com.brabefen.luna.doorpositionsensors.setup.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorSetupErrorType
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorSetupErrorType.MULTIPLE_DEVICES_FOUND
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorSetupErrorType.NO_DEVICES_FOUND
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorSetupErrorType.SETUP_ERROR
import com.brabefen.luna.ui.common.ErrorScreen
import com.pelnetro.design.composables.alerts.PelneTroAlert

/**
 * onClose runs only after the user confirms Quit in the alert, never directly from the error
 * screen or a back press.
 */
@Composable
fun DoorPositionSensorSetupErrorScreen(
    controller: NavController = rememberNavController(),
    doorPositionSensorSetupErrorType: DoorPositionSensorSetupErrorType,
    onClose: () -> Unit
) {

    // Held with remember, so the flag survives recomposition but resets to false when this
    // composable leaves composition.
    var quitAlertShown by remember { mutableStateOf (false)}

    // The three branches differ only in their title and message strings; they share the same
    // try-again route and the same close behaviour.
    when (doorPositionSensorSetupErrorType) {
        SETUP_ERROR -> {
            ErrorScreen(
                title = stringResource(R.string.all_error),
                message = stringResource(R.string.door_position_sensor_setup_error_message),
                showBack = false,
                showClose = false,
                primaryText = stringResource(R.string.all_try_again),
                onCloseClick = { quitAlertShown = true },
                onPrimaryClick = {
                    controller.navigate("REGISTER_DEVICE")
                }
            )
        }
        NO_DEVICES_FOUND -> {
            ErrorScreen(
                title = stringResource(R.string.all_no_devices_found),
                message = stringResource(R.string.door_position_sensor_setup_no_devices_found_message),
                showBack = false,
                showClose = false,
                primaryText = stringResource(R.string.all_try_again),
                onCloseClick = { quitAlertShown = true },
                onPrimaryClick = {
                    controller.navigate("REGISTER_DEVICE")
                }
            )
        }
        MULTIPLE_DEVICES_FOUND -> {
            ErrorScreen(
                title = stringResource(R.string.all_multiple_devices_found),
                message = stringResource(R.string.door_position_sensor_setup_multiple_devices_found_message),
                showBack = false,
                showClose = false,
                primaryText = stringResource(R.string.all_try_again),
                onCloseClick = { quitAlertShown = true },
                onPrimaryClick = {
                    controller.navigate("REGISTER_DEVICE")
                }
            )
        }
    }

    // While this screen is composed, the system back press is intercepted, so it opens the quit
    // alert instead of popping the navigation stack.
    BackHandler (onBack = { quitAlertShown = true })

    // Both alert buttons reset the flag, so the alert is dismissed whichever one is tapped, and on
    // Quit it is cleared before onClose runs.
    if (quitAlertShown) {
        PelneTroAlert(title = stringResource(R.string.all_quit_setup_title), text = stringResource(id = R.string.universal_setup_device_alert_quit_during_door_position_sensor), firstButtonText = stringResource(R.string.all_cancel), onFirstButtonClick = { quitAlertShown = false }, secondButtonText = stringResource(R.string.all_quit), onSecondButtonClick = {
            quitAlertShown = false
            onClose()
        })
    }
}

/**
 * The empty trailing lambda is passed as onClose, so confirming Quit in the preview does nothing
 * beyond hiding the alert.
 */
@Composable
@Preview
fun DoorPositionSensorSetupErrorScreenPreview1() {
    DoorPositionSensorSetupErrorScreen(
        rememberNavController(),
        SETUP_ERROR
    ) { }
}

@Composable
@Preview
fun DoorPositionSensorSetupErrorScreenPreview2() {
    DoorPositionSensorSetupErrorScreen(
        rememberNavController(),
        NO_DEVICES_FOUND
    ) { }
}

@Composable
@Preview
fun DoorPositionSensorSetupErrorScreenPreview3() {
    DoorPositionSensorSetupErrorScreen(
        rememberNavController(),
        MULTIPLE_DEVICES_FOUND
    ) { }
}
