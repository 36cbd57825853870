/*
 * Confirms a finished firmware update on a single-button screen, taking the product image from the
 * shared sensor view model and ignoring back presses. isDone only switches the button label
 * between done and continue, and onContinue runs in both cases, so the caller decides what happens
 * next.
 */
package com.brabefen.luna.doorpositionsensors.ota.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModel
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun DoorPositionSensorFirmwareUpdateSuccessScreen(
    doorPositionSensorViewModel: DoorPositionSensorViewModel,
    onContinue: () -> Unit,
    isDone: Boolean
) {
    // collectAsState reads the current image URL and recomposes when the flow emits a new one.
    SuccessContent(doorPositionSensorViewModel.productImageUrl.collectAsState().value, onContinue, isDone)

    // Back navigation is blocked on this screen
    BackHandler(onBack = {})
}

@Composable
private fun SuccessContent(imageUrl: String, onContinue: () -> Unit, isDone: Boolean) {
    SingleButtonInformationScreen(
        title = stringResource(id = R.string.all_device_updated),
        infoMessage = stringResource(id = R.string.all_device_updated_content),
        primaryButtonText = stringResource(id = if (isDone) R.string.all_done else R.string.all_continue),
        onPrimaryClick = { onContinue() },
        productImageUrl = imageUrl
    )
}

@Composable
@Preview
fun previewSuccessScreenDone() {
    // Together, the two previews cover both button labels.
    SuccessContent("", {}, true)
}

@Composable
@Preview
fun previewSuccessScreenContinue() {
    SuccessContent("", {}, false)
}
