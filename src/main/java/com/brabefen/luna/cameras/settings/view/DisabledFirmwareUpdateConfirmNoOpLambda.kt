/*
 * Empty confirm handler, referenced as onStartFirmwareUpdate by the no-update firmware preview.
 */
package com.brabefen.luna.cameras.settings.view

object DisabledFirmwareUpdateConfirmNoOpLambda {
    fun onConfirm() {
        // No-op
    }
}
