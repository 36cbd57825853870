/*
 * Dagger assisted factory that builds the scan view model with the sensor serial number given at
 * runtime.
 */
package com.brabefen.luna.doorpositionsensors.setup.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface DoorPositionSensorScanViewModelFactory {
    fun create(doorPositionSensorSerialNumber: String): DoorPositionSensorScanViewModel
}
