/*
 * No-argument function that ends the scanner by calling activity.quitScanner().
 */
package com.brabefen.luna.keypads.keypadScanSetup

internal class QuitRouteReference(
    private val activity: KeypadScannerActivity
) : () -> Unit {
    override fun invoke() {
        activity.quitScanner()
    }
}
