/*
 * A shared callback whose invoke does nothing, for inert actions.
 */
package com.brabefen.luna.ui.common.dashboard

class NoOpCallback : () -> Unit {
    companion object {
        val instance = NoOpCallback()
    }

    override fun invoke() {
        // Do nothing
    }
}
