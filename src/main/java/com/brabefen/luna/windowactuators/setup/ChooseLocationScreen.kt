/*
 * Shows the location step of single-device setup, passing a shared location nav host the selected
 * window system's house id and callbacks built from the activity, controller and shared flag.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.ui.common.universal.location.ChooseLocationNavHost

class ChooseLocationScreen(
    private val activity: WindowActuatorSetupSingleDeviceActivity,
    private val controller: NavHostController,
    private val state: MutableState<Boolean>
) {

    @Composable
    fun Content(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        val windowSystem = activity.viewModel.obtainSelectedWindowSystem()
        // With no selected window system, the house id falls back to an empty string.
        val houseId = windowSystem?.houseId ?: ""
        // Only the quit callback is remembered; the other two are recreated on each recomposition.
        ChooseLocationNavHost(
            houseId = houseId,
            onNavigateBack = PopBackStackAction(controller),
            onAttemptQuitRegistrationClicked = remember { SetStateTrueAction(state) },
            onLocationSelected = SetLocationAndNavigateAction(activity, controller)
        )
    }
}
