/*
 * A zero-argument function object that returns Unit and changes nothing.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionSixteen : () -> Unit {
    override fun invoke() = Unit
}
