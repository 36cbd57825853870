package com.brabefen.luna.windowactuators.settings.view

import androidx.navigation.NavOptionsBuilder
import com.brabefen.luna.windowactuators.navroute.WADeviceSettingsRoute
import com.brabefen.luna.windowactuators.settings.WADeviceSettingsActivity

/**
 * Anonymous object implementation of (NavOptionsBuilder) -> Unit that configures navigation to pop up to WA_SETTINGS.
 * 
 * This lambda pops up the navigation stack to the WA_SETTINGS route (inclusive),
 * which removes that route and all routes above it in the navigation stack.
 */
internal object PopUpToWaSettingsLambda : (NavOptionsBuilder) -> Unit {
  override fun invoke(navigate: NavOptionsBuilder) {
    // getValue throws NoSuchElementException when routesMap lacks WA_SETTINGS, so that route must
    // always be registered before this runs.
    navigate.popUpTo(WADeviceSettingsActivity.routesMap.getValue(WADeviceSettingsRoute.WA_SETTINGS)) { inclusive = true }
  }
}
