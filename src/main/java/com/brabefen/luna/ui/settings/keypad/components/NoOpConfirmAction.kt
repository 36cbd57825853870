/*
 * A shared function object that does nothing, used as the dialog's default onConfirm.
 */
package com.brabefen.luna.ui.settings.keypad.components

object NoOpConfirmAction : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
