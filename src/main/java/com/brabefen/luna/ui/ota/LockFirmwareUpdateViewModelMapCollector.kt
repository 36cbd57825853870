/*
 * Turns a stream of shared firmware UI states into a nullable list of firmware entries that still
 * need attention, and passes each result to the wrapped downstream collector. Loading becomes
 * null, and both error states become an empty list.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.model.lock.firmware.FirmwareStatus
import com.brabefen.luna.model.lock.firmware.FirmwareUpdateInfo
import com.brabefen.luna.ui.ota.modal.LockFirmwareUpdateCommonUiState
import kotlinx.coroutines.flow.FlowCollector

internal class LockFirmwareUpdateViewModelMapCollector<T>(
    private val collector: FlowCollector<List<FirmwareUpdateInfo>?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each upstream value must be a non-null LockFirmwareUpdateCommonUiState, or the cast
        // throws.
        val uiState = value as LockFirmwareUpdateCommonUiState
        val output : List<FirmwareUpdateInfo>? = when (uiState) {
            LockFirmwareUpdateCommonUiState.Loading -> null
            is LockFirmwareUpdateCommonUiState.Normal -> uiState.lockFirmwareUpdateInfoList.filter { info ->
                // filter out the up to date state
                info.status != FirmwareStatus.UP_TO_DATE
            }
            LockFirmwareUpdateCommonUiState.NetworkError -> emptyList()
            LockFirmwareUpdateCommonUiState.ServerError -> emptyList()
        }
        collector.emit(output)
    }
}
