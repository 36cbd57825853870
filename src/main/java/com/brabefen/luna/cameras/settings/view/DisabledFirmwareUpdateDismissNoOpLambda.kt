/*
 * Empty handler that the no-update firmware preview passes as onNavigateBack.
 */
package com.brabefen.luna.cameras.settings.view

object DisabledFirmwareUpdateDismissNoOpLambda {
    fun onDismiss() {
        // No-op
    }
}
