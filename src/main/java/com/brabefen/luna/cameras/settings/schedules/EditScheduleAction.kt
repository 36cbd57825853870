/*
 * Edit callback for one schedule. It first passes the schedule to editCameraSchedule on the view
 * model, then navigates to the "AddScheduleTypeCamera" route.
 */
package com.brabefen.luna.cameras.settings.schedules

import androidx.navigation.NavHostController

class EditScheduleAction(private val model: CameraSchedulesViewModel, private val controller: NavHostController) : (CameraScheduleData) -> Unit {
    override fun invoke(model: CameraScheduleData) {
        this.model.editCameraSchedule(model)
        this.controller.navigate("AddScheduleTypeCamera")
    }
}
