package com.brabefen.luna.ui.setup.bridgeV2

/**
 * Single shared no-argument handler that performs no work when invoked.
 */
object NoOpHandler2 : () -> Unit {
    override fun invoke() {
        // No implementation needed
    }
}
