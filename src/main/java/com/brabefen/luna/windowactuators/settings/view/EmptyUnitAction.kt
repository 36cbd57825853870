/*
 * A shared no-op lambda: invoking it does nothing and returns Unit.
 */
package com.brabefen.luna.windowactuators.settings.view

internal object EmptyUnitAction : () -> Unit {
    override fun invoke() {
    }
}
