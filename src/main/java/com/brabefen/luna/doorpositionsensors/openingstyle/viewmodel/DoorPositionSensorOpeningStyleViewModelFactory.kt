/*
 * Dagger assisted factory that builds the opening-style view model from a sensor id and serial
 * number given at runtime, with its other dependencies injected.
 */
package com.brabefen.luna.doorpositionsensors.openingstyle.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface DoorPositionSensorOpeningStyleViewModelFactory {
    fun create(@Assisted("doorPositionSensorId") doorPositionSensorId: String,
               @Assisted("doorPositionSensorSerialNumber") doorPositionSensorSerialNumber: String): DoorPositionSensorOpeningStyleViewModel
}
