/*
 * No-argument callback that passes its flag and false to ConnectingErrorScreen.setFlag.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.MutableState

class DismissDialogAction(private val flag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        ConnectingErrorScreen.setFlag(flag, false)
    }
}
