/*
 * A shared function object that does nothing, used as the dialog's default onDismiss.
 */
package com.brabefen.luna.ui.settings.keypad.components

object NoOpDismissAction : () -> Unit {
    override fun invoke() {
        // No op
    }
}
