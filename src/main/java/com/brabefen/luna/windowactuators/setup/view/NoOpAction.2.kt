package com.brabefen.luna.windowactuators.setup.view

/**
 * Does nothing when invoked; for places that need a callback but have no action.
 */
private object NoOpAction : () -> Unit {
    override fun invoke() {
        // Intentionally empty.
    }
}
