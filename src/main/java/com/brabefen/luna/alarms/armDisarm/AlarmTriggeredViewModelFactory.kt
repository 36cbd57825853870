/*
 * Dagger assisted factory: create passes the alarm hub and credentials at runtime, and Dagger
 * supplies any other AlarmTriggeredViewModel dependencies.
 */
package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.model.AlarmHub
import dagger.assisted.AssistedFactory

@AssistedFactory
interface AlarmTriggeredViewModelFactory {
    fun create(
        alarm: AlarmHub,
        credentials: CredentialsResponse
    ): AlarmTriggeredViewModel
}
