/*
 * No-argument action that sends onEvent the request to continue with a device already registered
 * to another, once per call.
 */
package com.brabefen.luna.ui.setup.reskin

class ContinueOnDeviceAlreadyRegisteredAction(
    private val onEvent: (SerialNumberCollectorNavigation.BarcodeScreenEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(SerialNumberCollectorNavigation.BarcodeScreenEvent.RequestToContinueOnDeviceAlreadyRegisteredToAnother)
    }
}
