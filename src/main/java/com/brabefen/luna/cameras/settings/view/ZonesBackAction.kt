/*
 * A no-argument function object passed as the zones back-navigation action; calling it does
 * nothing.
 */
package com.brabefen.luna.cameras.settings.view

object ZonesBackAction : () -> Unit {
    override fun invoke() {
        // intentionally empty
    }
}
