/*
 * Opens the doorbell geofence sub-screen when invoked.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class GeofenceNavigationCallback(
    private val navController: NavHostController,
    private val houseId: String,
    private val location: String
) : () -> Unit {

    override fun invoke() {
        // Each value fills one path segment; for example, houseId "h1" and location "home" give
        // SUB_DOORBELL_GEOFENCE/h1/home.
        navController.navigate("SUB_DOORBELL_GEOFENCE/$houseId/$location")
    }
}
