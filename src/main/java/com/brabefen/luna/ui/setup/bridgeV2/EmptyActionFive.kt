/*
 * A singleton () -> Unit action that performs no work when invoked.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionFive : () -> Unit {
    override fun invoke() = Unit
}
