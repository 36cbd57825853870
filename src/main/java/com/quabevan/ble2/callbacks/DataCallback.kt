package com.quabevan.ble2.callbacks

import com.quabevan.ble2.ServiceUUID

/**
 * Packets the peripheral notifies, by the kind of characteristic they arrive on.
 */
interface DataCallback {
    fun onReadDate(servicePair: ServiceUUID.ServicePair, data: ByteArray?)

    fun onSecurityReadDate(servicePair: ServiceUUID.ServicePair, data: ByteArray?)

    fun onOtaComm(servicePair: ServiceUUID.ServicePair, data: ByteArray?)

    fun onOtaData(servicePair: ServiceUUID.ServicePair, data: ByteArray?)
}
