/*
 * Singleton () -> Boolean that returns true on every call.
 */
package com.brabefen.luna.ui.settings.matter.screen

object TrueProviderB : () -> Boolean {
    override fun invoke() = true
}
