/*
 * Holds the immutable state the firmware update screens read: the hub, whether an update is
 * available (null until known), the devices to update and the current processing phase.
 */
package com.brabefen.luna.alarms.ota

import com.brabefen.luna.alarms.model.AlarmHub

data class AlarmFirmwareViewState(
    val alarm: AlarmHub = AlarmHub.default(),
    val isFirmwareUpdateAvailable: Boolean? = null,
    val devicesToUpdate: List<AlarmDeviceToUpdate> = listOf(),
    val processingState: ProcessingState = ProcessingState.IDLE
) {
    enum class ProcessingState {
        IDLE,
        CHECKING_FOR_UPDATES_LOADING,
        CHECKING_FOR_UPDATES_SUCCESS,
        CHECKING_FOR_UPDATES_ERROR,
        TRIGGER_UPDATE_LOADING,
        TRIGGER_UPDATE_SUCCESS,
        TRIGGER_UPDATE_ERROR
    }
}
