/*
 * Stateless singleton callback whose invoke body is empty, so calls do nothing.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

object NoOpSecondAction : () -> Unit {
    override fun invoke() {
    }
}
