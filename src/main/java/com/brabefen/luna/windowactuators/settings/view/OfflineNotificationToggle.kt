/*
 * Turns a switch state into a view model request that turns offline notifications on or off for
 * one window actuator hub, identified by the stored id and name.
 */
package com.brabefen.luna.windowactuators.settings.view

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.model.WindowActuatorNotificationEvent
import com.brabefen.luna.windowactuators.settings.viewmodel.WAHubSettingsViewModel

internal class OfflineNotificationToggle(
    private val viewModel: WAHubSettingsViewModel,
    private val deviceId: String,
    private val deviceName: String,
) : (Boolean) -> Unit {
    /**
     * The Boolean is passed through unchanged; the device type is the hub, not the system, and
     * OFFLINE is the only event listed.
     */
    private fun enableOfflineNotifications(event: Boolean) {
        viewModel.enableWindowActuatorHubNotifications(
            deviceId,
            deviceName,
            event,
            AAEDeviceType.WINDOW_ACTUATOR_HUB,
            WindowActuatorNotificationEvent.OFFLINE,
        )
    }

    override fun invoke(enabled: Boolean) {
        enableOfflineNotifications(enabled)
    }
}
