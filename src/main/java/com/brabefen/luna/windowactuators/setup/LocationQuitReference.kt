package com.brabefen.luna.windowactuators.setup

/**
 * Reference to quit setup initiated from location screen.
 */
class LocationQuitReference(
    private val activity: WindowActuatorSetupHubActivity
) : () -> Unit {
    /**
     * Quitting from the location screen ends the whole hub setup.
     */
    override fun invoke() {
        activity.onQuitSetup()
    }
}
