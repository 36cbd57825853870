/*
 * Callback that resets the held Boolean state to false on every call, and calling it again leaves
 * it false.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState

internal class ResetFlagLambda(private val state: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        state.value = false
    }

}
