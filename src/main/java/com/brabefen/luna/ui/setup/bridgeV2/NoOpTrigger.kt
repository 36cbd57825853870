package com.brabefen.luna.ui.setup.bridgeV2

/**
 * Single shared no-argument trigger that does nothing when invoked.
 */
object NoOpTrigger : () -> Unit {
    override fun invoke() {
        // No implementation needed
    }
}
