/*
 * Dagger assisted factory that builds DeviceResourceViewModel from device identifiers given at
 * call time instead of from the graph.
 */
package com.brabefen.luna.model.deviceResourceModel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface DeviceResourceViewModelFactory {
    /**
     * The named Assisted tags keep the three String parameters apart, and each defaults to null so
     * callers can omit it.
     */
    fun create(
        @Assisted("udId") udId: String? = null,
        @Assisted("serialNumber") serialNumber: String? = null,
        @Assisted("hostHardwareId") hostHardwareId: String? = null
    ): DeviceResourceViewModel
}
