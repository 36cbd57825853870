package com.brabefen.luna.ui.setup.reskin

/**
 * One shared instance for places that need a callback that does nothing.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
