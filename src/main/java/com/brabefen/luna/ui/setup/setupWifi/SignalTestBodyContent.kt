package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.runtime.Composable

class SignalTestBodyContent(
    private val state: TestSignalsUiState,
    private val onFirstAction: () -> Unit,
    private val onSecondAction: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        SignalTestBottomContent(
            signalType = state.type,
            isFullWidth = state.signalTypes.size == 1,
            result = state.result,
            firstAction = onFirstAction,
            secondAction = onSecondAction
        )
    }
}
