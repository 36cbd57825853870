package com.quabevan.ble2.callbacks

/**
 * The value read from a characteristic, as text.
 */
fun interface ReadCallback {
    fun onData(data: String?)
}
