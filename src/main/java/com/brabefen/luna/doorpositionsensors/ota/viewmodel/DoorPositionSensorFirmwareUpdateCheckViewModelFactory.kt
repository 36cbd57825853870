/*
 * Declares an assisted-injection factory that builds the firmware update check view model from a
 * sensor id and serial number.
 */
package com.brabefen.luna.doorpositionsensors.ota.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface DoorPositionSensorFirmwareUpdateCheckViewModelFactory {
    fun create(
        @Assisted("doorPositionSensorId") doorPositionSensorId: String,
        @Assisted("doorPositionSensorSerialNumber") doorPositionSensorSerialNumber: String): DoorPositionSensorFirmwareUpdateCheckViewModel
}
