/*
 * Navigation callback that, when invoked, sends the held controller to the "AddScheduleDateTime"
 * route.
 */
package com.brabefen.luna.cameras.settings.schedules

import androidx.navigation.NavHostController

class AddScheduleDateTimeAction(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        this.controller.navigate("AddScheduleDateTime")
    }
}
