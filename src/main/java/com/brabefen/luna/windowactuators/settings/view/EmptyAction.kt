package com.brabefen.luna.windowactuators.settings.view

/**
 * Represents an empty action to be performed. A no-op for slots that need a () -> Unit.
 */
object EmptyAction: () -> Unit {

    /**
     * Use where a () -> Unit is required but nothing should happen.
     */
    override fun invoke() {
        // no-op
    }
}
