/*
 * Shows NoUnpairedLocksFoundScreen, wiring its two buttons to activity methods and its close icon
 * to a Boolean state owned by the caller.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.keypads.keypadScanSetup.views.NoUnpairedLocksFoundScreen

internal class NoUnpairedLocksTransition internal constructor(
    private val activity: KeypadScannerActivity,
    private val state: MutableState<Boolean>
) {

    @Composable
    fun showNoUnpairedLocks(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // remember keeps one lambda across recompositions, so the screen gets a stable callback;
        // pressing close only sets the shared flag to true and leaves any reaction to whoever
        // reads it.
        val showScannerPreviouslyShown = remember {
            {
                state.value = true
            }
        }

        NoUnpairedLocksFoundScreen(
            onPrimaryButton = activity::quitScanner,
            onSecondaryButton = activity::openGetHelpLink,
            onCloseIcon = showScannerPreviouslyShown,
            productImageUrl = activity.setupResources().appDevices?.mainImageUrls?.productImage ?: "",
        )
    }
}
