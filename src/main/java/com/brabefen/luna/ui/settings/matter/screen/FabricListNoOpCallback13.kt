/*
 * Private object callback; calling invoke has no effect, yields Unit.
 */
package com.brabefen.luna.ui.settings.matter.screen

private object FabricListNoOpCallback13 : () -> Unit {
    override fun invoke() = Unit
}
