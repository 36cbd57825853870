package com.brabefen.luna.ui.setup.setupWifi

import androidx.navigation.NavHostController

/**
 * Named function object for the WiFi list manual SSID navigation callback.
 */
internal class WifiListNavigateToEnterSsid(
    private val navController: NavHostController,
) : () -> Unit {
    /**
     * Pushes ENTER_SSID above the list, so back returns to the list.
     */
    override fun invoke() {
        navController.navigate("ENTER_SSID")
    }
}
