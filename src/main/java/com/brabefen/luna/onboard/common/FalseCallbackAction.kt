/*
 * Adapts a Boolean callback into a no-argument action that always passes false.
 */
package com.brabefen.luna.onboard.common

internal class FalseCallbackAction(private val callback: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(false)
    }
}
