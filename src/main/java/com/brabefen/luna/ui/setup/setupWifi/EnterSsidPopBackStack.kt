package com.brabefen.luna.ui.setup.setupWifi

import androidx.navigation.NavHostController

/**
 * Named function object for the manual SSID back-navigation callback.
 */
internal class EnterSsidPopBackStack(
    private val navController: NavHostController,
) : () -> Unit {
    /**
     * Pops one entry, back to the permission screen or the list.
     */
    override fun invoke() {
        navController.popBackStack()
    }
}
