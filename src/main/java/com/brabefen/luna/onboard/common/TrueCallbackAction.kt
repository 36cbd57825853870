/*
 * Adapts a Boolean callback into a no-argument action that always passes true.
 */
package com.brabefen.luna.onboard.common

internal class TrueCallbackAction(private val callback: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(true)
    }
}
