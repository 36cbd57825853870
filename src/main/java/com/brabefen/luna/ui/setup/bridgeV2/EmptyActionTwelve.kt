/*
 * A shared function taking no arguments whose invoke only returns Unit.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionTwelve : () -> Unit {
    override fun invoke() = Unit
}
