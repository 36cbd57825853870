/*
 * Singleton () -> Boolean whose invoke always returns false.
 */
package com.brabefen.luna.ui.settings.matter.screen

object FalseProvider10 : () -> Boolean {
    override fun invoke() = false
}
