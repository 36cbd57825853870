/*
 * Holds a navigation controller so that a click calls navigateToVideoQuality on it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class VideoQualityClick(private val navController: NavHostController) {
    fun onClick() {
        navController.navigateToVideoQuality()
    }
}
