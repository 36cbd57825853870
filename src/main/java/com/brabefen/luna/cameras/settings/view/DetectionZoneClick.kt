/*
 * Holds a navigation controller so that a click calls navigateToDetectionZoneIntro on it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class DetectionZoneClick(private val navController: NavHostController) {
    fun onClick() {
        navController.navigateToDetectionZoneIntro()
    }
}
