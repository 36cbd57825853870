/*
 * A no-argument function object that does nothing, passed as a back handler's action.
 */
package com.brabefen.luna.cameras.settings.view

object NoOpAction : () -> Unit {

    override fun invoke() {
        // intentionally empty
    }
}
