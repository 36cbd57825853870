/*
 * Wraps popBackStack as a reusable no-argument callback that returns to the previous destination.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.navigation.NavHostController

internal class PopBackStackAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
