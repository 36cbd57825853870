/*
 * Shared singleton callback that takes an Intent and does nothing with it.
 */
package com.brabefen.luna.windowactuators.setup.view

import android.content.Intent

object IntentHandler : (Intent) -> Unit {
	override fun invoke(it: Intent) {}
}
