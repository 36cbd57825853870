/*
 * Holds a navigation controller so that a click calls navigateToNotificationModes on it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class NotificationModesClick(private val navController: NavHostController) {
    fun onClick() {
        navController.navigateToNotificationModes()
    }
}
