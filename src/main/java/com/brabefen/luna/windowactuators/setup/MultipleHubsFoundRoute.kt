/*
 * Renders the setup step shown when more than one hub is found. It passes the activity's shared
 * view model, the nav controller and a quit callback to that screen.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.windowactuators.setup.view.WindowActuatorHubMultipleHubsFoundScreen

class MultipleHubsFoundRoute(private val activity: WindowActuatorSetupHubActivity,
                             private val navController: NavHostController) {
    @Composable
    fun showMultipleHubsFound(scope: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
        // The bound quitSetup reference lets the screen end setup without being handed the
        // activity.
        WindowActuatorHubMultipleHubsFoundScreen(activity.viewModel, navController,  QuitSetupReference(activity)::quitSetup)
    }
}
