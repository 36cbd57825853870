/*
 * Works like ClearFlagState: each invocation passes false to setPermissionDialogFlag for the held
 * state.
 */
package com.brabefen.luna.cameras.videoplayback.view

import androidx.compose.runtime.MutableState

class DismissFlagState(private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setPermissionDialogFlag(flagState, false)
    }
}
