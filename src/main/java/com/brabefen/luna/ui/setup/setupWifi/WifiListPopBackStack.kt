package com.brabefen.luna.ui.setup.setupWifi

import androidx.navigation.NavHostController

/**
 * Named function object for the WiFi list back-navigation callback.
 */
internal class WifiListPopBackStack(
    private val navController: NavHostController,
) : () -> Unit {
    /**
     * Pops one entry, returning to the screen that opened the list.
     */
    override fun invoke() {
        navController.popBackStack()
    }
}
