package com.brabefen.luna.ui.setup.setupWifi

import androidx.navigation.NavHostController

/**
 * Named function object for the permission screen's manual SSID navigation callback.
 */
internal class NavigateToEnterSsid(
    private val navController: NavHostController,
) : () -> Unit {
    /**
     * Pushes ENTER_SSID; the route must match the host's destination name.
     */
    override fun invoke() {
        navController.navigate("ENTER_SSID")
    }
}
