/*
 * A function object that accepts a Boolean toggle state and ignores it.
 */
package com.brabefen.luna.cameras.settings.view

object ToggleCallback : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // intentionally empty
    }

}
