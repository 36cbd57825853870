/*
 * Provides a shared Boolean callback whose invoke passes the value to onToggle, which ignores it.
 */
package com.brabefen.luna.ui.setup.bridgeV2

object BooleanNoOpListener : (Boolean) -> Unit {
    @Suppress("UNUSED_PARAMETER")
    fun onToggle(value: Boolean) {
        // No implementation needed
    }

    override fun invoke(value: Boolean) {
        onToggle(value)
    }
}
