/*
 * Wraps the activity's quit action as a no-argument function, so a screen can end setup by calling
 * it.
 */
package com.brabefen.luna.windowactuators.setup

class HubQuitReference(private val activity: WindowActuatorSetupHubActivity) : () -> Unit {

    private fun onQuitSetUp() = activity.onQuitSetup()

    override fun invoke() = onQuitSetUp()
}
