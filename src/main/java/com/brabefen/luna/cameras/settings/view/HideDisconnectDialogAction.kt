/*
 * Click handler that sets the shared flag to false, hiding any dialog whose visibility reads that
 * flag.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.MutableState

class HideDisconnectDialogAction(
    private val showQuitChanging: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showQuitChanging.value = false
    }
}
