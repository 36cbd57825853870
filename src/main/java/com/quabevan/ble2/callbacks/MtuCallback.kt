package com.quabevan.ble2.callbacks

/**
 * The MTU the link settled on.
 */
fun interface MtuCallback {
    fun onMtu(mtu: Int)
}
