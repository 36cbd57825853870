/*
 * Builds the reset view model from a sensor ID and a serial number given at runtime, while Hilt
 * supplies the remaining dependencies.
 */
package com.brabefen.luna.doorpositionsensors.reset.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface DoorPositionSensorResetViewModelFactory {
    /**
     * The named keys tell apart the two String parameters that share a type.
     */
    fun create(@Assisted("doorPositionSensorId") doorPositionSensorId: String,
               @Assisted("doorPositionSensorSerialNumber") doorPositionSensorSerialNumber: String,
    ): DoorPositionSensorResetViewModel
}
