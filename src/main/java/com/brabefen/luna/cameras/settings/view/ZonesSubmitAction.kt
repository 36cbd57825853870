/*
 * A no-argument function object passed as the zones save action; calling it does nothing.
 */
package com.brabefen.luna.cameras.settings.view

object ZonesSubmitAction : () -> Unit {
    override fun invoke() {
        // intentionally empty
    }
}
