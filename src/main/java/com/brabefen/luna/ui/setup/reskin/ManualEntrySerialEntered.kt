/*
 * Adapts the manual-entry event callback into a (String) -> Unit. Invoking it, or calling
 * onSerialNumberEntered directly, wraps the text unchanged in SerialnumberEntered and sends it.
 */
package com.brabefen.luna.ui.setup.reskin

import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorNavigation.ManualEntryScreenEvent

class ManualEntrySerialEntered(
    private val onEvent: (ManualEntryScreenEvent) -> Unit
) : (String) -> Unit {
    fun onSerialNumberEntered(it: String) {
        onEvent(ManualEntryScreenEvent.SerialnumberEntered(it))
    }

    override operator fun invoke(it: String) {
        onSerialNumberEntered(it)
    }
}
