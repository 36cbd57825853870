/*
 * Wraps a NavHostController as a no-argument callback that navigates up one level on each
 * invocation.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.navigation.NavHostController

internal class NavigateUpCallback(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
