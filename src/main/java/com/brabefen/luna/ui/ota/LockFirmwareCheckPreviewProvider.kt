/*
 * Feeds Compose previews three sample firmware-check states in order: checking, check error, and
 * an update offer.
 */
package com.brabefen.luna.ui.ota

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.brabefen.luna.model.lock.firmware.Chip
import com.brabefen.luna.ui.ota.modal.ChipInfo
import kotlin.sequences.Sequence

class LockFirmwareCheckPreviewProvider(
    override val values: Sequence<LockFirmwareCheckUiState> = sequenceOf(
        LockFirmwareCheckUiState.Checking,
        LockFirmwareCheckUiState.CheckError,
        LockFirmwareCheckUiState.UpdateAvailable(
            Chip.entries.map { ChipInfo(it, "1.1.0") }
        ),
    )
) : PreviewParameterProvider<LockFirmwareCheckUiState>
