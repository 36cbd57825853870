/*
 * Hilt assisted factory that builds the calibration view model for a given sensor serial number.
 */
package com.brabefen.luna.doorpositionsensors.calibration.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface DoorPositionSensorCalibrationViewModelFactory {
    fun create(doorPositionSensorSerialNumber: String): DoorPositionSensorCalibrationViewModel
}
