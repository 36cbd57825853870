/*
 * Passes a failure type to the shared Wi-Fi setup failure screen with no quit dialog. Trying again
 * pops the navigation back stack, getting help does nothing, and quitting calls the given
 * callback.
 */
package com.brabefen.luna.windowactuators.wifiswitch.view

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.ui.common.universal.setup.WiFiSetupFailureScreen
import com.brabefen.luna.ui.common.universal.setup.WifiFailureType

@Composable
fun WaWifiSwitchWifiFailureScreen(
    controller: NavController = rememberNavController(),
    failureType: WifiFailureType,
    onUserQuitWifiSetup: () -> Unit,
) {
    WiFiSetupFailureScreen(
        failureType = failureType,
        onTryAgain = { controller.popBackStack() },
        onGetHelp = {},
        showQuitDialog = false,
        onUserQuitAction = onUserQuitWifiSetup,
    )
}
