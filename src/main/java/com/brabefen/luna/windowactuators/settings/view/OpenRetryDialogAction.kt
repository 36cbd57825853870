/*
 * Marks an error retry as pending and hides the dialog behind the flag named quitDialogShown,
 * deferring the retry.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState

class OpenRetryDialogAction(private val pendingErrorRetry: MutableState<Boolean>, private val quitDialogShown: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setPendingOnErrorRetry(pendingErrorRetry, true)
        setQuitDialogShown(quitDialogShown, false)
    }
}
