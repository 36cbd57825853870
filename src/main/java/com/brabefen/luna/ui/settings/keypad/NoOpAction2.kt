/*
 * A file-private function object whose invoke does nothing.
 */
package com.brabefen.luna.ui.settings.keypad

private object NoOpAction2 : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
