package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import com.brabefen.luna.ui.setup.bridgeV2.reskinned.BridgeSetupReskinnedActivity.QuitSetupBridgeOption

// Quits the bridge setup from the scanning destination; the bridge is not yet added to a lock.
class ScanningQuitHandler(
    private val onQuit: (QuitSetupBridgeOption) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onQuit(QuitSetupBridgeOption.BeforeAddedBridgeToLock)
    }
}
