package com.brabefen.luna.ui.setup.setupWifi

import androidx.navigation.NavHostController

/**
 * Named function object for the error screen back-navigation callback.
 */
internal class ErrorPopBackStack(
    private val navController: NavHostController,
) : () -> Unit {
    /**
     * Pops the error entry, revealing the screen beneath it.
     */
    override fun invoke() {
        navController.popBackStack()
    }
}
