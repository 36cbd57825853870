/*
 * Singleton () -> Unit action whose invoke does nothing.
 */
package com.brabefen.luna.ui.settings.matter.screen

object NoOpActionA : () -> Unit {
    override fun invoke() = Unit
}
