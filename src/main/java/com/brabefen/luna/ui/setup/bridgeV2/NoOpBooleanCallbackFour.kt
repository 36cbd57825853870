/*
 * A shared Boolean callback whose invoke discards the enabled value entirely.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object NoOpBooleanCallbackFour : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
    }
}
