/*
 * Ignores its Boolean; the update-available firmware preview passes it as onSetAutoOTAUpdates.
 */
package com.brabefen.luna.cameras.settings.view

object EnabledFirmwareUpdateToggleNoOpLambda {
    fun onToggle(value: Boolean) {
        // No-op
    }
}
