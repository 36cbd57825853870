package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

/**
 * Function object that pops the back stack of the controller it was built with: the close action
 * that pops one back stack entry when invoked.
 */
internal class PopBackStackReference(private val navController: NavHostController) : () -> Unit {
    /**
     * The boolean result is ignored; if nothing can be popped, nothing happens.
     */
    override fun invoke() {
        navController.popBackStack()
    }
}
