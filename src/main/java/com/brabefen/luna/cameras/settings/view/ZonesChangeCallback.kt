/*
 * A function object that takes a list of zone values and discards it.
 */
package com.brabefen.luna.cameras.settings.view

object ZonesChangeCallback : (List<Int>) -> Unit {
    override fun invoke(zones: List<Int>) {
        // intentionally empty
    }
}
