/*
 * Renders the hub Wi-Fi failure screen for one navigation destination, sharing the hub activity's
 * view model and the nav controller. Quitting Wi-Fi setup pops back to the HUB_GUIDE destination,
 * and intents from the screen are started from the activity.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.ui.common.universal.setup.WifiFailureType
import com.brabefen.luna.windowactuators.setup.view.WindowActuatorWifiFailureScreen

class WifiFailureComposable(private val activity:WindowActuatorSetupHubActivity, private val controller: NavHostController) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit{
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // With null arguments the code uses WIFI_OTHER_ERROR's value; a present bundle without the
        // key gives 0 instead.
        WindowActuatorWifiFailureScreen(activityViewModel = activity.viewModel,
            controller = controller,
            failureType = WifiFailureType.from(backStackEntry.arguments?.getInt("wa_wifi_failure_type")
                ?: WifiFailureType.WIFI_OTHER_ERROR.value),
            onUserQuitWifiSetup = PopToHubGuide(controller),
            onIntent = StartIntentAction(activity))
    }


}
