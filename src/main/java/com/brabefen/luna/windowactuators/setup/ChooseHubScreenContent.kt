/*
 * Renders the choose-hub step of single-device window actuator setup as a navigation destination.
 * It hands the screen the activity's shared view model and the nav controller.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.windowactuators.setup.view.WASetupSingleChooseHubScreen

internal class ChooseHubScreenContent(
    private val activity: WindowActuatorSetupSingleDeviceActivity,
    private val navController: NavHostController,
) {

    @Composable
    fun AnimatedVisibilityScope.renderChooseHub(entry: NavBackStackEntry) {
        // setResult runs before finish() because the caller only receives code 1001 when the
        // activity finishes.
        WASetupSingleChooseHubScreen(
            model = activity.viewModel,
            controller = navController,
            onFinishActivity = {
                activity.setResult(1001)
                activity.finish()
            },
        )
    }
}
