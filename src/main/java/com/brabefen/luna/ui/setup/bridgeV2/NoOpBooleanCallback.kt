/*
 * A singleton (Boolean) -> Unit that ignores its flag and does nothing.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
    }
}
