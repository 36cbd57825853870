package com.brabefen.luna.windowactuators.settings.view

import android.net.Uri
import androidx.navigation.NavController

import com.brabefen.luna.commons.model.AAEDeviceType

internal class LocationNavigation(
    private val navController: NavController,
    private val deviceId: String,
) : (String?, String?) -> Unit {
    private fun navigateToLocation(locationId: String?, locationName: String?) {
        // A null or blank locationId drops both query arguments, so locationName is not sent.
        // Otherwise locationId is appended as it is, and locationName is encoded and appended only when present.
        val uri = if (locationId.isNullOrBlank()) {
            "DEVICE_LOCATION/" + deviceId + "/" +
                AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_HUB)
        } else {
            "DEVICE_LOCATION/" + deviceId + "/" +
                AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_HUB) +
                "?wa_location_id=" + locationId +
                if (locationName == null) "" else "&wa_location_name=" + Uri.encode(locationName)
        }
        navController.navigate(uri)
    }

    override fun invoke(locationId: String?, locationName: String?) {
        navigateToLocation(locationId, locationName)
    }
}
