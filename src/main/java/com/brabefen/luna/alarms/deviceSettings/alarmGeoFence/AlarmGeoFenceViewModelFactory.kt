/*
 * Lets Dagger build an AlarmGeoFenceViewModel, with the caller passing the AlarmHub at creation
 * time.
 */
package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence

import com.brabefen.luna.alarms.model.AlarmHub
import dagger.assisted.AssistedFactory

@AssistedFactory
interface AlarmGeoFenceViewModelFactory {
    
    /**
     * Dagger supplies the ViewModel's other constructor arguments.
     */
    fun create(alarm: AlarmHub): AlarmGeoFenceViewModel
    
}
