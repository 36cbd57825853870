/*
 * Carries out whichever error action was left pending once an animation ends. A pending close pops
 * the navigation stack; otherwise a pending retry calls onRetry with the current location name.
 * Each flag is cleared after its action runs.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.brabefen.luna.windowactuators.navroute.WADeviceSettingsRoute
import com.brabefen.luna.windowactuators.settings.WADeviceSettingsActivity
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WACreateCustomLocationScreen")

class OnAnimatedEndAction(private val navController: NavController, private val onRetry: (String?) -> Unit, private val pendingErrorClose: MutableState<Boolean>, private val pendingErrorRetry: MutableState<Boolean>, private val locationName: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        logger.debug("onAnimatedEnd")
        // Close takes precedence: if both flags are set, only the close runs and the retry flag
        // stays set for a later call.
        if (isPendingOnErrorClose(pendingErrorClose)) {
            logger.debug("isPendingOnErrorClose")
            // Pops up to and including the DEVICE_LOCATION route without saving state; getValue
            // throws if routesMap lacks that key.
            navController.popBackStack(WADeviceSettingsActivity.routesMap.getValue(
                    WADeviceSettingsRoute.DEVICE_LOCATION), true, false)
            setPendingOnErrorClose(pendingErrorClose, false)
        } else if (isPendingOnErrorRetry(pendingErrorRetry)) {
            logger.debug("isPendingOnErrorRetry")
            onRetry(currentLocationName(locationName))
            setPendingOnErrorRetry(pendingErrorRetry, false)
        }
    }
}
