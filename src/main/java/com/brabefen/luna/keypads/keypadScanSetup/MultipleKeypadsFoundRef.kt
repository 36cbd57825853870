/*
 * Tells the activity that the scan found more than one keypad.
 */
package com.brabefen.luna.keypads.keypadScanSetup

internal class MultipleKeypadsFoundRef(private val activity: KeypadScannerActivity) {

    fun callMultipleKeypadsFound() {
        activity.onMultipleKeypadsFound()
    }
}
