/*
 * Wraps a no-argument callback as a function object that calls it.
 */
package com.brabefen.luna.iam

class CallbackRunner(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
