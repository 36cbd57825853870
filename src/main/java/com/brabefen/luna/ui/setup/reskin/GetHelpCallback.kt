/*
 * Adapts an event sink into a no-argument callback that emits RequestGetHelp on each invocation.
 */
package com.brabefen.luna.ui.setup.reskin

internal class GetHelpCallback(private val onEvent: (SerialNumberCollectorNavigation.ManualEntryScreenEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(SerialNumberCollectorNavigation.ManualEntryScreenEvent.RequestGetHelp)
    }
}
