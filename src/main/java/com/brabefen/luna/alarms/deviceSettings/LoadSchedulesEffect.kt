/*
 * Asks the schedules view model to load alarm schedules for the hub's house; run is not a suspend
 * function.
 */
package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.alarms.deviceSettings.schedules.AlarmSchedulesViewModel
import com.brabefen.luna.alarms.model.AlarmHub

class LoadSchedulesEffect(
    private val model: AlarmSchedulesViewModel,
    private val hub: AlarmHub,
) {
    fun run() {
        model.loadAlarmSchedules(hub.houseId)
    }
}
