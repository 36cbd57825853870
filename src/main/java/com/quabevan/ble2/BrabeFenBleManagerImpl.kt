/*
 * Builds on the Nordic library's LegacyBleManager to talk to a device whose layout is described by
 * candidate ServiceUUID sets. setUUIDs must be called before connecting, because discovery walks
 * that array in isRequiredServiceSupported. That step picks the first set whose pairs all resolve,
 * caches their characteristics in characteristicMap and keeps the BluetoothGatt. initialize then
 * subscribes the incoming types, sets write types and routes data to dataCallback. read, write and
 * setMtu build requests against the kept gatt and enqueue them, reporting through the callbacks
 * they are given.
 */
package com.quabevan.ble2

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import com.quabevan.ble2.callbacks.DataCallback
import com.quabevan.ble2.callbacks.MtuCallback
import com.quabevan.ble2.callbacks.ReadCallback
import com.quabevan.ble2.callbacks.WriteCallback
import no.nordicsemi.android.ble.LegacyBleManager
import no.nordicsemi.android.ble.BleManagerCallbacks
import no.nordicsemi.android.ble.callback.DataReceivedCallback

class BrabeFenBleManagerImpl(context: Context) :
    LegacyBleManager<BleManagerCallbacks>(context) {

    /**
     * Being lateinit, reading this before setUUIDs throws UninitializedPropertyAccessException,
     * and discovery is the first reader.
     */
    private lateinit var uuids: Array<ServiceUUID>
    private var dataCallback: DataCallback? = null
    private var gatt: BluetoothGatt? = null
    /**
     * Set only when discovery finds a matching set, so getServices throws before that.
     */
    private lateinit var uuid: ServiceUUID
    /**
     * Filled during discovery with the chosen set's characteristics, and cleared when a candidate
     * fails or services are invalidated.
     */
    private var characteristicMap = mutableMapOf<ServiceUUID.ServicePair, BluetoothGattCharacteristic>()

    // BleManager's constructor asks for the callback, before this class's properties are set.
    override fun getGattCallback(): BleManagerGattCallback = GattCallback()

    fun getServices(): ServiceUUID {
        return uuid
    }

    /**
     * The lambdas in initialize read this field when data arrives, so it can be set or replaced
     * after connecting.
     */
    fun setDataCallback(dataCallback: DataCallback) {
        this.dataCallback = dataCallback
    }

    fun setUUIDs(uuids: Array<ServiceUUID>) {
        this.uuids = uuids
    }

    /**
     * Finds the characteristic by UUID in the kept gatt rather than in characteristicMap, so it
     * reaches any pair on the device, not only the chosen set.
     */
    fun write(
        servicePair: ServiceUUID.ServicePair,
        txPacket: ByteArray,
        writeCallback: WriteCallback
    ) {
        // A missing service or characteristic, or
        // a null gatt before discovery, yields null.
        val gattCharacteristic = gatt
            ?.services
            ?.firstOrNull { it.uuid == servicePair.service }
            ?.characteristics
            ?.firstOrNull { it.uuid == servicePair.characteristic  }
        // The write type used is whatever initialize set on this characteristic: no-response for
        // WRITE and OTA pairs, acknowledged for SECURE_WRITE.
        writeCharacteristic(gattCharacteristic, txPacket)
            .with { _, _ -> writeCallback.onSent() }
            .enqueue()
    }

    fun read(servicePair: ServiceUUID.ServicePair, readCallback: ReadCallback) {
        val characteristic = gatt
            ?.services
            ?.firstOrNull { it.uuid == servicePair.service }
            ?.characteristics
            ?.firstOrNull { it.uuid == servicePair.characteristic  }
        // The value is decoded as a string from offset 0, so binary payloads reach the callback as
        // text.
        readCharacteristic(characteristic)
            .with { _, data -> readCallback.onData(data.getStringValue(0)) }
            .enqueue()
    }

    fun setMtu(mtu: Int, mtuCallback: MtuCallback) {
        // The negotiated value given to the callback can be lower than the one requested, because
        // the peer takes part in the exchange.
        requestMtu(mtu)
            .with { _, negotiatedMtu -> mtuCallback.onMtu(negotiatedMtu) }
            .enqueue()
    }

    private inner class GattCallback : BleManagerGattCallback() {
        // Uses the first UUID set whose service pairs are all present on the device
        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            var supported = false
            for (uuid in uuids) {
                try {
                    // Example: with sets A and B, if A names an absent service, first throws, the
                    // map is cleared and B is tried; if all of B's pairs resolve, uuid becomes B.
                    uuid.servicePairs.forEach { servicePair ->
                        val service = gatt.services.first { it.uuid == servicePair.service }
                        val characteristic = service.characteristics.first { it.uuid == servicePair.characteristic }
                        characteristicMap[servicePair] = characteristic
                    }
                    // A set with no pairs fills nothing and is skipped, leaving supported false
                    // unless a later set matches.
                    if (characteristicMap.isNotEmpty()) {
                        this@BrabeFenBleManagerImpl.uuid = uuid
                        supported = true
                        break
                    }
                } catch (ignore: NoSuchElementException) {
                    // ignore
                    characteristicMap.clear()
                }
            }
            // The gatt is kept even when no set matches, so read and write can still search it.
            this@BrabeFenBleManagerImpl.gatt = gatt
            return supported
        }

        /**
         * The library calls this only after required services are reported supported. Requests are
         * queued in the map's insertion order.
         */
        override fun initialize() {
            super.initialize()
            for ((key, value) in characteristicMap) {
                // Every incoming type subscribes both notifications and indications with one
                // callback, so either delivery path reaches dataCallback.
                when (key.serviceType) {
                    ServiceUUID.ServiceType.READ -> {
                        val callback = DataReceivedCallback { _, data -> dataCallback?.onReadDate(key, data.value) }
                        setNotificationCallback(value).with(callback)
                        setIndicationCallback(value).with(callback)
                        enableNotifications(value).enqueue()
                        enableIndications(value).enqueue()
                    }
                    ServiceUUID.ServiceType.WRITE -> {
                        value.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    }
                    ServiceUUID.ServiceType.SECURE_READ -> {
                        val callback = DataReceivedCallback { _, data -> dataCallback?.onSecurityReadDate(key, data.value) }
                        setNotificationCallback(value).with(callback)
                        setIndicationCallback(value).with(callback)
                        enableNotifications(value).enqueue()
                        enableIndications(value).enqueue()
                    }
                    ServiceUUID.ServiceType.SECURE_WRITE -> {
                        value.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    }
                    ServiceUUID.ServiceType.OTA_COMM -> {
                        val callback = DataReceivedCallback { _, data -> dataCallback?.onOtaComm(key, data.value) }
                        setNotificationCallback(value).with(callback)
                        setIndicationCallback(value).with(callback)
                        enableNotifications(value).enqueue()
                        enableIndications(value).enqueue()
                        value.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    }
                    ServiceUUID.ServiceType.OTA_DATA -> {
                        val callback = DataReceivedCallback { _, data -> dataCallback?.onOtaData(key, data.value) }
                        setNotificationCallback(value).with(callback)
                        setIndicationCallback(value).with(callback)
                        enableNotifications(value).enqueue()
                        enableIndications(value).enqueue()
                        value.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    }
                    else -> {}
                }
            }
        }

        /**
         * Nothing is reset on disconnect; the cache is cleared only in onServicesInvalidated.
         */
        override fun onDeviceDisconnected() {
        }

        override fun onServicesInvalidated() {
            // Clearing lets the next discovery start from an empty map, so the isNotEmpty check
            // reflects only the new set.
            characteristicMap.clear()
        }
    }
}
