/*
 * Wraps a no-argument action so that invoking the wrapper just calls it.
 */
package com.brabefen.luna.ui.setup.bridgeV2

class ForwardUnitCallback(
    private val onForward: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onForward()
    }
}
