package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

/**
 * Holds the controller, so callers only need to call onClick.
 */
private class NotificationModesClick(private val navController: NavHostController) {
    fun onClick() {
        onNotificationModesClicked(navController)
    }
}
