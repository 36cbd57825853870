/*
 * Wraps one back-stack pop on the navigation controller as a no-argument callback.
 */
package com.brabefen.luna.cameras.settings.schedules

import androidx.navigation.NavHostController

private class PopBackStackRef(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
