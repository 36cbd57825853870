/*
 * Callback that calls quitScanner on the given KeypadScannerActivity whenever invoked.
 */
package com.brabefen.luna.keypads.keypadScanSetup

internal class QuitReference(
    private val activity: KeypadScannerActivity
) : () -> Unit {
    override fun invoke() {
        activity.quitScanner()
    }
}
