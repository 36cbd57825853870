/*
 * Logs the select-door press and navigates to the door-choice route; ContinueAction reaches the
 * same route under a different analytics event.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.navigation.NavHostController

import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes

internal class ChooseDoorAction(
    private val activity: AccessRequestDetailActivity,
    private val controller: NavHostController
) : () -> Unit {
    override fun invoke() {
        activity.analyticsLogger.logEvent("IHS_details_select_door_pressed")
        controller.navigate(AccessDetailsRoutes.CHOOSE_DOOR.path)
    }
}
