/*
 * A singleton zero-argument action; each call does nothing and returns Unit.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionSix : () -> Unit {
    override fun invoke() = Unit
}
