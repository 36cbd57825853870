package com.brabefen.luna.ui.setup.bridgeV2

/**
 * Another shared no-argument action with no effect when invoked.
 */
object NoOpUnitAction2 : () -> Unit {
    override fun invoke() {
        // No implementation needed
    }
}
