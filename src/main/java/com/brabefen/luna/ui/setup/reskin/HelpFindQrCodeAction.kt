/*
 * No-argument action that sends onEvent a HelpFindQrCode event carrying true on every call.
 */
package com.brabefen.luna.ui.setup.reskin

class HelpFindQrCodeAction(
    private val onEvent: (SerialNumberCollectorNavigation.BarcodeScreenEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(SerialNumberCollectorNavigation.BarcodeScreenEvent.HelpFindQrCode(true))
    }
}
