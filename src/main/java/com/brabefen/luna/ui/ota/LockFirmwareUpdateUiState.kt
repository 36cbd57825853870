/*
 * Six closed states as a sealed interface, so a when over them can be exhaustive without an else
 * branch.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.ui.ota.modal.ChipInfo

sealed interface LockFirmwareUpdateUiState {
    data object Ble : LockFirmwareUpdateUiState
    data object Wifi : LockFirmwareUpdateUiState
    /**
     * Only Failed and LowBattery carry data; the other four are singletons.
     */
    data class Failed(val chipList: List<ChipInfo>) : LockFirmwareUpdateUiState
    data class LowBattery(val deviceName: String) : LockFirmwareUpdateUiState
    data object NetworkError : LockFirmwareUpdateUiState
    data object Success : LockFirmwareUpdateUiState
}
