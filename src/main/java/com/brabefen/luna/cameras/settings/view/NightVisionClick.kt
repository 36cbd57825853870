/*
 * Holds a navigation controller so that a click calls navigateToNightVision on it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class NightVisionClick(private val navController: NavHostController) {
    fun onClick() {
        navController.navigateToNightVision()
    }
}
