/*
 * Shows reset progress while watching the view model's UI state. When the view state becomes
 * Success, NoConnection or Error, it navigates to the "SUCCESS", "NO_CONNECTION" or "ERROR" route.
 * The progress image comes from the state's productImageUrl, and system back is swallowed.
 */
package com.brabefen.luna.doorpositionsensors.reset.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.reset.viewmodel.DoorPositionSensorResetViewModel
import com.brabefen.luna.ui.common.ProgressScreen

@Composable
fun DoorPositionSensorResetScreen(
    controller: NavHostController = rememberNavController(),
    resetViewModel: DoorPositionSensorResetViewModel
) {

    val uiState = resetViewModel.uiState.collectAsState()

    // The effect restarts only when viewState changes by equality, so a repeated equal state does
    // not navigate twice. Any other view state goes to the else branch and stays on this screen.
    LaunchedEffect(uiState.unwrapUiState().viewState) {
        uiState.unwrapUiState().viewState.let {
            when (it) {
                is DoorPositionSensorResetViewModel.ViewState.Success -> controller.navigate(
                    "SUCCESS"
                )
                is DoorPositionSensorResetViewModel.ViewState.NoConnection ->
                    controller.navigate(
                        "NO_CONNECTION"
                    )
                is DoorPositionSensorResetViewModel.ViewState.Error -> controller.navigate(
                    "ERROR"
                )
                else -> {}
            }
        }
    }

    // The progress content is drawn for every view state. The navigation above is what replaces
    // it.
    showProgress(
        uiState.unwrapUiState().productImageUrl
    )

    // Same pattern as the error screen: an empty handler consumes back presses while the reset
    // runs.
    BackHandler {
        // Back should not be enabled on Reset screen.
    }
}

// Progress content shown while the sensor is being reset.
@Composable
fun showProgress(productImageUrl: String) {
    ProgressScreen(
        title = stringResource(R.string.reset_door_position_sensor),
        progressMessage = stringResource(R.string.resetting_door_position_sensor_message),
        imageUrl = productImageUrl
    )
}

/**
 * Reading value during composition subscribes the caller, so a new UiState causes recomposition.
 */
fun State<DoorPositionSensorResetViewModel.UiState>.unwrapUiState() = value

@Preview
@Composable
fun DoorPositionSensorResetScreenPreview1() {
    // Calls showProgress directly because the full screen needs a view model.
    showProgress(productImageUrl = "")
}
