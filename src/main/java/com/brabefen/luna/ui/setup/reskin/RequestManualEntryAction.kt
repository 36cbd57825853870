/*
 * No-argument action that sends onEvent the RequestManualEntry event each time it is invoked.
 */
package com.brabefen.luna.ui.setup.reskin

class RequestManualEntryAction(
    private val onEvent: (SerialNumberCollectorNavigation.BarcodeScreenEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(SerialNumberCollectorNavigation.BarcodeScreenEvent.RequestManualEntry)
    }
}
