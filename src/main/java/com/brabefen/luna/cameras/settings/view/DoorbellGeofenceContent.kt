/*
 * Hosts the doorbell geofence flow as a navigation destination and hands it to
 * DoorbellModeGeofenceNavHost.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.geofence.DoorbellModeGeofenceNavHost

internal class DoorbellGeofenceContent(
    private val controller: NavHostController,
) {

    @Composable
    fun Content(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Back from the geofence flow pops this destination off the outer controller.
        DoorbellModeGeofenceNavHost(
            onBackPressed = { controller.popBackStack() },
        )
    }
}
