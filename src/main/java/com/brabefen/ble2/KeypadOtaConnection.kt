/*
 * Sets up a BLE connection from two GATT services. It reads the secure read/write characteristics
 * from the first service and the OTA command/data characteristics from the second. The constructor
 * fails if any secure characteristic is missing. Otherwise it marks the connection ready to send
 * while authorizing and registers it with the shared BrabeFenBluetoothManager.
 */
package com.brabefen.ble2

import android.bluetooth.BluetoothGattService
import com.brabefen.ble2.connection.ConnectionState
import com.bradalia.ble2.exceptions.BluetoothMessagingException
import com.bradalia.ble2.proto.keypad.KeypadConstants
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class KeypadOtaConnection @Throws(BluetoothMessagingException::class) constructor(
    val brabefenService: BluetoothGattService?,
    val otaService: BluetoothGattService
) : BluetoothConnectionBase() {

    init {
        // A null first service fails here with IllegalArgumentException, not
        // BluetoothMessagingException. The check also smart-casts the value for the lookups below.
        requireNotNull(brabefenService) { "Yale Bluetooth Service is null inside KeypadOtaConnection init" }
        logger.info("Initializing KeypadOtaConnection")
        writeCharacteristic = brabefenService.getCharacteristic(KeypadConstants.Uuids.secureWriteCharacteristic)
        readCharacteristic = brabefenService.getCharacteristic(KeypadConstants.Uuids.secureReadCharacteristic)

        // The security characteristics reuse the secure write/read characteristics.
        securityWriteCharacteristic = brabefenService.getCharacteristic(KeypadConstants.Uuids.secureWriteCharacteristic)
        securityReadCharacteristic = brabefenService.getCharacteristic(KeypadConstants.Uuids.secureReadCharacteristic)

        otaCommandCharacteristic = otaService.getCharacteristic(KeypadConstants.Uuids.otaCommandCharacteristic)
        otaDataCharacteristic = otaService.getCharacteristic(KeypadConstants.Uuids.otaDataCharacteristic)

        // Any missing characteristic throws before state is set or the listener is added.
        if(writeCharacteristic == null) throw BluetoothMessagingException("Yale Bluetooth Service is missing the" +
                " Write characteristic")
        if(readCharacteristic == null) throw BluetoothMessagingException("Yale Bluetooth Service is missing the" +
                " Read characteristic")
        if(securityWriteCharacteristic == null) throw BluetoothMessagingException("Yale Bluetooth Service is missing the" +
                " SecurityWrite characteristic")
        if(securityReadCharacteristic == null) throw BluetoothMessagingException("Yale Bluetooth Service is missing the" +
                " SecurityRead characteristic")

        // Reached only after every check passes.
        state = ConnectionState.Authorizing_ReadyToSend

        // Registration comes last, so only a fully validated connection is added as a listener.
        BrabeFenBluetoothManager.getInstance().addListener(this)
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(KeypadOtaConnection::class.java)
    }
}
