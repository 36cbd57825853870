/*
 * Only logs each firmware update list it receives, at debug level, through the view model's
 * logger.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.model.lock.firmware.FirmwareUpdateInfo

class FirmwareUpdateEventLogger {

    suspend operator fun invoke(firmwareUpdates: List<FirmwareUpdateInfo>) {
        LockFirmwareUpdateViewModel.logger.debug("hasFirmwareUpdateEvent: {}", firmwareUpdates)
    }
}
