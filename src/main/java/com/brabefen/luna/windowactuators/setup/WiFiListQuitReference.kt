/*
 * Lets the Wi-Fi list screen end setup through the activity's onQuitSetup.
 */
package com.brabefen.luna.windowactuators.setup

class WiFiListQuitReference(private val activity: WindowActuatorSetupHubActivity) {
    fun quitSetup() {
        activity.onQuitSetup()
    }
}
