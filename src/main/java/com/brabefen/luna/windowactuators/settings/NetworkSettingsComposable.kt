/*
 * Renders the network settings screen for one navigation entry. It passes the activity's view
 * model and system id, plus the device id and type read from the entry's arguments. When the
 * screen requests a Wi-Fi switch, it starts the Wi-Fi switch activity with the system id, serial
 * number, BSSID and network name that the screen supplies.
 */
package com.brabefen.luna.windowactuators.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.settings.view.WANetworkSettingsScreen
import com.brabefen.luna.windowactuators.wifiswitch.WaWifiSwitchActivity

class NetworkSettingsComposable (
    private val activity: WADeviceSettingsActivity,
    private val controller: NavHostController
){
    @Composable
    fun renderNetworkSettings(animatedVisibilityScope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        val viewModel = activity.viewModel
        val systemId = activity.systemId
        // A missing device id becomes an empty string, not null.
        val deviceId = entry.arguments?.getString("wa_device_id") ?: ""
        val deviceType =
            AAEDeviceType.fromString(entry.arguments?.getString("wa_device_type"))

        // A null device type falls back to the hub type. Inside the callback, the lambda's
        // systemId parameter shadows the outer one, so the switch uses the screen's value. The
        // activity is started plainly, with no result expected back.
        WANetworkSettingsScreen(
            model = viewModel,
            controller = controller,
            systemId = systemId,
            houseId = deviceId,
            type = deviceType ?: AAEDeviceType.WINDOW_ACTUATOR_HUB,
            onGotoWifiSwitch = { systemId: String, serialNumber: String, bssid: String, wifiName: String ->
                activity.startActivity(
                    WaWifiSwitchActivity.createIntent(
                        context = activity,
                        systemId = systemId,
                        serialNumber = serialNumber,
                        bssid = bssid,
                        originalName = wifiName
                    )
                )
            }
        )
    }

}
