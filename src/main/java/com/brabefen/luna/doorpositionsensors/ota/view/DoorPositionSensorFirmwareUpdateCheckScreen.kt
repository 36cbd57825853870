/*
 * Shows a progress screen while a view model checks for door position sensor firmware updates,
 * then navigates according to the result. The screen collects the view model's uiState flow and
 * draws the progress view with its product image. Each change of viewState reruns an effect that
 * picks the next route: an available version goes to an update route carrying that version, no
 * update goes to success, and an error goes to an error route.
 */
package com.brabefen.luna.doorpositionsensors.ota.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.ota.viewmodel.DoorPositionSensorFirmwareUpdateCheckViewModel
import com.brabefen.luna.ui.common.ProgressScreen

@Composable
fun DoorPositionSensorFirmwareUpdateCheckScreen(
    controller: NavController = rememberNavController(),
    firmwareUpdateCheckViewModel: DoorPositionSensorFirmwareUpdateCheckViewModel,
) {
    val uiState by firmwareUpdateCheckViewModel.uiState.collectAsState()

    // Keyed on viewState, so navigation runs once per state change rather than on every
    // recomposition; Init navigates nowhere.
    LaunchedEffect(uiState.viewState) {
        when (val viewState = uiState.viewState) {
            is DoorPositionSensorFirmwareUpdateCheckViewModel.ViewState.Init -> {}
            is DoorPositionSensorFirmwareUpdateCheckViewModel.ViewState.Available -> {
                controller.navigate("UPDATE/${viewState.firmwareVersion}")
            }
            is DoorPositionSensorFirmwareUpdateCheckViewModel.ViewState.NotAvailable -> {
                controller.navigate("SUCCESS")
            }
            is DoorPositionSensorFirmwareUpdateCheckViewModel.ViewState.Error -> {
                // The error route takes the check-failed code and puts 0.0 in its version segment.
                controller.navigate(
                    "ERROR/${DoorPositionSensorFirmwareUpdateErrorType.CHECK_FAILED.value}/0.0",
                )
            }
        }
    }

    CheckingUpdatesProgress(uiState.productImageUrl)

    // Swallow back presses while the update check is running
    BackHandler {}
}

@Composable
fun CheckingUpdatesProgress(productImageUrl: String) {
    ProgressScreen(
        title = stringResource(R.string.all_checking_updates),
        progressMessage = stringResource(R.string.all_checking_for_updates),
        imageUrl = productImageUrl,
    )
}

@Preview
@Composable
fun ScreenPreview(
) {
    // The preview passes an empty image URL.
    CheckingUpdatesProgress("")
}
