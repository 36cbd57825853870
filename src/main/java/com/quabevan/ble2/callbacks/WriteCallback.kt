package com.quabevan.ble2.callbacks

/**
 * The write has gone out to the peripheral.
 */
fun interface WriteCallback {
    fun onSent()
}
