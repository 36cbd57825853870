package com.brabefen.luna.ui.setup.setupWifi

import androidx.navigation.NavHostController

/**
 * Named function object for the permission screen's WiFi navigation callback.
 */
internal class NavigateToWifiList(
    private val navController: NavHostController,
) : () -> Unit {
    /**
     * Pushes WIFI_LIST above the permission screen, so back returns there.
     */
    override fun invoke() {
        navController.navigate("WIFI_LIST")
    }
}
