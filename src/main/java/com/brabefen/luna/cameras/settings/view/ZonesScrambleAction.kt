/*
 * A no-argument function object passed as the tooltip dismiss action; calling it does nothing.
 */
package com.brabefen.luna.cameras.settings.view

object ZonesScrambleAction : () -> Unit {
    override fun invoke() {
        // intentionally empty
    }
}
