/*
 * Singleton () -> Unit action that does nothing when invoked.
 */
package com.brabefen.luna.ui.settings.matter.screen

object NoOpActionD : () -> Unit {
    override fun invoke() = Unit
}
