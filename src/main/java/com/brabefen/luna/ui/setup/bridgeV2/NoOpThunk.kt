package com.brabefen.luna.ui.setup.bridgeV2

/**
 * Shared no-argument action that does nothing on each invoke.
 */
object NoOpThunk : () -> Unit {
    override fun invoke() {
        // No implementation needed
    }
}
