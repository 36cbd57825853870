/*
 * Holds a navigation controller so that a click calls navigateToClipLength on it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class ClipLengthClick(private val navController: NavHostController) {
    fun onClick() {
        navController.navigateToClipLength()
    }
}
