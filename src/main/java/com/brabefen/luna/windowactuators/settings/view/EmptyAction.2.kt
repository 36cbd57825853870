package com.brabefen.luna.windowactuators.settings.view

/**
 * A no-op for slots that need a () -> Unit.
 */
internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
