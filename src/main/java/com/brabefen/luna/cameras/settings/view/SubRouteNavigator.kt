/*
 * Navigates to whatever route string it is given, adding no prefix and doing no checking.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class SubRouteNavigator(private val navController: NavHostController) {
    fun navigateTo(it: String) {
        navController.navigate(
            route = it
        )
    }
}
