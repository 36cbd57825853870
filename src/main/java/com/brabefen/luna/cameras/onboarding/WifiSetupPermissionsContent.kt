/*
 * Renders the Wi-Fi setup permissions screen, passing it the stored back callback unchanged plus
 * two action objects built from the same navigation controller.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.onboarding.screens.WifiSetupPermissionsScreen

// Destination content for the Wi-Fi setup permissions step of the camera onboarding graph.
internal class WifiSetupPermissionsContent(
    private val onBack: () -> Unit,
    private val controller: NavHostController,
) {
    @Composable
    fun Content(
        scope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Arguments are positional, so their order must match the screen's parameters; both
        // wrappers are constructed anew each time Content runs.
        WifiSetupPermissionsScreen(
            onBack,
            NavigateToScanAction(controller),
            PopBackStackReference(controller),
        )
    }
}
