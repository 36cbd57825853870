/*
 * A shared function object; calling it does nothing and yields Unit.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionFour : () -> Unit {
    override fun invoke() = Unit
}
