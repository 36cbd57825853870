/*
 * Click handler that sets the shared flag to true, so any dialog whose visibility reads that flag
 * appears.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.MutableState

class ShowDisconnectDialogAction(
    private val showQuitChanging: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showQuitChanging.value = true
    }
}
