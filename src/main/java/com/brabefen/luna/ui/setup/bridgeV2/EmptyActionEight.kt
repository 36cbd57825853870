/*
 * A shared zero-argument function that does nothing and returns Unit.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionEight : () -> Unit {
    override fun invoke() = Unit
}
