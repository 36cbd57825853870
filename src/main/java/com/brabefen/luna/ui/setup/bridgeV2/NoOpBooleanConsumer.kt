/*
 * Provides a shared Boolean callback that passes its value to onFlag, which discards it.
 */
package com.brabefen.luna.ui.setup.bridgeV2

object NoOpBooleanConsumer : (Boolean) -> Unit {
    @Suppress("UNUSED_PARAMETER")
    fun onFlag(value: Boolean) {
        // No implementation needed
    }

    override fun invoke(value: Boolean) {
        onFlag(value)
    }
}
