/*
 * Renders the signal test's bottom bar from the UI state. A state with exactly one signal type
 * counts as a strength retest, and the two given callbacks serve as the continue and retailer
 * actions.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.runtime.Composable

class SignalTestBodyContent(
    private val state: TestSignalsUiState,
    private val onFirstAction: () -> Unit,
    private val onSecondAction: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        BottomBar(
            type = state.type,
            isSignalStrengthRetest = state.signalTypes.size == 1,
            result = state.result,
            onContinue = onFirstAction,
            onRetailer = onSecondAction
        )
    }
}
