/*
 * Renders the device-name edit screen for one navigation entry. It reads the device id, type and a
 * Base64-URL-encoded name from the entry's arguments, decodes the name, and hands these, with the
 * activity's system id and the nav controller, to the edit screen.
 */
package com.brabefen.luna.windowactuators.settings

import com.brabefen.luna.R
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.decodeBase64Url
import com.brabefen.luna.windowactuators.settings.view.WAEditDeviceNameScreen

class EditDeviceNameComposable(
    private val activity: WADeviceSettingsActivity,
    private val controller: NavHostController,
) {

    @Composable
    fun renderEditDeviceName(animatedVisibilityScope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        val systemId = activity.systemId
        // A missing id becomes an empty string, not null.
        val deviceId = entry.arguments?.getString("wa_device_id") ?: ""
        val deviceType =
            AAEDeviceType.fromString(entry.arguments?.getString("wa_device_type"))
        val statusBarColor = activity.window.statusBarColor

        val deviceNameBase64 = entry.arguments?.getString("wa_device_name_base64")
        // Stays null when the argument is absent, so the screen gets no initial text.
        val deviceName = deviceNameBase64?.let { base64Param -> base64Param.decodeBase64Url() }

        WAEditDeviceNameScreen(
            systemId = systemId,
            deviceId = deviceId,
            deviceType = deviceType,
            controller = controller,
            titleRes = R.string.wa_settings_device_name,
            initialText = deviceName
        )
    }

}
