package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import androidx.compose.runtime.State

// Passes the current help URL on from `BridgeSetupNavHost`. Primary
// constructor receives the deps the lambda body closed over.
class RegisterHelpUrlOpener(
    private val onHelp: (String) -> Unit,
    private val state: State<BridgeSetupReskinnedUiState>,
) : () -> Unit {
    override operator fun invoke() {
        // The state is read on each call, so the newest help URL is passed on.
        onHelp(RegisterRouteContent.uiStateFrom(state).getHelpUrl)
    }
}
