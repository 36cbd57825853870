/*
 * Renders the device settings top bar, with its back action routed through
 * NavigateUpOrActionLambda using this controller and callback.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class SettingsNavigationContent(
    private val navController: NavController,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // A new lambda object is created on every composition.
        DevicesSettingsTopBar(NavigateUpOrActionLambda(navController, onBack))
    }
}
