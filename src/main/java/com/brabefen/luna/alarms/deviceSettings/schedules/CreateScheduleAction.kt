/*
 * Begins a new schedule: clears edits, adds a pending schedule for the hub's alarmId, then
 * navigates to the type/area route.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.navigation.NavHostController

import com.brabefen.luna.alarms.model.AlarmHub

class CreateScheduleAction(
    private val model: AlarmSchedulesViewModel,
    private val hub: AlarmHub,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        model.clearEdit()
        model.addNewPendingSchedule(hub.alarmId)
        navController.navigate("AddScheduleTypeArea")

    }
}
