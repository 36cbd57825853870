package com.brabefen.luna.ui.settings.keypad.pandora.view

/**
 * Action that does nothing. A single shared instance serves every caller that needs a callback
 * doing nothing, so passing it allocates no new lambda per recomposition.
 */
object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
