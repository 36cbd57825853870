package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.windowactuators.setup.view.WaSetupSingleGuideHubSetupScreen

internal class GuideHubSetupScreenContent(
    private val activity: WindowActuatorSetupSingleDeviceActivity,
    private val navController: NavHostController,
) {

    @Composable
    fun AnimatedVisibilityScope.renderGuideHubSetup(entry: NavBackStackEntry) {
        // Hub setup goes through setupResultLauncher, so its outcome comes back to this activity.
        // No serial number is known yet and the universal device id is the window actuator hub. Finishing
        // reports 1001 like the sibling screens.
        WaSetupSingleGuideHubSetupScreen(
            activityViewModel = activity.viewModel,
            controller = navController,
            onGotoSetupHubFlow = {
                activity.setupResultLauncher.launch(
                    WindowActuatorSetupHubActivity.createIntent(
                        context = activity,
                        serialNumber = null,
                        udId = UniversalDeviceId.WINDOW_ACTUATOR_HUB.value,
                    )
                )
            },
            onFinishActivity = {
                activity.setResult(1001)
                activity.finish()
            },
        )
    }
}
