/*
 * Callback that calls navigateUp on the given nav controller, moving up one destination level.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.navigation.NavHostController

class SaveScreenNavigateUpAction(private val navController: NavHostController) : () -> Unit {

    override fun invoke() {
        navController.navigateUp()
    }
}
