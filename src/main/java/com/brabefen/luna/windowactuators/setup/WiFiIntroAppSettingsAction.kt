/*
 * Starts the intent from BrabeFenUtils.getAppAndroidSettingsIntent, using the setup hub activity
 * to launch it.
 */
package com.brabefen.luna.windowactuators.setup

import com.brabefen.luna.utils.BrabeFenUtils

class WiFiIntroAppSettingsAction(private val activity: WindowActuatorSetupHubActivity) {
    fun openAppSettings() {
        activity.startActivity(BrabeFenUtils.getAppAndroidSettingsIntent())
    }
}
