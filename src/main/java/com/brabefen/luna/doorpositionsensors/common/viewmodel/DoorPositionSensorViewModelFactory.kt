/*
 * Creates the view model for a given sensor serial number; injection supplies the other
 * dependencies.
 */
package com.brabefen.luna.doorpositionsensors.common.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface DoorPositionSensorViewModelFactory {
    fun create(doorPositionSensorSerialNumber: String): DoorPositionSensorViewModel
}
