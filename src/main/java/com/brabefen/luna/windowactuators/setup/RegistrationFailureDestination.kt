/*
 * Shows the shared registration failure screen with support enabled; retry pops back to HUB_GUIDE,
 * help opens the window actuator help page, and quitting defers to the activity.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.common.universal.setup.DeviceRegistrationFailureScreen

/**
 * Navigation destination showing the device registration failure screen.
 */
class RegistrationFailureDestination(
    private val activity: WindowActuatorSetupHubActivity,
    private val controller: NavHostController
) {

    @Composable
    fun RegistrationFailureContent(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Try again keeps HUB_GUIDE on the stack (inclusive is false) and removes everything above
        // it, so registration restarts from the guide.
        DeviceRegistrationFailureScreen(
            onTryAgain = PopToHubGuideAction(controller),
            showSupportButton = true,
            onHelp = OpenHelpAction(activity),
            onUserQuitRegistration = RegistrationFailureQuitReference(activity)
        )
    }
}
