package com.brabefen.luna.windowactuators.setup.view

/**
 * Does nothing when invoked; being an object, every caller shares one instance. For places that
 * need a callback but have no action.
 */
object NoOpAction : () -> Unit {
	override fun invoke() {
        // Intentionally empty.
    }
}
