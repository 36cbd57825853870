package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

/**
 * Function object that pops the back stack of the controller it was built with.
 */
internal class PopBackStackReference(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
