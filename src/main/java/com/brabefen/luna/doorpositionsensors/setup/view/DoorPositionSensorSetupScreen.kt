/*
 * Shows a progress screen while a door position sensor is being set up, and navigates away once
 * the view model reports a result. The view model's uiState flow drives both the image shown and
 * which route is opened.
 */
package com.brabefen.luna.doorpositionsensors.setup.view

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
import com.brabefen.luna.doorpositionsensors.setup.viewmodel.DoorPositionSensorSetupViewModel
import com.brabefen.luna.ui.common.ProgressScreen

@Composable
fun DoorPositionSensorSetupScreen(
    controller: NavController = rememberNavController(),
    setupViewModel: DoorPositionSensorSetupViewModel
) {
    val state by setupViewModel.uiState.collectAsState()

    // Keyed on viewState, so navigation runs once per distinct state change rather than on every
    // recomposition.
    LaunchedEffect(key1 = state.viewState) {
        when (state.viewState) {
            is DoorPositionSensorSetupViewModel.ViewState.Success -> {
                // An explicit cast is needed because state is a delegated property, so Kotlin
                // cannot smart-cast it.
                val doorPositionSensorId =
                    (state.viewState as DoorPositionSensorSetupViewModel.ViewState.Success).doorPositionSensorId
                val doorPositionSensorSerialNumber =
                    (state.viewState as DoorPositionSensorSetupViewModel.ViewState.Success).doorPositionSensorSerialNumber
                // For example, id 7 and serial AB12 give the route SETUP_SUCCESS/7/AB12.
                controller.navigate("SETUP_SUCCESS/$doorPositionSensorId/$doorPositionSensorSerialNumber")
            }
            is DoorPositionSensorSetupViewModel.ViewState.Error -> {
                controller.navigate("SETUP_ERROR")
            }
            else -> {}
        }
    }

    BackHandler(enabled = false) {
    }

    // The progress UI stays visible in every state until navigation replaces it.
    ShowSetupProgress(state.productImageUrl)
}

@Composable
fun ShowSetupProgress(imageUrl: String) {
    ProgressScreen(
        title = stringResource(R.string.all_setting_up_device),
        progressMessage = stringResource(R.string.all_setting_up_device_progress),
        imageUrl = imageUrl
    )
}

/**
 * Renders the progress layout alone, with no view model or navigation.
 */
@Preview
@Composable
fun DoorPositionSensorSetupPreview() {
    ShowSetupProgress(imageUrl = "")
}
