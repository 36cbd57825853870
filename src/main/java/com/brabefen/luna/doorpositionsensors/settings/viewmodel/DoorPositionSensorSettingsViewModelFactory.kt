/*
 * Assisted factory that creates the settings view model for one sensor id.
 */
package com.brabefen.luna.doorpositionsensors.settings.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface DoorPositionSensorSettingsViewModelFactory {
    fun create(doorPositionSensorId: String): DoorPositionSensorSettingsViewModel
}
