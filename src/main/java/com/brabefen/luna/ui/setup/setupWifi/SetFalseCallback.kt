/*
 * Adapts a boolean callback into a no-argument one that passes false on every call.
 */
package com.brabefen.luna.ui.setup.setupWifi

class SetFalseCallback(
    private val onBooleanChanged: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onBooleanChanged.invoke(false)
    }
}
