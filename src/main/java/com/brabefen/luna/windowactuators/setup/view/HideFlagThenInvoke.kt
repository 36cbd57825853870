/*
 * Callback that passes the flag and false to setRequestPending first, then runs action afterwards.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.MutableState

class HideFlagThenInvoke(
    private val action: () -> Unit,
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setRequestPending(flag, false)
        action()
    }
}
