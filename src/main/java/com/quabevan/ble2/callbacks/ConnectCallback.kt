package com.quabevan.ble2.callbacks

import com.quabevan.ble2.ServiceUUID

/**
 * The outcome of connecting: the UUID set the peripheral supports, or why it failed.
 */
interface ConnectCallback {
    fun onConnected(services: ServiceUUID)

    fun onConnectionFailed(reason: Int)
}
