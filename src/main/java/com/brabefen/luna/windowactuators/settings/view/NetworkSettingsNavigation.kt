/*
 * Navigates to the network settings route, built from the stored device id and the window actuator
 * hub's server type string.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.navigation.NavController

import com.brabefen.luna.commons.model.AAEDeviceType

internal class NetworkSettingsNavigation(
    private val navController: NavController,
    private val deviceId: String,
) : () -> Unit {
    override fun invoke() {
        val uri = "NETWORK_SETTINGS/" + deviceId + "/" +
            AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_HUB)
        navController.navigate(uri)
    }
}
