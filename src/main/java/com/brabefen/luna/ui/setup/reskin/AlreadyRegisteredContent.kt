/*
 * Renders the already-registered error screen for the serial number carried in the back stack
 * entry's "deviceSerialNumber" argument. Viewing the device is reported upward as a
 * BarcodeScreenEvent through onEvent, while going back pops the NavHostController's back stack
 * directly, with no event.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorNavigation.BarcodeScreenEvent

class AlreadyRegisteredContent(
    private val onEvent: (BarcodeScreenEvent) -> Unit,
    private val navController: NavHostController,
) {
    /**
     * Needs the destination's NavBackStackEntry because the serial shown on screen is read from
     * its arguments.
     */
    @Composable
    fun renderRegisteredDevice(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // The serial number falls back to an empty string when arguments are missing.
        ErrorValidatingSerialNumberAlreadyRegisteredToSelfScreen(
            modifier = Modifier.systemBarsPadding(),
            serialNumber = backStackEntry.arguments?.getString("deviceSerialNumber") ?: "",
            onViewDevice = { onEvent(BarcodeScreenEvent.RequestToViewDeviceAlreadyRegisteredToSelf) },
            onNavigateBack = {
                navController.popBackStack()
            }
        )
    }
}
