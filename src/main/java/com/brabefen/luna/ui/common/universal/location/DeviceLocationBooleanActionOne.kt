/*
 * Singleton callback taking a Boolean; invoking it forwards the value to a private handler whose
 * body is empty.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationBooleanActionOne: (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        return onToggle(enabled)
    }

    private fun onToggle(enabled: Boolean) {}
}
