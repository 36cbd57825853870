/*
 * Hosts the privacy mode geofence navigation host as a single destination of this graph, giving it
 * only a callback that pops this controller and returns popBackStack's Boolean result.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.cameras.settings.geofence.PrivacyModeGeofenceNavHost

class PrivacyModeGeofenceContent(
    private val controller: NavHostController
) : AnimatedContentContext {

    @Composable
    override fun composeContent(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStack: NavBackStackEntry
    ) {
        PrivacyModeGeofenceNavHost({ controller.popBackStack() })
    }
}
