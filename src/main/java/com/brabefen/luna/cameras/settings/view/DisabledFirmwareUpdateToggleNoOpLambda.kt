/*
 * Ignores its Boolean; the no-update firmware preview passes it as onSetAutoOTAUpdates.
 */
package com.brabefen.luna.cameras.settings.view

object DisabledFirmwareUpdateToggleNoOpLambda {
    fun onToggle(value: Boolean) {
        // No-op
    }
}
