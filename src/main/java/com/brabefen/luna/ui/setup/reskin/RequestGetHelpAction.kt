/*
 * Callable that, when invoked, sends the RequestGetHelp barcode screen event to onEvent.
 */
package com.brabefen.luna.ui.setup.reskin

class RequestGetHelpAction(
    private val onEvent: (SerialNumberCollectorNavigation.BarcodeScreenEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(SerialNumberCollectorNavigation.BarcodeScreenEvent.RequestGetHelp)
    }
}
