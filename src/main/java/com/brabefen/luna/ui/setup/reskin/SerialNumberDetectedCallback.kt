/*
 * Adapter exposing a String callback that wraps each detected serial number in a
 * SerialnumberDetected event for onEvent.
 */
package com.brabefen.luna.ui.setup.reskin

class SerialNumberDetectedCallback(
    private val onEvent: (SerialNumberCollectorNavigation.BarcodeScreenEvent) -> Unit,
) {

    fun onSerialNumberDetected(serialNumber: String) {
        onEvent(SerialNumberCollectorNavigation.BarcodeScreenEvent.SerialnumberDetected(serialNumber))
    }
}
