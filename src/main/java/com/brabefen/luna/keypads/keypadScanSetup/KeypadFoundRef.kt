/*
 * Hands a found keypad's scan result, unchanged, to the activity's scan-success handler.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import com.brabefen.ble2.BrabeFenScanResult

internal class KeypadFoundRef(private val activity: KeypadScannerActivity) {

    fun callKeypadFound (result: BrabeFenScanResult) {
        activity.onKeypadScanSuccess(result)
    }
}
