/*
 * A shared no-op callback for actions that must do nothing.
 */
package com.brabefen.luna.ui.setup.setupSteps

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
