/*
 * Declares an assisted-injection factory that builds the firmware update view model for one sensor
 * and a target firmware version.
 */
package com.brabefen.luna.doorpositionsensors.ota.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface DoorPositionSensorFirmwareUpdateViewModelFactory {
    fun create(
        @Assisted("doorPositionSensorId") doorPositionSensorId: String,
        @Assisted("doorPositionSensorSerialNumber") doorPositionSensorSerialNumber: String,
        @Assisted("firmwareVersion") firmwareVersion: String,
    ): DoorPositionSensorFirmwareUpdateViewModel
}
