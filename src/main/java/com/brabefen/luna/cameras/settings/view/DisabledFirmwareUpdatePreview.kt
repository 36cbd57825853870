package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * Counterpart to OTAScreenControl with updateAvailable false, showing the no-update state.
 * Internal, so FirmwareUpdateSurfaceContent in another file can wrap it.
 */
@Preview(showBackground = true)
@Composable
internal fun OTAScreenControlDisabled() {
    OTAScreenMain(
        onNavigateBack = DisabledFirmwareUpdateDismissNoOpLambda::onDismiss,
        camera = Doorbell.createMockDoorbell(),
        productImageUrl = "",
        updateAvailable = false,
        autoUpdate = false,
        onSetAutoOTAUpdates = DisabledFirmwareUpdateToggleNoOpLambda::onToggle,
        onStartFirmwareUpdate = DisabledFirmwareUpdateConfirmNoOpLambda::onConfirm
    )
}
