/*
 * Renders the scanning screen by passing the activity's view model and its result handlers to
 * ScanningForDeviceScreen. Each outcome (one keypad, none, linked, several, failure, registered to
 * this user or another) maps to its own activity method reference. The screen picks which handler
 * runs, and the activity decides where to go next. The product image URL comes from the activity's
 * setup resources.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.keypads.keypadScanSetup.views.ScanningForDeviceScreen

class ScanningForDeviceContent(
    private val activity: KeypadScannerActivity,
    private val state: MutableState<Boolean>
) {

    /**
     * Method references are bound to this activity instance, so each handler acts on it when the
     * screen reports a result.
     */
    @Composable
    fun AnimatedVisibilityScope.renderScreen(entry: NavBackStackEntry) {
        // scanViewModel() runs on every recomposition, and the screen gets whatever instance it
        // returns.
        val keypadScannerViewModel = activity.scanViewModel()
        val deviceBrandedImageURL = activity.setupResources().deviceBrandedImageURL
        // A null branded image URL is passed on as an empty string.
        ScanningForDeviceScreen(
            model = keypadScannerViewModel,
            onKeypadFound = activity::onKeypadScanSuccess,
            onNoKeypadFound = activity::onNoKeypadFound,
            onLinkedKeypadFound = activity::onLinkedKeypadFound,
            onMultipleKeypadsFound = activity::onMultipleKeypadsFound,
            onScanFailed = activity::navigateToNoBleConnection,
            onRegisteredByCurrentUser = activity::navigateToKeypadFoundRegisteredUnderCurrentUser,
            onRegisteredByAnotherUser = activity::navigateToKeypadFoundRegisteredUnderAnotherUser,
            productImageUrl = deviceBrandedImageURL ?: ""
        )
    }
}
