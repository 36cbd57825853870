/*
 * Shows a progress screen while a door position sensor firmware update runs, reading the view
 * model's uiState flow and navigating to a success or error destination when its viewState
 * changes. The screen keeps the display awake and ignores back presses so the user cannot leave
 * mid-update.
 */
package com.brabefen.luna.doorpositionsensors.ota.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.ota.viewmodel.DoorPositionSensorFirmwareUpdateViewModel
import com.brabefen.luna.ui.common.ProgressBarScreen
import com.brabefen.luna.utils.KeepScreenOn

@Composable
fun DoorPositionSensorFirmwareUpdateScreen(
    controller: NavController = rememberNavController(),
    firmwareUpdateViewModel: DoorPositionSensorFirmwareUpdateViewModel
) {
    val state = firmwareUpdateViewModel.uiState.collectAsState()

    KeepScreenOn()

    // Keyed on viewState alone, so progress updates recompose the UI without restarting this
    // effect, and each state transition navigates at most once.
    LaunchedEffect(state.value.viewState) {
        when (state.value.viewState) {
            is DoorPositionSensorFirmwareUpdateViewModel.ViewState.Init,
            DoorPositionSensorFirmwareUpdateViewModel.ViewState.Updating -> Unit

            is DoorPositionSensorFirmwareUpdateViewModel.ViewState.Success -> {
                controller.navigate("SUCCESS")
            }

            is DoorPositionSensorFirmwareUpdateViewModel.ViewState.Error -> {
                // The error route appends the error type value and the firmware version as path
                // segments, giving "ERROR/<type value>/<firmwareVersion>".
                controller.navigate(
                    "ERROR" +
                        "/${DoorPositionSensorFirmwareUpdateErrorType.UPDATE_FAILED.value}" +
                        "/${state.value.firmwareVersion}"
                )
            }
        }
    }

    // Drawn in every state, including Success and Error, until navigation replaces this screen.
    UpdatingContent(state.value.productImageUrl, state.value.progress)

    // Back navigation is blocked while the update runs
    BackHandler(onBack = {})
}

@Composable
private fun UpdatingContent(productImageUrl: String, progress: Float) {
    ProgressBarScreen(
        title = stringResource(id = R.string.all_updating),
        progressMessage = stringResource(id = R.string.all_updating_your_device),
        progressMessageExtra = stringResource(id = R.string.all_updating_content),
        productImageUrl = productImageUrl,
        progress = progress
    )
}

@Composable
@Preview
fun previewDoorPositionSensorFirmwareUpdateScreen() {
    // The preview uses an empty image URL and a progress value of 0.2f.
    UpdatingContent("", 0.2f)
}
