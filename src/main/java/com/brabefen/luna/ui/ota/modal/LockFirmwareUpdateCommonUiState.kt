package com.brabefen.luna.ui.ota.modal

import com.brabefen.luna.model.lock.firmware.FirmwareUpdateInfo

/**
 * Sealed, so the when in the collector must handle every state; adding one breaks compilation
 * there.
 */
sealed class LockFirmwareUpdateCommonUiState {
    data object Loading : LockFirmwareUpdateCommonUiState()
    data class Normal(val lockFirmwareUpdateInfoList: List<FirmwareUpdateInfo>) : LockFirmwareUpdateCommonUiState()
    data object NetworkError : LockFirmwareUpdateCommonUiState()
    data object ServerError : LockFirmwareUpdateCommonUiState()
}
