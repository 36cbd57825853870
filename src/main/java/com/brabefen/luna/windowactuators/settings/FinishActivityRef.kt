/*
 * Wraps the activity's finish() as a no-argument callback for screens.
 */
package com.brabefen.luna.windowactuators.settings

internal class FinishActivityRef(private val receiver: WADeviceSettingsActivity) : () -> Unit {
    override fun invoke() {
        receiver.finish()
    }
}
