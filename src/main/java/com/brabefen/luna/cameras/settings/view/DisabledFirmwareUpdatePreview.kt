package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * Counterpart to OTAScreenControl with updateAvailable false, showing the no-update state.
 * Private, so only this file can call it.
 */
@Preview(showBackground = true)
@Composable
private fun OTAScreenControlDisabled() {
    OTAScreenMain(
        onDismiss = DisabledFirmwareUpdateDismissNoOpLambda::onDismiss,
        doorbell = Doorbell.createMockDoorbell(),
        currentVersion = "",
        updateAvailable = false,
        isUpdating = false,
        onToggle = DisabledFirmwareUpdateToggleNoOpLambda::onToggle,
        onConfirm = DisabledFirmwareUpdateConfirmNoOpLambda::onConfirm
    )
}
