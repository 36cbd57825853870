/*
 * Starts a doorbell firmware update for the settings screen. It returns early unless an update is
 * flagged available, then marks the state as updating and asks the repository to start the update.
 * On failure it records a failed state; otherwise it hands off to startFirmwareUpdate.
 */
package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel.Companion.LOG
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.utils.AuResult

import kotlinx.coroutines.flow.update

// Function to handle the firmware update logic
internal suspend fun CameraSettingsViewModel.runFirmwareUpdate(doorbell: Doorbell) {
    LOG.info("start firmware update, $doorbell")
    if (!firmwareState.value.updateAvailable) return

    // The flag is cleared before the server call, so a later call made after this update returns
    // at the guard and does not request the update again.
    firmwareState.update {
        it.copy(
            updateAvailable = false,
            updateStatus = CameraSettingsViewModel.FirmwareViewState.UpdateState.Updating
        )
    }

    LOG.info("Triggering firmware update for camera ${doorbell.getID()}")
    when (val result = doorbellRepository.startFirmwareUpdate(doorbell.getID() ?: "")) {
        is AuResult.Failure -> {
            LOG.warn("Server error on startFirmwareUpdate: ${result.error}")
            firmwareState.update {
                it.copy(
                    updateStatus = CameraSettingsViewModel.FirmwareViewState.UpdateState.Failed
                )
            }
        }
        else -> {
            startFirmwareUpdate(doorbell)
        }
    }
}
