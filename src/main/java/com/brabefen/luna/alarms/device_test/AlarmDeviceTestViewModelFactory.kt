/*
 * Lets callers build the device test view model from per-call values, while Dagger injects any
 * remaining constructor parameters.
 */
package com.brabefen.luna.alarms.device_test

import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.commons.model.AAEDeviceType
import dagger.assisted.AssistedFactory

@AssistedFactory
interface AlarmDeviceTestViewModelFactory {
    /**
     * Dagger generates the implementation, so these arguments must match the view model's assisted
     * constructor parameters.
     */
    fun create(
        alarm: AlarmHub,
        deviceId: String,
        deviceType: AAEDeviceType
    ): AlarmDeviceTestViewModel
}
