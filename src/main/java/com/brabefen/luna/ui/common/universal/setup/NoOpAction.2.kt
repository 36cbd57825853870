package com.brabefen.luna.ui.common.universal.setup

/**
 * Shared stateless handler that does nothing, for callbacks that must stay inert.
 */
object NoOpAction: () -> Unit {
    override fun invoke() { }
}
