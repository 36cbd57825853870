/*
 * Suspending effect that loads schedules for the hub's houseId through the view model; run it
 * inside a coroutine.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import com.brabefen.luna.alarms.model.AlarmHub

class LoadAlarmSchedulesEffect(private val model: AlarmSchedulesViewModel, private val hub: AlarmHub) {
    suspend operator fun invoke() {
        model.loadAlarmSchedules(hub.houseId)
    }
}
