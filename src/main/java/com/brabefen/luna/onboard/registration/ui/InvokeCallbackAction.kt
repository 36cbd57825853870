/*
 * Adapts a callback into a function object that forwards each call to it.
 */
package com.brabefen.luna.onboard.registration.ui

class InvokeCallbackAction(
    private val callback: () -> Unit,
) : () -> Unit {
    override fun invoke() = callback.invoke()
}
