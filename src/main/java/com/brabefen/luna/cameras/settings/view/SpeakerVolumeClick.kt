/*
 * Holds a navigation controller so that a click calls navigateToSpeakerVolume on it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

private class SpeakerVolumeClick(private val navController: NavHostController) {
    fun onClick() {
        navController.navigateToSpeakerVolume()
    }
}
