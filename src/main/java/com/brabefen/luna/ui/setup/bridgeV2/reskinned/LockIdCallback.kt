package com.brabefen.luna.ui.setup.bridgeV2.reskinned

/**
 * Passes the current lock id on when leaving the WiFi setup complete screen.
 */
class LockIdCallback(private val onLockId: (String?) -> Unit, private val viewModel: BridgeSetupReskinnedViewModel) : () -> Unit {
    override fun invoke() {
        // The lock id is read when the screen is left, not when the graph is built.
        onLockId(viewModel.viewState.value.lockId)
    }
}
