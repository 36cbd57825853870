/*
 * Dagger assisted factory for the setup view model, which receives the device id, sensor serial,
 * mode and data store when it is created.
 */
package com.brabefen.luna.doorpositionsensors.setup.viewmodel

import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorMode
import com.brabefen.luna.doorpositionsensors.utils.DoorPositionSensorDataStore
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface DoorPositionSensorSetupViewModelFactory {
    fun create(
        @Assisted("deviceId") deviceId: String,
        @Assisted("doorPositionSensorSerialNumber") doorPositionSensorSerialNumber: String,
        doorPositionSensorMode: DoorPositionSensorMode,
        doorPositionSensorDataStore: DoorPositionSensorDataStore
    ): DoorPositionSensorSetupViewModel
}
