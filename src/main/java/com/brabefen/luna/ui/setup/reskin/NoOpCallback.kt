package com.brabefen.luna.ui.setup.reskin

/**
 * Callback that does nothing.
 */
object NoOpCallback : () -> Unit {
    /**
     * Does nothing, for slots that need a callback but no action.
     */
    override fun invoke() { }
}
