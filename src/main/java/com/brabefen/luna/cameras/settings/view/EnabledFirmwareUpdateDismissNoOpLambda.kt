/*
 * Empty handler that the update-available firmware preview passes as onNavigateBack.
 */
package com.brabefen.luna.cameras.settings.view

object EnabledFirmwareUpdateDismissNoOpLambda {
    fun onDismiss() {
        // No-op
    }
}
