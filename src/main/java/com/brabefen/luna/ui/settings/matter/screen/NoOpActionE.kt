/*
 * Singleton () -> Unit action whose invoke does nothing.
 */
package com.brabefen.luna.ui.settings.matter.screen

object NoOpActionE : () -> Unit {
    override fun invoke() = Unit
}
