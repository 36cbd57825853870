/*
 * Saves the pending property edits in updatedProperties for a device through alarmRepository, but
 * refuses while any area of the current hub is in alarm. It first marks the device as processing
 * and turns loading on, then sends either a hub update or a device update. A success refreshes the
 * current hub and device and emits true on changeSavedSuccessfullyEvents; a failure stores the
 * error message and emits false. Either way loading is turned off and the pending edits are
 * cleared.
 */
package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.update

suspend fun AlarmDeviceSettingsViewModel.updateDeviceSettings(device: AlarmDevice) {
    AlarmDeviceSettingsViewModel.logger.info("Updating alarm device: $device")
    currentDeviceProcessing.update { ViewModelResult.Processing.forEvent() }
    updateLoading(true)

    val hub = currentHub.value
    // Settings must not be changed while any area is in alarm
    val areaStates = hub.status.areaAlarmState.any { it.inAlarm }
    // The refusal is built as a local Failure, so no repository call is made and the failure
    // branch below reports it like a server error.
    val result = if (areaStates) {
        AuResult.Failure(Throwable("Alarm has been triggered, updating settings forbidden"))
    } else {
        when (device) {
            is AlarmHub -> {
                alarmRepository.updateAlarmHub(device, updatedProperties)
            }
            else -> {
                // Only non-hub devices get a "type" entry added to the pending JSON; a hub is sent
                // with the properties unchanged.
                updatedProperties.addProperty("type", AAEDeviceType.toServerString(device.deviceType))
                alarmRepository.updateAlarmDevice(device, updatedProperties)
            }
        }
    }

    when (result) {
        is AuResult.Failure -> {
            val error = result.error
            currentDeviceProcessing.update { ViewModelResult.Failure.forEvent(error.message) }
            changeSavedSuccessfullyEvents.emit(false)
            AlarmDeviceSettingsViewModel.logger.error("Error updating settings for device: ${device.ID}, ${error.message}")
        }
        is AuResult.Success -> {
            AlarmDeviceSettingsViewModel.logger.info("Alarm device successfully updated: $device")
            currentDeviceProcessing.update { ViewModelResult.Success.forEvent(result.value) }
            if (device is AlarmHub) {
                // A hub result replaces the current hub here and is also set as the current device
                // below.
                updateCurrentHub(result.value as AlarmHub)
            }
            updateCurrentDevice(result.value as AlarmDevice)
            changeSavedSuccessfullyEvents.emit(true)
        }
    }

    updateLoading(false)
    // Reset after both outcomes, so edits from a failed save are dropped and must be entered
    // again.
    updatedProperties = JsonObject()
}
