/*
 * Lets the Wi-Fi intro screen end setup through the activity's onQuitSetup.
 */
package com.brabefen.luna.windowactuators.setup

class WiFiIntroQuitReference(private val activity: WindowActuatorSetupHubActivity) {
    fun quitSetup() {
        activity.onQuitSetup()
    }
}
