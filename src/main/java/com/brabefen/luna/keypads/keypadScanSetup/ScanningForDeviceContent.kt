package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.keypads.keypadScanSetup.views.ScanningForDeviceScreen

/**
 * Shows the scanning screen. Every scan outcome is forwarded to a KeypadScannerActivity method, so
 * this class holds no result state.
 */
class ScanningForDeviceContent(
    private val activity: KeypadScannerActivity,
    private val state: MutableState<Boolean>
) {

    @Composable
    fun AnimatedVisibilityScope.renderScreen(entry: NavBackStackEntry) {
        val keypadScannerViewModel = activity.getScanKeypadViewModel()
        val deviceBrandedImageURL = activity.getScannerClientData().deviceBrandedImageURL
        // The stop callback is wrapped in remember so the same lambda survives recomposition. It
        // sets the shared state to true through ScanStateHelper, the same flag the other scan
        // screens set. A null branded image URL is passed on as an empty string.
        ScanningForDeviceScreen(
            viewModel = keypadScannerViewModel,
            onKeypadFound = activity::onKeypadFound,
            onNoKeypadFound = activity::onNoKeypadFound,
            onLinkedKeypadFound = activity::onLinkedKeypadFound,
            onMultipleKeypadsFound = activity::onMultipleKeypadsFound,
            onBleConnectionError = activity::onBleConnectionError,
            onRegisteredToCurrentUser = activity::onRegisteredToCurrentUser,
            onRegisteredToAnotherUser = activity::onRegisteredToAnotherUser,
            onStopScanning = remember { { ScanStateHelper.setValue(state, true) } },
            deviceBrandedImageURL = deviceBrandedImageURL ?: ""
        )
    }
}
