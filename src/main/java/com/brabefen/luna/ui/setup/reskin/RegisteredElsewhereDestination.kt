/*
 * Shows the error screen for a device serial number already registered to someone else, inside
 * MainTheme and padded clear of the system bars. The displayed serial comes from the destination's
 * deviceSerialNumber argument. The screen's only action, continue, is forwarded to onEvent as
 * RequestToContinueOnDeviceAlreadyRegisteredToAnother.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.pelnetro.design.theme.MainTheme

internal class RegisteredElsewhereDestination(
    private val onEvent: (SerialNumberCollectorNavigation.ManualEntryScreenEvent) -> Unit
) {
    @Composable
    fun Content(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        MainTheme {
            // Reads the serial number from the back stack entry's arguments; a missing serial number
            // becomes an empty string.
            ErrorValidatingSerialNumberAlreadyRegisteredToSomeoneElseScreen(
                modifier = Modifier.systemBarsPadding(),
                serialNumber = backStackEntry.arguments?.getString("deviceSerialNumber")
                    ?: "",
                onContinue = {
                    onEvent(SerialNumberCollectorNavigation.ManualEntryScreenEvent.RequestToContinueOnDeviceAlreadyRegisteredToAnother)
                }
            )
        }
    }
}
