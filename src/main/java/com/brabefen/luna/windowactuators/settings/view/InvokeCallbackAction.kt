/*
 * Wraps a no-argument callback so that invoking this object simply calls it.
 */
package com.brabefen.luna.windowactuators.settings.view

internal class InvokeCallbackAction(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
