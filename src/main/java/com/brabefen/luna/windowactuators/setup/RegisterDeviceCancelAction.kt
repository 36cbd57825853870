/*
 * Callback that abandons registration by finishing the activity with result code 1002.
 */
package com.brabefen.luna.windowactuators.setup

class RegisterDeviceCancelAction(private val activity: WindowActuatorSetupSingleDeviceActivity): () -> Unit {
    override fun invoke() {
        activity.setResult(1002)
        activity.finish()
    }
}
