/*
 * Logs a polled firmware update list, then filters it against the view model's initial list of
 * chips that need updates.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.model.lock.firmware.FirmwareUpdateInfo

class FirmwarePollResultLambda(private val model: LockFirmwareUpdateViewModel) {

    suspend operator fun invoke(pollResult: List<FirmwareUpdateInfo>): List<FirmwareUpdateInfo> {
        LockFirmwareUpdateViewModel.logger.debug("Get ota result from poll: {}", pollResult)
        // with(model) brings the member extension filterChangedChips into scope.
        return with(model) { initialUpdateNeededChipInfoList.filterChangedChips(pollResult) }
    }
}
