package com.brabefen.luna.windowactuators.settings.view

/**
 * Represents an empty action to be performed.
 */
object EmptyAction: () -> Unit {

    /**
     * Use where a () -> Unit is required but nothing should happen.
     */
    override fun invoke() {
        // no-op
    }
}
