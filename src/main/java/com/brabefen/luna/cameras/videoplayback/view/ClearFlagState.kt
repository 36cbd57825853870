/*
 * A no-argument callback that passes false to setPermissionDialogFlag for the held state.
 */
package com.brabefen.luna.cameras.videoplayback.view

import androidx.compose.runtime.MutableState

class ClearFlagState(private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setPermissionDialogFlag(flagState, false)
    }
}
