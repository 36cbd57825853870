/*
 * Wraps popBackStack so a screen can go back through one method.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.navigation.NavHostController

class PopBackStackFunction(private val navController: NavHostController) {
    fun navigateBack() {
        navController.popBackStack()
    }
}
