/*
 * Supplies a ready-made `() -> Unit` callback, kept in `instance`, that ignores every call.
 */
package com.brabefen.luna.ui.setup.setupWifi

class NoOpAction10 : () -> Unit {
    override fun invoke() {}

    companion object {
        val instance = NoOpAction10()
    }
}
