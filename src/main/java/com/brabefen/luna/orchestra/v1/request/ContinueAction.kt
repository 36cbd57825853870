/*
 * Logs the continue press and navigates to the door-choice route, the same destination
 * ChooseDoorAction opens, so only the logged event tells the two apart.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.navigation.NavHostController

import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes

internal class ContinueAction(
    private val activity: AccessRequestDetailActivity,
    private val controller: NavHostController
) : () -> Unit {
    override fun invoke() {
        activity.analyticsLogger.logEvent("IHS_details_continue_pressed")
        controller.navigate(AccessDetailsRoutes.CHOOSE_DOOR.path)
    }
}
