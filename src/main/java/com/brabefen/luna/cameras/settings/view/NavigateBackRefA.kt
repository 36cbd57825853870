/*
 * Wraps a navigation controller as a no-argument callback that calls
 * DetectionZoneIntroContent.navigateBackToDetectionZoneIntro with it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

class NavigateBackRefA(private val controller: NavHostController) : () -> Unit {
    override fun invoke() = DetectionZoneIntroContent.navigateBackToDetectionZoneIntro(controller)
}
