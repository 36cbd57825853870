/*
 * Renders the Wi-Fi password input step for a chosen network. It reads the network name from the
 * back stack entry's wa_network_name argument and URL-decodes it as UTF-8. It then passes the name
 * to the screen with the shared view model, nav controller and quit callback.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.windowactuators.setup.view.WindowActuatorInputWiFiPasswordScreen
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class WiFiPasswordRoute(private val activity: WindowActuatorSetupHubActivity,
                        private val navController: NavHostController) {
    @Composable
    fun showWiFiPasswordInput(scope: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
        // A missing arguments bundle or missing key falls back to an empty name rather than null.
        // URLDecoder then maps '+' to a space and decodes percent escapes, so "My+Net%21" becomes
        // "My Net!". A malformed escape such as "%G1" makes decode throw IllegalArgumentException.
        val encodedNetworkName : String = navBackStackEntry.arguments?.getString("wa_network_name") ?: ""
        // the network name arrives URL-encoded in the route argument
        val networkName = URLDecoder.decode(encodedNetworkName, StandardCharsets.UTF_8.name())
        val viewModel: WindowActuatorSetupHubViewModel = activity.viewModel
        // The screen gets the decoded name, not the encoded route argument.
        WindowActuatorInputWiFiPasswordScreen(viewModel,
            navController,
            networkName,
            WiFiPasswordQuitReference(activity)::quitSetup
        )
    }
}
