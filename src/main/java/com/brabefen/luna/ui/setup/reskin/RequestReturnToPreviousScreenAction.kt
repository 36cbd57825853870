/*
 * No-argument action that sends onEvent the request to return to the previous screen on every
 * call.
 */
package com.brabefen.luna.ui.setup.reskin

class RequestReturnToPreviousScreenAction(
    private val onEvent: (SerialNumberCollectorNavigation.BarcodeScreenEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(SerialNumberCollectorNavigation.BarcodeScreenEvent.RequestToReturnToPreviousScreen)
    }
}
