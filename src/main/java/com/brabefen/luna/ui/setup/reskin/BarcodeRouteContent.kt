/*
 * Builds the barcode screen for its route, turning each user request into an action that forwards
 * one event to onEvent; only the generic error action navigates directly through navController.
 */
@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)

package com.brabefen.luna.ui.setup.reskin

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class BarcodeRouteContent(
    private val onEvent: (SerialNumberCollectorNavigation.BarcodeScreenEvent) -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    fun renderContent(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        BarcodeScreen(
            remember(onEvent) { RequestReturnToPreviousScreenAction(onEvent) },
            remember(onEvent) { RequestManualEntryAction(onEvent) },
            remember(onEvent) { HelpFindQrCodeAction(onEvent) },
            remember(onEvent) { SerialNumberDetectedCallback(onEvent)::onSerialNumberDetected },
            NavigateToGenericErrorAction(navController),
        )
    }
}
