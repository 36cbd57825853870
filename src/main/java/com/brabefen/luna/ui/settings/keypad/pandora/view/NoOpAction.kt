package com.brabefen.luna.ui.settings.keypad.pandora.view

/**
 * A single shared instance serves every caller that needs a callback doing nothing.
 */
private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
