/*
 * Wraps a navigation controller as a no-argument callback that pops its back stack once per call.
 */
package com.brabefen.luna.onboard.third.party

import androidx.navigation.NavHostController

internal class PopBackStackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
