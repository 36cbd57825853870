/*
 * Turns a Boolean result callback into a no-argument action that always reports true.
 */
package com.brabefen.luna.ui.setup.bridgeV2

class ConfirmTrueCallback(
    private val onResult: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onResult(true)
    }
}
