/*
 * Lets the Wi-Fi password screen end setup through the activity's onQuitSetup.
 */
package com.brabefen.luna.windowactuators.setup

class WiFiPasswordQuitReference(private val activity: WindowActuatorSetupHubActivity) {
    fun quitSetup() {
        activity.onQuitSetup()
    }
}
