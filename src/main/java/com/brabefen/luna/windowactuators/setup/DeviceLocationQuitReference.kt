/*
 * Forwards a screen's quit request to the setup hub activity's onQuitSetup.
 */
package com.brabefen.luna.windowactuators.setup

class DeviceLocationQuitReference(private val activity: WindowActuatorSetupHubActivity) {
    fun quitSetup() {
        activity.onQuitSetup()
    }
}
