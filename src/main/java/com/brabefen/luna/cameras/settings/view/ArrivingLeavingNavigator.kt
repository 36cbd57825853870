/*
 * Sends the controller to one camera's arriving/leaving screen, and invoking the instance does the
 * same.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class ArrivingLeavingNavigator(
    private val navController: NavHostController,
    private val id: String,
    private val cameraId: String,
) {
    operator fun invoke() {
        return navigateToArrivingLeaving()
    }

    fun navigateToArrivingLeaving() {
        // For id h1 and cameraId c2, the route becomes SUB_ARRIVING_LEAVING/h1/c2.
        val key = "${id}/${cameraId}"
        navController.navigate("SUB_ARRIVING_LEAVING/$key")
    }
}
