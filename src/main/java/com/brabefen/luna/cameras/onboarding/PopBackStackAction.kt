/*
 * A reusable no-argument callback that pops the top destination of the given navigation
 * controller.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.navigation.NavHostController

/**
 * Launches the popBackStack.
 */
class PopBackStackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
