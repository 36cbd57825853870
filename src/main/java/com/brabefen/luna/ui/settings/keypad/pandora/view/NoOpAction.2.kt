package com.brabefen.luna.ui.settings.keypad.pandora.view

/**
 * Action that does nothing.
 */
object NoOpAction : () -> Unit {
    /**
     * A single shared instance, so passing it allocates no new lambda per recomposition.
     */
    override fun invoke() {
    }
}
