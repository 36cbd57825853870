package com.brabefen.luna.ui.common.universal.location

/**
 * No-op handler for Boolean parameters
 */
object NoOpBooleanHandler2 : (Boolean) -> Unit {
    /**
     * The flag is never read, so true and false behave identically.
     */
    override fun invoke(value: Boolean) {
        // No operation
    }
}
