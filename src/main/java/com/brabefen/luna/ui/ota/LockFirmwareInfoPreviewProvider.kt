/*
 * Feeds Compose previews three sample firmware-info states: network error, loading, and a normal
 * view listing every Chip entry at version "1.1.0".
 */
package com.brabefen.luna.ui.ota

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.brabefen.luna.model.lock.firmware.Chip
import com.brabefen.luna.ui.ota.modal.ChipInfo
import kotlin.sequences.Sequence

class LockFirmwareInfoPreviewProvider(
    override val values: Sequence<LockFirmwareInfoUiState> = sequenceOf(
        LockFirmwareInfoUiState.NetworkError,
        LockFirmwareInfoUiState.Loading,
        LockFirmwareInfoUiState.Normal(
            Chip.entries.map { ChipInfo(it,"1.1.0") }
        )
    )
) : PreviewParameterProvider<LockFirmwareInfoUiState>
