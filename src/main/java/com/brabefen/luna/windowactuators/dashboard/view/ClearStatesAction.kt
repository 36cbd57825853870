/*
 * Wraps five Compose boolean states in a no-argument function object, so it can be passed wherever
 * a plain () -> Unit callback is expected; each call hands all five to
 * WindowActuatorFragment.resetAllFlags in constructor order.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.runtime.MutableState

class ClearStatesAction(
    private val dialogVisible: MutableState<Boolean>,
    private val sheetVisible: MutableState<Boolean>,
    private val confirmVisible: MutableState<Boolean>,
    private val errorVisible: MutableState<Boolean>,
    private val refreshing: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        WindowActuatorFragment.resetAllFlags(
            dialogVisible,
            sheetVisible,
            confirmVisible,
            errorVisible,
            refreshing
        )
    }
}
