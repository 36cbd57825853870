/*
 * Function object that pops the navigation back stack; it serves as the night-vision screen's top
 * app bar back action.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class NightVisionPopBackStackReference(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
