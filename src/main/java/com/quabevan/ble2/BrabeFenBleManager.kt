/*
 * Declares the contract for a BLE client. It connects to an address with candidate service sets
 * and callbacks, then reads, writes and sets the MTU on service and characteristic pairs,
 * reporting connection state and whether it is on.
 */
package com.quabevan.ble2

import com.quabevan.ble.BrabeFenBleScanner
import com.quabevan.ble2.callbacks.ConnectCallback
import com.quabevan.ble2.callbacks.DataCallback
import com.quabevan.ble2.callbacks.MtuCallback
import com.quabevan.ble2.callbacks.ReadCallback
import com.quabevan.ble2.callbacks.WriteCallback

interface BrabeFenBleManager {
    /**
     * None of these operations returns a result, so callers must wait for the callback they pass.
     */
    fun write(characteristic: ServiceUUID.ServicePair, txPacket: ByteArray, writeCallback: WriteCallback)
    fun read(servicePair: ServiceUUID.ServicePair, readCallback: ReadCallback)
    fun setMtu(mtu: Int, mtuCallback: MtuCallback)
    fun connect(
        bluetoothAddress: String,
        uuids: Array<ServiceUUID>,
        connectCallback: ConnectCallback,
        dataCallback: DataCallback
    )
    fun disconnect()
    fun enable()
    fun disable()
    val services: ServiceUUID
    val brabeFenBleScanner: BrabeFenBleScanner
    val on: Boolean
    val state: State

    enum class State {
        UNKNOWN, CONNECTED, DISCONNECTED
    }
}
