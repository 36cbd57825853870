/*
 * Holds a navigation controller so that a click calls navigateToSchedules on it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

private class SchedulesClick(private val navController: NavHostController) {
    fun onClick() {
        navController.navigateToSchedules()
    }
}
