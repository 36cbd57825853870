package com.brabefen.luna.ui.common.universal.location

/**
 * No-op handler for Boolean parameters
 */
object NoOpBooleanHandler1 : (Boolean) -> Unit {
    /**
     * Both true and false are ignored; nothing is stored or returned.
     */
    override fun invoke(value: Boolean) {
        // No operation
    }
}
