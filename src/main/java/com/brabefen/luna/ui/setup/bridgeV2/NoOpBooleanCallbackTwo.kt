/*
 * A singleton Boolean callback that accepts true or false and does nothing.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object NoOpBooleanCallbackTwo : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
    }
}
