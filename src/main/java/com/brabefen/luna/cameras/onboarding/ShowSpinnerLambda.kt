/*
 * A no-argument callback that sets the wrapped boolean state to true each time it runs.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.runtime.MutableState

internal class ShowSpinnerLambda(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
