/*
 * A function object taking no arguments; invoking it has no effect.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionOne : () -> Unit {
    override fun invoke() = Unit
}
