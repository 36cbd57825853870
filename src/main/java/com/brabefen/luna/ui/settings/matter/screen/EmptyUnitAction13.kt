/*
 * A stateless singleton () -> Unit whose invoke does nothing.
 */
package com.brabefen.luna.ui.settings.matter.screen

object EmptyUnitAction13 : () -> Unit {
    override fun invoke() = Unit
}
