/*
 * Renders the device-location screen, combining ids held by the activity with device and location
 * arguments from the back stack entry; completing the screen finishes the whole activity through
 * FinishActivityRef.
 */
package com.brabefen.luna.windowactuators.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.windowactuators.settings.view.WADeviceLocationScreen

internal class LocationScreenRoute(
    private val activity: WADeviceSettingsActivity,
    private val controller: NavHostController
) {
    @Composable
    fun render(scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        val houseId = activity.houseId
        val systemId = activity.systemId
        // A missing device id, location id or location name each falls back to an empty string, so
        // none of these three reaches the screen as null.
        val deviceId = backStackEntry.arguments?.getString("wa_device_id") ?: ""
        val deviceType = AAEDeviceType.fromString(backStackEntry.arguments?.getString("wa_device_type"))
        val statusBarColor = activity.window.statusBarColor
        val locationId = backStackEntry.arguments?.getString("wa_location_id") ?: ""
        val locationName = backStackEntry.arguments?.getString("wa_location_name") ?: ""
        // Pairs the location id and name into one model; for example, an entry with neither
        // argument yields a location built from two empty strings.
        val locationModel = UniversalDeviceLocation(locationId, locationName)
        WADeviceLocationScreen(
            houseId = houseId,
            systemId = systemId,
            deviceId = deviceId,
            deviceType = deviceType,
            controller = controller,
            color = statusBarColor,
            location = locationModel,
            onDone = FinishActivityRef(activity)
        )
    }
}
