/*
 * No-argument callback that navigates the held controller to the SUB_PRIVACY_ZONE_SELECTION route.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

class NavigateToZoneSelectionAction(private val controller: NavHostController) : () -> Unit {
    override fun invoke() = controller.navigate("SUB_PRIVACY_ZONE_SELECTION")
}
