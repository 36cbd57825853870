/*
 * Shows the success screen after a door position sensor reset: the public overload reads the
 * product image URL from the shared view model and hands it, with fixed reset strings, to a
 * single-button information screen whose button calls onDone.
 */
package com.brabefen.luna.doorpositionsensors.reset.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModel
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun DoorPositionSensorResetSuccessScreen(
    doorPositionSensorViewModel: DoorPositionSensorViewModel,
    onDone: () -> Unit,
) {
    // collectAsState recomposes this screen whenever productImageUrl emits a new value.
    DoorPositionSensorResetSuccessScreen(
        imageUrl = doorPositionSensorViewModel.productImageUrl.collectAsState().value,
        onDone = onDone
    )
    // With enabled set to false, this handler does not intercept back presses.
    BackHandler(false) {}
}

@Composable
private fun DoorPositionSensorResetSuccessScreen(imageUrl: String, onDone: () -> Unit) {
    SingleButtonInformationScreen(
        title = stringResource(R.string.reset_door_position_sensor),
        infoMessage = stringResource(R.string.reset_door_position_sensor_success_message),
        primaryButtonText = stringResource(R.string.all_done),
        productImageUrl = imageUrl,
        onPrimaryClick = { onDone() },
    )
}

@Preview
@Composable
fun DoorPositionSensorResetSuccessScreenPreview() {
    DoorPositionSensorResetSuccessScreen(imageUrl = "", onDone = {})
}
