/*
 * Holds a navigation controller so that a click calls navigateToDoorbellNotificationModes on it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class DoorbellNotificationClick(private val navController: NavHostController) {
    fun onClick() {
        navController.navigateToDoorbellNotificationModes()
    }
}
