/*
 * Supplies a ready-made `() -> Unit` callback, kept in `instance`, whose call has no effect.
 */
package com.brabefen.luna.ui.setup.setupWifi

class NoOpAction5 : () -> Unit {
    override fun invoke() {
        // Do nothing
    }

    companion object {
        val instance = NoOpAction5()
    }
}
