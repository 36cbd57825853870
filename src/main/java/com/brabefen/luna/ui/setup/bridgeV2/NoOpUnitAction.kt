package com.brabefen.luna.ui.setup.bridgeV2

/**
 * Single shared no-argument action that does nothing when invoked.
 */
object NoOpUnitAction : () -> Unit {
    override fun invoke() {
        // No implementation needed
    }
}
