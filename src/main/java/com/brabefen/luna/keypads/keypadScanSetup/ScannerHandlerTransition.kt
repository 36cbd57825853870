/*
 * Composes KeypadScannerScreenHandler with the activity's navigation controller and the scan view
 * model's current view state.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.keypads.keypadScanSetup.viewModels.ScanKeypadViewModel
import com.brabefen.luna.keypads.keypadScanSetup.views.KeypadScannerScreenHandler

internal class ScannerHandlerTransition internal constructor(private val activity: KeypadScannerActivity) {

    @Composable
    fun showScreenHandler(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        KeypadScannerScreenHandler(
            navController = activity.navController,
            viewState = activity.scanViewModel().viewState.collectAsState().toViewState()
        )
    }

    // Reads the current value of the collected view state.
    private fun State<ScanKeypadViewModel.ViewState>.toViewState(): ScanKeypadViewModel.ViewState = value
}
