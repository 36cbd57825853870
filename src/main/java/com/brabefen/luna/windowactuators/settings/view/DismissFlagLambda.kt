/*
 * Callback that sets the held Boolean state to false each time it is invoked.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState

internal class DismissFlagLambda(private val state: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        state.value = false
    }

}
