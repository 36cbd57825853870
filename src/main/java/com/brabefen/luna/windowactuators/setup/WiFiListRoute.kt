/*
 * Renders the Wi-Fi network list setup step. It passes the activity's shared view model, the nav
 * controller, a quit callback and a callback that opens the app's settings.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.windowactuators.setup.view.WindowActuatorSetupWiFiListScreen

class WiFiListRoute(private val activity: WindowActuatorSetupHubActivity,
                    private val navController: NavHostController) {
    @Composable
    fun showWiFiList(scope: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
        // Both wrappers are rebuilt on each composition, and the screen receives only their
        // function references.
        WindowActuatorSetupWiFiListScreen(activity.viewModel,
            navController,
            WiFiListQuitReference(activity)::quitSetup,
            WiFiListAppSettingsAction(activity)::openAppSettings
        )
    }
}
