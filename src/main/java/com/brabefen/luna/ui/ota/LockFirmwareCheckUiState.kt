/*
 * Lists the states a firmware-check screen can be in, from checking and errors to updating; only
 * UpdateAvailable carries data, its chip list.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.ui.ota.modal.ChipInfo

sealed interface LockFirmwareCheckUiState {
    data object Checking: LockFirmwareCheckUiState
    data object CheckError: LockFirmwareCheckUiState
    data object NetworkError: LockFirmwareCheckUiState
    data object UpToDate: LockFirmwareCheckUiState
    data class UpdateAvailable(val chipList: List<ChipInfo>): LockFirmwareCheckUiState
    data object Updating: LockFirmwareCheckUiState
}
