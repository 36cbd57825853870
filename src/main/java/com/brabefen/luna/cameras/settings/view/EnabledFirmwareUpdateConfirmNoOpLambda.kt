/*
 * Empty confirm handler, referenced as onStartFirmwareUpdate by the update-available firmware
 * preview.
 */
package com.brabefen.luna.cameras.settings.view

object EnabledFirmwareUpdateConfirmNoOpLambda {
    fun onConfirm() {
        // No-op
    }
}
