/*
 * Shows the universal install-instructions screen for a camera. View instructions opens the
 * installation guide web page for its serial, and both completion choices go to the wi-fi
 * setup-complete navigation action on the given NavHostController.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.keypads.installInstructions.views.UniversalInstallInstructionsScreen

class InstallInstructionsContent(
    private val serialNumber: String,
    private val navController: NavHostController,
) {
    
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // Taken from the composition and held by the guide action, which uses it to launch the web
        // page.
        val context = LocalContext.current
        
        // Both "installed" and "skip for now" complete the setup; no later (close) handler here.
        UniversalInstallInstructionsScreen(
            onViewInstructions = InstallationGuideWebAction(context, serialNumber),
            onSkipForNow = WifiSetupCompleteNavAction(navController),
            onInstalled = WifiSetupCompleteNavAction(navController),
            onLater = null,
        )
    }
}
