/*
 * A no-argument function object passed as the zones image refresh action; calling it does nothing.
 */
package com.brabefen.luna.cameras.settings.view

object ZonesImageRefreshAction : () -> Unit {
    override fun invoke() {
        // intentionally empty
    }

}
