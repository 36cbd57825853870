/*
 * Wraps a Bluetooth manager connection error so it can be thrown as an Exception.
 */
package com.brabefen.luna.ble2

import com.brabefen.ble2.BrabeFenBluetoothManager

class BluetoothConnectionError(
    val error: BrabeFenBluetoothManager.GetConnectionError
) : Exception()
