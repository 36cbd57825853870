/*
 * Renders the custom-location creation screen for a navigation destination, handing it the
 * activity's house id and the shared navigation controller.
 */
package com.brabefen.luna.windowactuators.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.windowactuators.settings.view.WACreateCustomLocationScreen

internal class CreateCustomLocationRoute(
    private val activity: WADeviceSettingsActivity,
    private val controller: NavHostController
) {
    @Composable
    fun render(scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // Read each time render runs, so the screen gets the activity's house id as it stands
        // then.
        val houseId = activity.houseId
        WACreateCustomLocationScreen(
            houseId = houseId,
            controller = controller
        )
    }
}
