/*
 * Holds a navigation controller so that a click calls navigateToImageBrightness on it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

private class ImageBrightnessClick(private val navController: NavHostController) {
    fun onClick() {
        navController.navigateToImageBrightness()
    }
}
