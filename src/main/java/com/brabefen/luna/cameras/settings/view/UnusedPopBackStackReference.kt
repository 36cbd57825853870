/*
 * Function object that pops the navigation back stack each time it is invoked.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class UnusedPopBackStackReference(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
