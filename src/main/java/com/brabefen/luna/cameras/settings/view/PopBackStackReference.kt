package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class PopBackStackReference(private val navController: NavHostController) : () -> Unit {
    /**
     * The boolean result is ignored; if nothing can be popped, nothing happens.
     */
    override fun invoke() {
        navController.popBackStack()
    }
}
