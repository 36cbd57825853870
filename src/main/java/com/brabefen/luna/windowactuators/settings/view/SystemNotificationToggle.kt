/*
 * Turns a switch state into a view model request that turns online and offline notifications on or
 * off for the window actuator system.
 */
package com.brabefen.luna.windowactuators.settings.view

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.model.WindowActuatorNotificationEvent
import com.brabefen.luna.windowactuators.settings.viewmodel.WAHubSettingsViewModel

internal class SystemNotificationToggle(
    private val viewModel: WAHubSettingsViewModel,
    private val deviceId: String,
    private val deviceName: String,
) : (Boolean) -> Unit {
    private fun enableSystemNotifications(event: Boolean) {
        // Unlike the hub toggles, this passes the system device type and lists both ONLINE and
        // OFFLINE, so one switch value is applied to both events.
        viewModel.enableWindowActuatorHubNotifications(
            deviceId,
            deviceName,
            event,
            AAEDeviceType.WINDOW_ACTUATOR_SYSTEM,
            WindowActuatorNotificationEvent.ONLINE,
            WindowActuatorNotificationEvent.OFFLINE,
        )
    }

    override fun invoke(enabled: Boolean) {
        enableSystemNotifications(enabled)
    }
}
