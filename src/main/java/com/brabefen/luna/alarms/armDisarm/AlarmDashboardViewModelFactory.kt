/*
 * Creates the dashboard view model, supplying alarmId and area count per screen.
 */
package com.brabefen.luna.alarms.armDisarm

import dagger.assisted.AssistedFactory

@AssistedFactory
interface AlarmDashboardViewModelFactory {
    fun create(alarmId: String, currentNumberOfAreas: Int): AlarmDashboardViewModel
}
