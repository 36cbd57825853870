/*
 * A singleton () -> Unit action; calling it leaves all state unchanged.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionTwo : () -> Unit {
    override fun invoke() = Unit
}
