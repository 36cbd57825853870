/*
 * No-argument action that calls navigateUp on navController each time it is invoked.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.navigation.NavHostController

class NavigateUpAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
