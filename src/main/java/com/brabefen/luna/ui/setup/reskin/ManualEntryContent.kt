/*
 * Renders the manual serial-number entry screen for a navigation destination, turning each button
 * callback into a ManualEntryScreenEvent sent to onEvent. The text field is bound directly to the
 * shared serialNumber state, so typed text survives recomposition and is readable by whoever holds
 * that state. Continue passes the entered string inside SerialnumberEntered. Quit emits no event;
 * it raises the shared dialogVisible flag instead, and isEnabled only toggles the
 * help-me-find-QR-code button.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry

internal class ManualEntryContent(
    private val serialNumber: MutableState<String>,
    private val onEvent: (SerialNumberCollectorNavigation.ManualEntryScreenEvent) -> Unit,
    private val isEnabled: Boolean,
    private val dialogVisible: MutableState<Boolean>
) {
    @Composable
    fun Content(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Each of these lambdas is remembered with onEvent as the key, so the screen keeps the
        // same instances until a different sink is passed in.
        val backAction = remember(onEvent) { { onEvent(SerialNumberCollectorNavigation.ManualEntryScreenEvent.RequestToReturnToPreviousScreen) } }
        val serialEntered = remember(onEvent) { { serial: String -> onEvent(SerialNumberCollectorNavigation.ManualEntryScreenEvent.SerialnumberEntered(serial)) } }
        val helpAction = remember(onEvent) { { onEvent(SerialNumberCollectorNavigation.ManualEntryScreenEvent.RequestGetHelp) } }
        val deviceSelectorAction = remember(onEvent) { { onEvent(SerialNumberCollectorNavigation.ManualEntryScreenEvent.RequestDeviceSelector) } }
        // Remembered without a key, so this lambda keeps the dialogVisible captured on first
        // composition even if a new instance arrives later.
        val showDialogAction = remember { { SerialNumberCollectorNavigation.writeFlag(dialogVisible, true) } }
        ManualSerialNumberEntryScreen.MainScreen(
            serialNumberInputTextState = serialNumber,
            onBackClicked = backAction,
            onContinueClicked = serialEntered,
            onHelpClicked = helpAction,
            onHelpMeFindQRCodeButtonClick = deviceSelectorAction,
            onQuitClicked = showDialogAction,
            showSelectorButton = isEnabled
        )
    }
}
