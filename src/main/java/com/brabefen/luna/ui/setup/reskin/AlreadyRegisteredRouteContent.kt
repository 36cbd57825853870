/*
 * Renders the already-registered error screen for one navigation entry, taking an optional image
 * URL and a serial number from the entry's arguments and a continue action that forwards one event
 * to onEvent.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry

class AlreadyRegisteredRouteContent(
    private val onEvent: (SerialNumberCollectorNavigation.BarcodeScreenEvent) -> Unit,
) {
    @Composable
    fun renderContent(scope:AnimatedVisibilityScope, entry:NavBackStackEntry) {
        val modifier = Modifier.systemBarsPadding()
        val deviceImageUrl = entry.arguments?.getString("deviceImageUrl")
        // A missing serial number becomes an empty string, while a missing image URL stays null.
        val deviceSerialNumber =  entry.arguments?.getString("deviceSerialNumber") ?: ""

        ErrorValidatingSerialNumberAlreadyRegisteredToSomeoneElseScreen(
            modifier,
            deviceImageUrl,
            deviceSerialNumber,
            remember(onEvent) { ContinueOnDeviceAlreadyRegisteredAction(onEvent) },
        )
    }
}
