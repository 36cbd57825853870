/*
 * Forwards a BLE connection error to the activity's no-connection navigation.
 */
package com.brabefen.luna.keypads.keypadScanSetup

internal class BleConnectionErrorRef(private val activity: KeypadScannerActivity) {

    fun callBleConnectionError() {
        activity.navigateToNoBleConnection()
    }
}
