/*
 * Back-navigation callback that pops the top entry off the held controller's back stack, ignoring
 * the returned Boolean.
 */
package com.brabefen.luna.cameras.settings.schedules

import androidx.navigation.NavHostController

class PopBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        this.navController.popBackStack()
    }
}
