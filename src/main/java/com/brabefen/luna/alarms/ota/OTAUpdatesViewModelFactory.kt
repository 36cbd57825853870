/*
 * Lets Dagger build an AlarmFirmwareUpdateViewModel tied to an AlarmHub chosen at call time.
 */
package com.brabefen.luna.alarms.ota

import com.brabefen.luna.alarms.model.AlarmHub
import dagger.assisted.AssistedFactory

@AssistedFactory
interface OTAUpdatesViewModelFactory {
    fun create(alarmHub: AlarmHub): AlarmFirmwareUpdateViewModel
}
