/*
 * Logs the instructions press and navigates to the lock-instructions route; unlike the door
 * actions, it passes LOCK_INSTRUCTIONS directly rather than a path property.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.navigation.NavHostController

import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes

internal class LockInstructionsAction(
    private val activity: AccessRequestDetailActivity,
    private val controller: NavHostController
) : () -> Unit {
    override fun invoke() {
        activity.analyticsLogger.logEvent("IHS_details_instructions_pressed")
        controller.navigate(AccessDetailsRoutes.LOCK_INSTRUCTIONS)
    }
}
