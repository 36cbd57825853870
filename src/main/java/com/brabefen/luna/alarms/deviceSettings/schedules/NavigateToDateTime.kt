/*
 * Wraps navigation to the AddScheduleDateTime route as a no-argument function value.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.navigation.NavHostController


class NavigateToDateTime(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(route = "AddScheduleDateTime")
    }
}
