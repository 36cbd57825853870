/*
 * Forwards to the hub activity's onQuitSetup, either when invoked as a function or through
 * quitSetup.
 */
package com.brabefen.luna.windowactuators.setup

class QuitSetupReference(private val activity: WindowActuatorSetupHubActivity) : () -> Unit{
    override fun invoke() {
        activity.onQuitSetup()
    }

    fun quitSetup() {
        activity.onQuitSetup()
    }
}
