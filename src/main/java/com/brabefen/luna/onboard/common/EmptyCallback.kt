/*
 * Shared no-argument callback that does nothing, for slots requiring an action.
 */
package com.brabefen.luna.onboard.common

internal object EmptyCallback : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
