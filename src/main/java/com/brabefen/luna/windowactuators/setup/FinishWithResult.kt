/*
 * Sets result code 1002 on the hub activity, then finishes it.
 */
package com.brabefen.luna.windowactuators.setup

class FinishWithResult(private val activity: WindowActuatorSetupHubActivity) : () -> Unit{
    override fun invoke() {
        activity.setResult(1002)
        activity.finish()
    }
}
