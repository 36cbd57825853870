/*
 * Singleton () -> Boolean whose invoke always returns true.
 */
package com.brabefen.luna.ui.settings.matter.screen

object TrueProviderA : () -> Boolean {
    override fun invoke() = true
}
