/*
 * Singleton Boolean callback; each call passes the flag to a private handler whose body is empty,
 * so nothing changes.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationBooleanActionThree : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        return onToggle(enabled)
    }

    private fun onToggle(enabled: Boolean) {}

}
