/*
 * Wraps a device's GATT service so the inherited connection code knows which characteristics to
 * use for ordinary messages, for the security channel and for firmware updates. Construction fills
 * the inherited characteristic fields, then checks that the four messaging characteristics are
 * present. Next it sets the shared connection state so authorization can begin, and last it
 * registers the connection as a listener on the manager singleton. A missing characteristic throws
 * out of the constructor before the state is changed or the listener is added.
 */
package com.brabefen.ble2

import android.bluetooth.BluetoothGattService
import com.brabefen.ble2.connection.ConnectionState
import com.brabefen.proto.JovianOtaProtocol
import com.bradalia.ble2.exceptions.BluetoothMessagingException
import com.bradalia.ble2.proto.AugustLockCommConstants
import org.slf4j.LoggerFactory

/**
 * Connection to a device over its Bluetooth GATT service.
 * Most of the Bluetooth-related stuff is in BluetoothConnectionBase, this looks up the service's characteristics.
 */
class BrabeFenBluetoothConnection @Throws(BluetoothMessagingException::class) constructor(
        bluetoothGattService: BluetoothGattService,
        serviceUuids : AugustLockCommConstants.ServiceUuids) : BluetoothConnectionBase(),
        BrabeFenBluetoothManager.Listener {

    companion object {
        private val logger2 = LoggerFactory.getLogger(BrabeFenBluetoothConnection::class.java)
    }

    /**
     * The order matters: every lookup runs first and the null checks follow. The state only
     * changes once all four messaging characteristics are known to exist. Registration comes last,
     * so a constructor that throws never leaves a listener attached to the manager.
     */
    init {
        logger2.info("Initializing BrabeFenBluetoothConnection")

        this.writeCharacteristic = bluetoothGattService.getCharacteristic(serviceUuids.writeCharacteristic)
        this.readCharacteristic = bluetoothGattService.getCharacteristic(serviceUuids.readCharacteristic)
        this.securityWriteCharacteristic = bluetoothGattService.getCharacteristic(serviceUuids.securityWriteCharacteristic)
        this.securityReadCharacteristic = bluetoothGattService.getCharacteristic(serviceUuids.securityReadCharacteristic)
        // The OTA characteristics come from fixed protocol UUIDs rather than from serviceUuids,
        // and unlike the other four they are not checked here, so a service without them leaves
        // these fields null.
        this.otaCommandCharacteristic = bluetoothGattService.getCharacteristic(JovianOtaProtocol.Uuids.otaCommandCharacteristic)
        this.otaDataCharacteristic = bluetoothGattService.getCharacteristic(JovianOtaProtocol.Uuids.otaDataCharacteristic)

        if (writeCharacteristic == null) {
            throw BluetoothMessagingException("Acme Bluetooth Service is missing the Write characteristic")
        }
        if (readCharacteristic == null) {
            throw BluetoothMessagingException("Acme Bluetooth Service is missing the Read characteristic")
        }
        if (securityWriteCharacteristic == null) {
            throw BluetoothMessagingException("Acme Bluetooth Service is missing the SecurityWrite characteristic")
        }
        if (securityReadCharacteristic == null) {
            throw BluetoothMessagingException("Acme Bluetooth Service is missing the SecurityRead characteristic")
        }

        // Marks the connection as ready to send authorization traffic, which is the state the
        // handshake starts from.
        state = ConnectionState.Authorizing_ReadyToSend

        BrabeFenBluetoothManager.getInstance().addListener(this)
    }
}
