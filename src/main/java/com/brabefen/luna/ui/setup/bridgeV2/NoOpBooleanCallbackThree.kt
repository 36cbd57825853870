/*
 * A (Boolean) -> Unit object; any flag passed in is simply ignored.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object NoOpBooleanCallbackThree : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
    }
}
