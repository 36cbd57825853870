/*
 * A singleton usable wherever () -> Unit is expected, doing nothing.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionNine : () -> Unit {
    override fun invoke() = Unit
}
