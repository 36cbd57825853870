/*
 * Callback that ends setup by finishing the activity with result code 1001.
 */
package com.brabefen.luna.windowactuators.setup

class NamedDeviceSaveAction(private val activity: WindowActuatorSetupSingleDeviceActivity): () -> Unit {
    override fun invoke() {
        activity.setResult(1001)
        activity.finish()
    }
}
