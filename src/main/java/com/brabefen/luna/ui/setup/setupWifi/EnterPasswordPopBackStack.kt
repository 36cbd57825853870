package com.brabefen.luna.ui.setup.setupWifi

import androidx.navigation.NavHostController

/**
 * Named function object for the password screen back-navigation callback.
 */
internal class EnterPasswordPopBackStack(
    private val navController: NavHostController,
) : () -> Unit {
    /**
     * Returns to the list or the manual SSID screen, whichever opened it.
     */
    override fun invoke() {
        navController.popBackStack()
    }
}
