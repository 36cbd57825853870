/*
 * Renders the motion detection sensitivity screen for a doorbell held in shared Compose state,
 * with back navigation done as a pop of the controller's stack.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * Motion detection sensitivity destination of CameraSettingsNavHost; shown only once a doorbell is loaded
 */
class MotionSensitivityDestination(
    private val doorbellState: MutableState<Doorbell?>,
    private val controller: NavHostController,
    private val model: CameraSettingsViewModel,
    private val sensitivity: Int
) {
    @Composable
    fun Content(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Reading the state's value during composition subscribes Content to it, so it recomposes
        // when a doorbell is set.
        val doorbell = getCameraState(doorbellState)
        // While no doorbell is loaded, Content emits nothing.
        if (doorbell != null) {
            // The constructor's sensitivity value is passed through as deviceId.
            CameraSubMotionDetectionSensitivity(
                viewModel = model,
                camera = doorbell,
                deviceId = sensitivity,
                onTopAppBarClickLeft = { controller.popBackStack() }
            )
        }
    }
}

internal fun getCameraState(doorbellState: State<Doorbell?>): Doorbell? = doorbellState.value
