/*
 * Models the shared firmware update state and maps it to the separate check and info screen
 * states. Loading and the two error cases map across directly, while Normal carries the fetched
 * firmware entries and is reduced differently for each screen.
 */
package com.brabefen.luna.ui.ota.modal

import com.brabefen.luna.model.lock.firmware.Chip
import com.brabefen.luna.model.lock.firmware.FirmwareStatus
import com.brabefen.luna.model.lock.firmware.FirmwareUpdateInfo
import com.brabefen.luna.ui.ota.LockFirmwareCheckUiState
import com.brabefen.luna.ui.ota.LockFirmwareInfoUiState

sealed class LockFirmwareUpdateCommonUiState {
    data object Loading : LockFirmwareUpdateCommonUiState()
    data class Normal(val lockFirmwareUpdateInfoList: List<FirmwareUpdateInfo>) : LockFirmwareUpdateCommonUiState()
    data object NetworkError : LockFirmwareUpdateCommonUiState()
    data object ServerError : LockFirmwareUpdateCommonUiState()
}

fun List<FirmwareUpdateInfo>.isUpgrading(): Boolean = any {
    it.status == FirmwareStatus.UPGRADING
}

/**
 * Updating takes priority over any upgradable entries, so a list of [UPGRADING, UPGRADABLE] yields
 * Updating; an empty list, or one with only UP_TO_DATE entries, yields UpToDate.
 */
fun LockFirmwareUpdateCommonUiState.mapToCheckUiState(): LockFirmwareCheckUiState = when (this) {
    LockFirmwareUpdateCommonUiState.Loading -> LockFirmwareCheckUiState.Checking
    LockFirmwareUpdateCommonUiState.NetworkError -> LockFirmwareCheckUiState.NetworkError
    LockFirmwareUpdateCommonUiState.ServerError -> LockFirmwareCheckUiState.CheckError
    is LockFirmwareUpdateCommonUiState.Normal -> {
        val upgradableList = lockFirmwareUpdateInfoList.filter { it.status == FirmwareStatus.UPGRADABLE }
        when {
            lockFirmwareUpdateInfoList.isUpgrading() -> LockFirmwareCheckUiState.Updating
            upgradableList.isEmpty() -> LockFirmwareCheckUiState.UpToDate
            else -> LockFirmwareCheckUiState.UpdateAvailable(upgradableList.mapToChipInfoList())
        }
    }
}

/**
 * A missing chip becomes Chip.UNKNOWN and a missing version becomes an empty string, so the
 * ChipInfo fields are never null.
 */
fun FirmwareUpdateInfo.mapToChipInfo(): ChipInfo =
    ChipInfo(chip ?: Chip.UNKNOWN, version ?: "")

fun List<FirmwareUpdateInfo>.mapToChipInfoList(): List<ChipInfo> = map { it.mapToChipInfo() }

fun LockFirmwareUpdateCommonUiState.mapToInfoUiState(): LockFirmwareInfoUiState = when (this) {
    LockFirmwareUpdateCommonUiState.Loading -> LockFirmwareInfoUiState.Loading
    // Both error kinds collapse into NetworkError here, and Normal keeps every entry, including
    // up-to-date ones.
    LockFirmwareUpdateCommonUiState.NetworkError, LockFirmwareUpdateCommonUiState.ServerError -> LockFirmwareInfoUiState.NetworkError
    is LockFirmwareUpdateCommonUiState.Normal -> LockFirmwareInfoUiState.Normal(lockFirmwareUpdateInfoList.mapToChipInfoList())
}
