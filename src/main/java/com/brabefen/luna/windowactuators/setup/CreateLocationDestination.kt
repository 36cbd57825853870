/*
 * Shows the create-location screen within the setup graph; it gets the activity's view model and
 * the nav controller, and its quit callback routes to the activity's onQuitSetup.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.windowactuators.setup.view.WASetupCreateLocationScreen

/**
 * Navigation destination showing the create location screen.
 */
class CreateLocationDestination(
    private val activity: WindowActuatorSetupHubActivity,
    private val controller: NavHostController
) {

    @Composable
    fun LocationContent(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // The same activity-owned view model the other setup destinations read, so setup state
        // carries across screens.
        val viewModel = activity.viewModel

        WASetupCreateLocationScreen(
            activityViewModel = viewModel,
            navController = controller,
            onQuitSetup = LocationQuitReference(activity)
        )
    }
}
