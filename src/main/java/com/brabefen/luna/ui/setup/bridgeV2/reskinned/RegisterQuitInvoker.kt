package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import com.brabefen.luna.ui.setup.bridgeV2.reskinned.BridgeSetupReskinnedActivity.QuitSetupBridgeOption

// Quits the bridge setup from `BridgeSetupNavHost`. Primary constructor
// receives the `onQuit` lambda the lambda body closed over.
class RegisterQuitInvoker(
    private val onQuit: (QuitSetupBridgeOption) -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        // Always passes BeforeAddedBridgeToLock, the same option the lock-selection screen uses.
        onQuit(QuitSetupBridgeOption.BeforeAddedBridgeToLock)
    }
}
