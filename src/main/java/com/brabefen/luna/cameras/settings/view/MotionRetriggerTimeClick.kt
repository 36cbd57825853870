package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

/**
 * Keeps the controller, so the click handler can be invoked without parameters.
 */
private class MotionRetriggerTimeClick(private val navController: NavHostController) {
    fun onClick() {
        onMotionRetriggerTimeClicked(navController)
    }
}
