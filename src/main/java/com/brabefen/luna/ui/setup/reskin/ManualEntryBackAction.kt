/*
 * Adapts the manual-entry event callback into a plain () -> Unit that sends
 * RequestToReturnToPreviousScreen on every call.
 */
package com.brabefen.luna.ui.setup.reskin

import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorNavigation.ManualEntryScreenEvent

class ManualEntryBackAction(
    private val onEvent: (ManualEntryScreenEvent) -> Unit
) : () -> Unit {
    override operator fun invoke() {
        onEvent(ManualEntryScreenEvent.RequestToReturnToPreviousScreen)
    }
}
