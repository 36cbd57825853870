/*
 * A stateless singleton lambda whose invoke returns true on every call.
 */
package com.brabefen.luna.ui.settings.matter.screen

object TrueProvider : () -> Boolean {
    override fun invoke() = true
}
