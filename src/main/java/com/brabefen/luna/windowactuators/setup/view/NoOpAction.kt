package com.brabefen.luna.windowactuators.setup.view

/**
 * Does nothing when invoked; being an object, every caller shares one instance.
 */
object NoOpAction : () -> Unit {
	override fun invoke() {}
}
