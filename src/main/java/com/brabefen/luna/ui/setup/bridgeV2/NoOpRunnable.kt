package com.brabefen.luna.ui.setup.bridgeV2

/**
 * Single shared no-argument action whose invoke has no effect.
 */
object NoOpRunnable : () -> Unit {
    override fun invoke() {
        // No implementation needed
    }
}
