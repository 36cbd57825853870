/*
 * Navigates to the wifi_setup_complete route when invoked, so it can be used directly as a click
 * callback.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.navigation.NavHostController

internal class WifiSetupCompleteNavAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("wifi_setup_complete")
    }
}
