/*
 * Callback that sets a shared Compose boolean state to true through
 * SerialNumberCollectorNavigation.writeFlag on each invocation.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.runtime.MutableState

internal class SetFlagTrueCallback(private val flag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        SerialNumberCollectorNavigation.writeFlag(flag, true)
    }
}
