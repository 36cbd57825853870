/*
 * A single object usable as a () -> Unit that has no effect.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionEleven : () -> Unit {
    override fun invoke() = Unit
}
