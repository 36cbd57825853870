/*
 * Navigates to the firmware version route for the stored device id.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.navigation.NavController

import com.brabefen.luna.commons.model.AAEDeviceType

internal class FirmwareVersionNavigation(
    private val navController: NavController,
    private val deviceId: String,
) : () -> Unit {
    override fun invoke() {
        // The type segment is always the window actuator hub's server string, whatever device the
        // id refers to.
        val uri = "FIRMWARE_VERSION/" + deviceId + "/" +
            AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_HUB)
        navController.navigate(uri)
    }
}
