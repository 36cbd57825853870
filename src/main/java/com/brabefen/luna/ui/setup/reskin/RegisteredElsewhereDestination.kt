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
            // Reads the image URL and serial number from the back stack entry's arguments. A
            // missing image URL is passed on as null, and a missing serial number becomes an empty
            // string.
            ErrorValidatingSerialNumberAlreadyRegisteredToSomeoneElseScreen(
                modifier = Modifier.systemBarsPadding(),
                deviceImageUrl = backStackEntry.arguments?.getString("deviceImageUrl"),
                serialNumber = backStackEntry.arguments?.getString("deviceSerialNumber")
                    ?: "",
                onContinueClick = {
                    onEvent(SerialNumberCollectorNavigation.ManualEntryScreenEvent.RequestToContinueOnDeviceAlreadyRegisteredToAnother)
                }
            )
        }
    }
}
