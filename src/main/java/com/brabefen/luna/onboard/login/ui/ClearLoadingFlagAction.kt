/*
 * Adapts a Boolean state into a no-argument callback that calls setSheetVisible with false.
 */
package com.brabefen.luna.onboard.login.ui

import androidx.compose.runtime.MutableState

internal class ClearLoadingFlagAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() = setSheetVisible(state, false)
}
