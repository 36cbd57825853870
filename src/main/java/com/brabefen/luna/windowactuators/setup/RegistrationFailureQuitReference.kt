package com.brabefen.luna.windowactuators.setup

/**
 * Reference to quit setup initiated from registration failure screen.
 */
class RegistrationFailureQuitReference(
    private val activity: WindowActuatorSetupHubActivity
) : () -> Unit {
    /**
     * Quitting from the failure screen ends the whole hub setup.
     */
    override fun invoke() {
        activity.onQuitSetup()
    }
}
