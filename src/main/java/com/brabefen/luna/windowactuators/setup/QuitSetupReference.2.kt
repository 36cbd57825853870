package com.brabefen.luna.windowactuators.setup

class QuitSetupReference(private val activity: WindowActuatorSetupHubActivity) {
    /**
     * Lets screens end setup without holding the activity.
     */
    fun quitSetup() {
        activity.onQuitSetup()
    }
}
