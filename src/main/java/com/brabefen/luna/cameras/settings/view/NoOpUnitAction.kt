package com.brabefen.luna.cameras.settings.view

/**
 * Shared callback for call sites that must pass an action but need none.
 */
object NoOpUnitAction : () -> Unit {
    override fun invoke(): Unit {
        // Intentionally does nothing
    }
}
