/*
 * Holds a navigation controller so that a click calls navigateToMotionRetriggerTime on it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class MotionRetriggerTimeClick(private val navController: NavHostController) {
    fun onClick() {
        navController.navigateToMotionRetriggerTime()
    }
}
