/*
 * A stateless singleton lambda whose invoke returns false on every call.
 */
package com.brabefen.luna.ui.settings.matter.screen

object FalseProvider3 : () -> Boolean {
    override fun invoke() = false
}
