/*
 * Marks an error close as pending and hides the quit dialog, so the close happens later rather
 * than right away.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState

class OpenQuitDialogAction(private val pendingErrorClose: MutableState<Boolean>, private val quitDialogShown: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setPendingOnErrorClose(pendingErrorClose, true)
        setQuitDialogShown(quitDialogShown, false)
    }
}
