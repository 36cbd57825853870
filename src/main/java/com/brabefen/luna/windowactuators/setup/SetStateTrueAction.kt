/*
 * Callback that sets a Compose boolean state to true, which recomposes whatever reads it.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.runtime.MutableState

internal class SetStateTrueAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
