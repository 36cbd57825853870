/*
 * Adapts a boolean callback into a no-argument one that passes true on every call.
 */
package com.brabefen.luna.ui.setup.setupWifi

class SetTrueCallbackAlt(
    private val onBooleanChanged: (Boolean) -> Unit,

) : () -> Unit {
    override fun invoke() {
        onBooleanChanged.invoke(true)
    }
}
