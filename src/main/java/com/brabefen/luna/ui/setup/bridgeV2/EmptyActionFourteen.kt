/*
 * A zero-argument callback object whose invoke simply returns Unit.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionFourteen : () -> Unit {
    override fun invoke() = Unit
}
