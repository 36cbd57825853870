package com.brabefen.luna.ui.common.universal.location

/**
 * No-op handler for Boolean parameters
 */
object NoOpBooleanHandler3 : (Boolean) -> Unit {
    /**
     * Any Boolean, true or false, is accepted and dropped.
     */
    override fun invoke(value: Boolean) {
        // No operation
    }
}
