/*
 * Renders the device-location setup step for its navigation destination. It hands the screen the
 * activity's shared view model, the nav controller, the window's current status bar color and a
 * quit callback.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.windowactuators.setup.view.WASetupDeviceLocationScreen

class DeviceLocationRoute(private val activity: WindowActuatorSetupHubActivity,
                          private val navController: NavHostController) {
    @Composable
    fun showDeviceLocation(scope: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
        // A new DeviceLocationQuitReference is built on each composition. The screen receives only
        // its bound quitSetup reference, never the activity itself.
        WASetupDeviceLocationScreen(activity.viewModel,
            navController,
            activity.window.statusBarColor,
            DeviceLocationQuitReference(activity)::quitSetup
        )
    }
}
