/*
 * Navigates, when invoked with the current name, to the device name settings route for the stored
 * device id, treated as a window actuator hub.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.navigation.NavController

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.encodeBase64Url

internal class DeviceNameNavigation(
    private val navController: NavController,
    private val deviceId: String,
) : (String) -> Unit {
    private fun navigateToDeviceName(originalName: String) {
        // Device id and the hub's server type string form path segments, while the encoded name
        // goes in the query.
        val uri = "DEVICE_NAME_SETTINGS/" + deviceId + "/" +
            AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_HUB) +
            "?wa_device_name_base64=" + originalName.encodeBase64Url()
        navController.navigate(uri)
    }

    override fun invoke(originalName: String) {
        navigateToDeviceName(originalName)
    }

}
