/*
 * Renders the hub registration finish screen for one navigation destination, sharing the hub
 * activity's view model and the nav controller. Each screen callback is an action object bound to
 * the activity: open the multi-device intro, add a device, return to the house, or start a forced
 * OTA update.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.windowactuators.setup.view.WASetupRegisterHubFinishScreen

class RegisterHubFinishComposable(private val activity: WindowActuatorSetupHubActivity, private val controller: NavHostController) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit{
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // The true and false fallbacks apply only when arguments is null; a present bundle without
        // the key reads false.
        WASetupRegisterHubFinishScreen(viewModel = activity.viewModel,
            isOnline = (backStackEntry.arguments?.getBoolean("wa_hub_online") ?: true),
            isOmniHub = (backStackEntry.arguments?.getBoolean("support_Omni_Hub") ?: false),
            isInLunaController = activity.lockId != null,
            navController = controller,
            launchMultiDevice = LaunchMultiDeviceIntro(activity),
            addDeviceToSystem = AddDeviceAction(activity),
            navigateBackToHouse = ClearStackToHouseAction(activity),
            launchOtaUpdate = LaunchOtaUpdateAction(activity))
    }
}
