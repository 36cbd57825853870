/*
 * Given a completion event, keeps the chips from the view model's initial needs-update list that
 * the event does not mark as SUCCESS, so the result is the chips still pending.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.model.lock.firmware.FirmwareUpdateInfo
import com.brabefen.luna.ui.ota.modal.FirmwareUpdateStatus
import com.brabefen.luna.ui.ota.modal.LockFirmwareUpdateCompleteEvent

class FilterPendingUpdatesLambda(private val viewModel: LockFirmwareUpdateViewModel) : suspend (LockFirmwareUpdateCompleteEvent) -> List<FirmwareUpdateInfo> {
    override suspend fun invoke(result: LockFirmwareUpdateCompleteEvent): List<FirmwareUpdateInfo> {
        LockFirmwareUpdateViewModel.logger.debug("Get ota result from mqtt: {}", result)
        return viewModel.initialUpdateNeededChipInfoList.filter { chipUpdate ->
            val status = result.chips.find { it.chip == chipUpdate.chip }?.status
            status != FirmwareUpdateStatus.SUCCESS
        }
    }
}
