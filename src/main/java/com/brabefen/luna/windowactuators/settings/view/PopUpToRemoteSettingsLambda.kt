package com.brabefen.luna.windowactuators.settings.view

import androidx.navigation.NavOptionsBuilder
import com.brabefen.luna.windowactuators.navroute.WADeviceSettingsRoute
import com.brabefen.luna.windowactuators.settings.WADeviceSettingsActivity

/**
 * Anonymous object implementation of (NavOptionsBuilder) -> Unit that configures navigation to pop up to REMOTE_SETTINGS.
 * 
 * This lambda pops up the navigation stack to the REMOTE_SETTINGS route (inclusive),
 * which removes that route and all routes above it in the navigation stack.
 */
internal object PopUpToRemoteSettingsLambda : (NavOptionsBuilder) -> Unit {
  override fun invoke(navigate: NavOptionsBuilder) {
    // getValue throws NoSuchElementException when routesMap lacks REMOTE_SETTINGS, so that route
    // must always be registered before this runs.
    navigate.popUpTo(WADeviceSettingsActivity.routesMap.getValue(WADeviceSettingsRoute.REMOTE_SETTINGS)) { inclusive = true }
  }
}
