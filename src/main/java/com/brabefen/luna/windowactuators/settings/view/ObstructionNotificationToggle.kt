/*
 * Turns a switch state into a view model request that turns obstruction-detected notifications on
 * or off for one window actuator hub, identified by the stored id and name.
 */
package com.brabefen.luna.windowactuators.settings.view

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.model.WindowActuatorNotificationEvent
import com.brabefen.luna.windowactuators.settings.viewmodel.WAHubSettingsViewModel

internal class ObstructionNotificationToggle(
    private val viewModel: WAHubSettingsViewModel,
    private val deviceId: String,
    private val deviceName: String,
) : (Boolean) -> Unit {
    /**
     * The Boolean is passed through unchanged, with the device type fixed to the hub and the
     * obstruction event as the only event listed.
     */
    private fun enableObstructionNotifications(event: Boolean) {
        viewModel.enableWindowActuatorHubNotifications(
            deviceId,
            deviceName,
            event,
            AAEDeviceType.WINDOW_ACTUATOR_HUB,
            WindowActuatorNotificationEvent.OBSTRUCTION_DETECTED,
        )
    }

    override fun invoke(enabled: Boolean) {
        enableObstructionNotifications(enabled)
    }
}
