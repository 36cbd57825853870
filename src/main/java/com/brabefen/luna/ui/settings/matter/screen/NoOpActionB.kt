/*
 * Singleton () -> Unit action; invoking it has no effect.
 */
package com.brabefen.luna.ui.settings.matter.screen

object NoOpActionB : () -> Unit {
    override fun invoke() = Unit
}
