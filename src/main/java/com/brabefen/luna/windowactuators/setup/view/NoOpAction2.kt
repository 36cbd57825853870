/*
 * Shared singleton no-argument callback whose invoke returns without doing anything.
 */
package com.brabefen.luna.windowactuators.setup.view

object NoOpAction2 : () -> Unit {
	override fun invoke() {}
}
