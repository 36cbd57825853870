/*
 * Holds a navigation controller so that a click calls navigateToPrivacyZoneIntro on it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class PrivacyZoneClick(private val navController: NavHostController) {
    fun onClick() {
        navController.navigateToPrivacyZoneIntro()
    }
}
