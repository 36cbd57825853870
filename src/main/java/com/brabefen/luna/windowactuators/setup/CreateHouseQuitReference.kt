package com.brabefen.luna.windowactuators.setup

/**
 * Reference to quit setup initiated from create house.
 */
class CreateHouseQuitReference(
    private val activity: WindowActuatorSetupHubActivity
) : () -> Unit {
    /**
     * Quitting from create house ends the whole hub setup.
     */
    override fun invoke() {
        activity.onQuitSetup()
    }
}
