/*
 * Holds a navigation controller so that a click calls navigateToMotionDetectionSensitivity on it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class MotionSensitivityClick(private val navController: NavHostController) {
    fun onClick() {
        navController.navigateToMotionDetectionSensitivity()
    }
}
