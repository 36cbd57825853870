/*
 * States of a firmware-info screen; only Normal carries data, the chip list to show.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.ui.ota.modal.ChipInfo

sealed interface LockFirmwareInfoUiState {
    data object NetworkError: LockFirmwareInfoUiState
    data object Loading: LockFirmwareInfoUiState
    data class Normal(val chipList: List<ChipInfo>): LockFirmwareInfoUiState
}
