/*
 * Singleton () -> Unit action whose invoke only returns Unit.
 */
package com.brabefen.luna.ui.settings.matter.screen

object NoOpActionC : () -> Unit {
    override fun invoke() = Unit
}
