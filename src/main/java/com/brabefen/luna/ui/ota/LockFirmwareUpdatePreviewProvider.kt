/*
 * Supplies sample update UI states for Compose previews: the Wifi and Ble states, a Failed state
 * listing MCU and WIFI chips, and a LowBattery state carrying the name Front Door.
 */
package com.brabefen.luna.ui.ota

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.brabefen.luna.model.lock.firmware.Chip
import com.brabefen.luna.ui.ota.modal.ChipInfo
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

class LockFirmwareUpdatePreviewProvider(
    override val values: Sequence<LockFirmwareUpdateUiState> = sequenceOf(
        LockFirmwareUpdateUiState.Wifi,
        LockFirmwareUpdateUiState.Ble,
        LockFirmwareUpdateUiState.Failed(listOf(
            ChipInfo(Chip.MCU, ""),
            ChipInfo(Chip.WIFI, ""),
        )),
        LockFirmwareUpdateUiState.LowBattery("Front Door"),
    )
) : PreviewParameterProvider<LockFirmwareUpdateUiState>
