/*
 * Sends keypad OTA traffic through a KeypadOtaConnection, putting commands on the OTA command
 * channel and firmware data on the OTA data channel. The command and data methods queue a packet
 * and block until the connection's AnyResponse watcher reports a reply, then log it and return it.
 * The finish command is queued with no response expected and returns right away. As a Listener and
 * GenericBluetoothConnection, it only logs connection state changes and incoming packets.
 */
package com.brabefen.ble2

import android.Manifest
import androidx.annotation.RequiresPermission
import com.brabefen.ble2.connection.ConnectionState
import com.brabefen.ble2.connection.Listener
import com.brabefen.ble2.connection.TransmitChannel
import com.brabefen.proto.JovianOtaProtocol
import com.bradalia.ble2.exceptions.BluetoothException
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.nio.ByteBuffer

class KeypadBluetoothAgent(
    val keypadInfo: KeypadInfo,
    val connection: KeypadOtaConnection
) : Listener, BrabeFenBluetoothManager.GenericBluetoothConnection {

    override fun onConnectionStateChanged(oldState: ConnectionState?, newState: ConnectionState?) {
        logger.debug("onConnectionStateChanged from state: {} to new state: {}", oldState, newState)
    }

    override fun onReceivedPacket(json: JSONObject?) {
        logger.debug("onReceivedPacket {}", json)
    }

    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT])
    @Throws(BluetoothException::class, InterruptedException::class, IllegalArgumentException::class)
    fun sendKeypadOtaCommandAndWait(command: JovianOtaProtocol.Commands?): JSONObject? {
        // requireNotNull throws IllegalArgumentException on null and smart-casts command, so the
        // byteValue access below is non-null.
        requireNotNull(command) { "Command cannot be null" }
        // A command with no arguments is sent as a single byte holding its own byteValue. For a
        // command with extra bytes, use the two-argument overload instead.
        val payload = ByteBuffer.wrap(byteArrayOf(command.byteValue))
        return sendKeypadOtaCommandAndWait(command, payload)
    }

    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT])
    @Throws(BluetoothException::class, InterruptedException::class)
    fun sendKeypadOtaCommandAndWait(
        command: JovianOtaProtocol.Commands?,
        payload: ByteBuffer?
    ): JSONObject? {
        requireNotNull(command) { "Command cannot be null" }
        requireNotNull(payload) { "Payload cannot be null" }
        // The command's toString() labels the queued entry. Command replies are bounded by
        // JUPITER_COMMAND_TIMEOUT_RESPONSE_MS, and may throw InterruptedException while the thread
        // waits.
        return connection.enqueueCommandAndWait(
            command.toString(),
            payload,
            TransmitChannel.OTA_COMMAND_CHANNEL,
            false,
            ResponseWatcher.AnyResponse(),
            PendingCommand.JUPITER_COMMAND_TIMEOUT_RESPONSE_MS
        ).also {
            logger.debug("sendKeypadOtaCommandAndWait response: {}", it)
        }
    }

    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT])
    @Throws(BluetoothException::class, InterruptedException::class)
    fun sendKeypadOtaDataAndWait(payload: ByteBuffer?): JSONObject? {
        requireNotNull(payload) { "Payload cannot be null" }
        // Data chunks pass no timeout argument, so the parameter's default in
        // enqueueCommandAndWait applies rather than the command timeout.
        return connection.enqueueCommandAndWait(
            JovianOtaProtocol.CMD_OTA_SEND_DATA,
            payload,
            TransmitChannel.OTA_DATA_CHANNEL,
            false,
            ResponseWatcher.AnyResponse(),
        ).also {
            logger.debug("sendKeypadOtaDataAndWait response: {}", it)
        }
    }

    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT])
    @Throws(BluetoothException::class)
    fun sendKeypadOtaFinish() {
        // Built the same way as the single-byte command payload.
        val payload = ByteBuffer.wrap(byteArrayOf(JovianOtaProtocol.Commands.FINISH.byteValue))
        // Uses enqueueCommand rather than the waiting variant, with NoResponse and a null timeout,
        // so nothing blocks for an acknowledgement after the last chunk.
        connection.enqueueCommand(
            JovianOtaProtocol.Commands.FINISH.toString(),
            payload,
            TransmitChannel.OTA_COMMAND_CHANNEL,
            false,
            ResponseWatcher.NoResponse(),
            null
        )
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(KeypadBluetoothAgent::class.java)
    }
}
