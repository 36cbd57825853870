/*
 * Shows a full-screen error after a failed door position sensor reset, picking the title and
 * message from the error type. "Try again" navigates to the "RESET" route and "Cancel" runs the
 * caller's onCancel. The system back press is swallowed, so one of these two buttons is the only
 * way off the screen. The previews render both handled error types.
 */
package com.brabefen.luna.doorpositionsensors.reset.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorResetErrorType
import com.brabefen.luna.ui.common.ErrorScreen

@Composable
fun DoorPositionSensorResetErrorScreen(
    controller: NavHostController = rememberNavController(),
    doorPositionSensorResetErrorType: DoorPositionSensorResetErrorType,
    onCancel: () -> Unit
) {
    // Only NO_CONNECTION and ERROR draw anything; any other value falls to the else branch and
    // leaves the screen blank, with back still blocked.
    when (doorPositionSensorResetErrorType) {
        // Both variants differ only in title and message; the buttons, callbacks and visibility
        // flags are the same, so change both together.
        DoorPositionSensorResetErrorType.NO_CONNECTION -> ErrorScreen(
            title = stringResource(R.string.reset_door_position_sensor_no_connection),
            message = stringResource(R.string.reset_door_position_sensor_no_connection_message),
            showBack = false,
            showClose = false,
            showTertiary = false,
            showSecondary = true,
            primaryText = stringResource(R.string.all_try_again),
            secondaryText = stringResource(R.string.all_cancel),
            onPrimaryClick = { controller.navigate("RESET") },
            onSecondaryClick = onCancel
        )
        DoorPositionSensorResetErrorType.ERROR -> ErrorScreen(
            title = stringResource(R.string.all_error),
            message = stringResource(R.string.reset_door_position_sensor_error_message),
            showBack = false,
            showClose = false,
            showTertiary = false,
            showSecondary = true,
            primaryText = stringResource(R.string.all_try_again),
            secondaryText = stringResource(R.string.all_cancel),
            onPrimaryClick = { controller.navigate("RESET") },
            onSecondaryClick = onCancel
        )
        else -> {}
    }

    // An enabled BackHandler with an empty body consumes the system back event while this screen
    // is composed. The navigation stack is not popped and the activity is not closed.
    BackHandler {
        // Back should not be enabled on Error screen.
    }
}

/**
 * Each preview passes its own remembered nav controller and an empty onCancel, so its buttons have
 * no visible effect.
 */
@Preview
@Composable
fun DoorPositionSensorResetErrorScreenPreview1() {
    DoorPositionSensorResetErrorScreen(
        controller = rememberNavController(),
        doorPositionSensorResetErrorType = DoorPositionSensorResetErrorType.NO_CONNECTION,
        onCancel = {}
    )
}

@Preview
@Composable
fun DoorPositionSensorResetErrorScreenPreview2() {
    DoorPositionSensorResetErrorScreen(
        controller = rememberNavController(),
        doorPositionSensorResetErrorType = DoorPositionSensorResetErrorType.ERROR,
        onCancel = {}
    )
}
