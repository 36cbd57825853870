/*
 * A singleton () -> Unit whose call has no effect and returns Unit.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionThirteen : () -> Unit {
    override fun invoke() = Unit
}
