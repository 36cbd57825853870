/*
 * Hides the dialog by writing false to the shared visibility flag through
 * SerialNumberCollectorNavigation.writeFlag.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.runtime.MutableState

internal class DismissDialogAction(
    private val showDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        SerialNumberCollectorNavigation.writeFlag(showDialog, false)
    }
}
