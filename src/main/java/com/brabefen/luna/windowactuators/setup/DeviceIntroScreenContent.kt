package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.windowactuators.setup.view.WaSetupSingleDeviceIntroScreen

internal class DeviceIntroScreenContent(
    private val activity: WindowActuatorSetupSingleDeviceActivity,
    private val navController: NavHostController,
) {

    @Composable
    fun AnimatedVisibilityScope.renderDeviceIntro(entry: NavBackStackEntry) {
        // onIntent is served by plain startActivity, so no result returns here.
        // Finishing sets 1001 before finish(), as on the other screens.
        WaSetupSingleDeviceIntroScreen(
            activityViewModel = activity.viewModel,
            controller = navController,
            onFinishActivity = {
                activity.setResult(1001)
                activity.finish()
            },
            onIntent = {
                activity.startActivity(it)
            },
        )
    }
}
