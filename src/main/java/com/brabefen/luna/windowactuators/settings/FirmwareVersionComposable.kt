/*
 * Renders the firmware version screen for one navigation entry. It passes the activity's view
 * model, its system id, and the device id and type read from the entry's arguments. When the
 * screen asks for an OTA update, it launches the update activity through the activity's result
 * launcher, so the outcome returns to that activity.
 */
package com.brabefen.luna.windowactuators.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.ota.WaOtaUpdateActivity
import com.brabefen.luna.windowactuators.settings.view.WAFirmwareVersionScreen

class FirmwareVersionComposable (
    private val activity: WADeviceSettingsActivity,
    private val controller: NavHostController
) {

    @Composable
    fun renderFirmwareVersion(animatedVisibilityScope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        val viewModel = activity.viewModel
        val systemId = activity.systemId
        val deviceId = entry.arguments?.getString("wa_device_id") ?: ""
        val deviceType =
            AAEDeviceType.fromString(entry.arguments?.getString("wa_device_type"))

        // A null device type falls back to the hub type. The OTA intent uses the activity's system
        // id rather than this entry's device id, with forceUpdate set to false.
        WAFirmwareVersionScreen(
            model = viewModel,
            controller = controller,
            houseId = systemId,
            systemId = deviceId,
            type = deviceType ?: AAEDeviceType.WINDOW_ACTUATOR_HUB,
            onNavigateToOTA = {
                activity.resultLauncher.launch(
                    WaOtaUpdateActivity.createIntent(
                        context = activity,
                        systemId = activity.systemId,
                        forceUpdate = false
                    )
                )
            }
        )
    }

}
