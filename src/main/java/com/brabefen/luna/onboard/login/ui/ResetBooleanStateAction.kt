/*
 * Adapts a Boolean state into a no-argument callback that calls setSheetPending with false.
 */
package com.brabefen.luna.onboard.login.ui

import androidx.compose.runtime.MutableState

internal class ResetBooleanStateAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() = setSheetPending(state, false)
}
