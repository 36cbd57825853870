package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.navigation.NavHostController

import kotlin.Unit
import kotlin.jvm.functions.Function0

/**
 * The route must match a destination in the graph, or navigate throws IllegalArgumentException.
 */
class NavigateToDateTime(private val navController: NavHostController) :
    Function0<Unit> {
    override fun invoke() {
        navController.navigate(route = "AddScheduleDateTime")
    }
}
