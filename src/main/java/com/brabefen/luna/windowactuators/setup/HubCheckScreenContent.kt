/*
 * Renders the hub-check step of single-device setup as a navigation destination. It passes the
 * activity's view model and nav controller so the screen can move on or end setup.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.windowactuators.setup.view.WaSetupSingleHubCheckScreen

internal class HubCheckScreenContent(
    private val activity: WindowActuatorSetupSingleDeviceActivity,
    private val navController: NavHostController,
) {

    @Composable
    fun AnimatedVisibilityScope.renderHubCheck(entry: NavBackStackEntry) {
        // Result code 1001 is set before finish() so that the caller receives it.
        WaSetupSingleHubCheckScreen(
            activityViewModel = activity.viewModel,
            controller = navController,
            onFinishActivity = {
                activity.setResult(1001)
                activity.finish()
            },
        )
    }
}
