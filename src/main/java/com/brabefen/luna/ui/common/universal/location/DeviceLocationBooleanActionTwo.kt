/*
 * Singleton Boolean callback whose invoke hands the flag to a private handler with an empty body.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationBooleanActionTwo : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        return onToggle(enabled)
    }

    private fun onToggle(enabled: Boolean) {}
}
