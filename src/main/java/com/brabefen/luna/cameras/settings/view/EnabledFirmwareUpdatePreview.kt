/*
 * Previews the firmware update screen with an update available and auto-update off, and every
 * callback is a method on an empty singleton.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.model.doorbell.Doorbell

@Preview(showBackground = true)
@Composable
fun OTAScreenControl() {
    // The arguments match OTAScreenControlDisabled except for updateAvailable and which no-op
    // objects are referenced.
    OTAScreenMain(
        onNavigateBack = EnabledFirmwareUpdateDismissNoOpLambda::onDismiss,
        camera = Doorbell.createMockDoorbell(),
        productImageUrl = "",
        updateAvailable = true,
        autoUpdate = false,
        onSetAutoOTAUpdates = EnabledFirmwareUpdateToggleNoOpLambda::onToggle,
        onStartFirmwareUpdate = EnabledFirmwareUpdateConfirmNoOpLambda::onConfirm
    )
}
