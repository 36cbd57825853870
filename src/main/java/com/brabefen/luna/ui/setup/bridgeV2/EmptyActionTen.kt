/*
 * A shared action object; invoking it performs no work at all.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionTen : () -> Unit {
    override fun invoke() = Unit
}
