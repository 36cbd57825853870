/*
 * Shows the Wi-Fi name screen, giving it the activity's shared view model and the nav controller;
 * unlike the other destinations here, it gets no quit callback.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.windowactuators.setup.view.WindowActuatorWifiNameScreen

/**
 * Navigation destination showing the Wi-Fi name screen.
 */
class WifiNameDestination(
    private val activity: WindowActuatorSetupHubActivity,
    private val controller: NavHostController
) {

    @Composable
    fun WifiNameContent(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // The same activity-owned instance the other setup destinations use.
        val viewModel = activity.viewModel

        WindowActuatorWifiNameScreen(
            activityViewModel = viewModel,
            controller = controller
        )
    }
}
