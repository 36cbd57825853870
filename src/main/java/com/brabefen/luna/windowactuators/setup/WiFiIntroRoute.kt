/*
 * Renders the Wi-Fi intro setup step for its navigation destination. Small wrapper objects that
 * hold the activity supply its quit and app-settings actions.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.windowactuators.setup.view.WindowActuatorSetupWiFiIntroScreen

class WiFiIntroRoute(private val activity: WindowActuatorSetupHubActivity,
                     private val navController: NavHostController) {
    /**
     * Each composition builds new wrapper objects, so the bound callbacks passed below are new
     * instances every time this runs.
     */
    @Composable
    fun showWiFiIntro(scope: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
        // Shared activity view model, the nav controller, a quit callback, and a launcher for
        // BrabeFenUtils.getAppAndroidSettingsIntent.
        WindowActuatorSetupWiFiIntroScreen(activity.viewModel,
            navController,
            WiFiIntroQuitReference(activity)::quitSetup,
            WiFiIntroAppSettingsAction(activity)::openAppSettings
        )
    }
}
