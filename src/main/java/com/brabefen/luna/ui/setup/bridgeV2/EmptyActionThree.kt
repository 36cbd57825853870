/*
 * A zero-argument callback object that does nothing when it is invoked.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionThree : () -> Unit {
    override fun invoke() = Unit
}
