/*
 * Renders the hub setup guide screen in the navigation graph. It passes in the activity's view
 * model, serial number and navigation controller, and routes the screen's callbacks back to the
 * activity.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.windowactuators.setup.view.WindowActuatorHubSetupGuideScreen

class GuideScreenContent(private val activity: WindowActuatorSetupHubActivity, private val controller: NavHostController) {
    @Composable
    fun renderGuideScreen(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // Back quits the whole setup through onQuitSetup, which sets the finish result and closes
        // the activity. The permission callback opens the app's system settings, and web-page
        // requests launch whatever intent the screen hands over.
        WindowActuatorHubSetupGuideScreen(
            model = activity.viewModel,
            controller = controller,
            serialNumber = activity.serialNumber,
            onBack = {
                activity.onQuitSetup()
            },
            onOpenPermissionSetting = {
                activity.startActivity(BrabeFenUtils.getAppAndroidSettingsIntent())
            },
            onWebPageIntent = {
                activity.startActivity(it)
            },
        )
    }
}
