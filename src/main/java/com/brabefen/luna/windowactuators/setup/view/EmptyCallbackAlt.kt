/*
 * Singleton no-op function object, usable wherever a () -> Unit is expected.
 */
package com.brabefen.luna.windowactuators.setup.view

internal object EmptyCallbackAlt : () -> Unit {
    override fun invoke() {}
}
