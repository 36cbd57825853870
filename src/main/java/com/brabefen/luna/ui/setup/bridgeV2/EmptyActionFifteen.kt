/*
 * A zero-argument callback whose invocation returns Unit with no effect.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionFifteen : () -> Unit {
    override fun invoke() = Unit
}
