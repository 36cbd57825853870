/*
 * Function object that navigates the given controller to the "INSTALLING_UPDATES" route on each
 * call.
 */
package com.brabefen.luna.alarms.ota

import androidx.navigation.NavHostController

class AvailableNavigateCallback(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.navigate(route = "INSTALLING_UPDATES")
    }

}
