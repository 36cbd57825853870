/*
 * Drives Bluetooth work with an alarm hub: it opens a shared connection, sends Wi-Fi credentials
 * over it, reads a device serial number, and closes the connection. openBleConnection asks
 * BrabeFenBluetoothManager for a connection, and the answer comes back later through
 * onGetConnectionFinished. That method stores the agent and emits the result on connectionState.
 * sendNetworkCredentials works only once that agent is stored. getSerialNumberFromBleDevice does
 * not use the agent; it runs its own GATT chain from connect to service discovery to
 * characteristic read.
 */
package com.brabefen.luna.alarms

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.brabefen.ble2.BrabeFenBluetoothAgent
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.bradalia.ble2.exceptions.BluetoothException
import com.bradalia.ble2.proto.BluetoothUUIDs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Holds one shared connection, keyed by connectionId, from BrabeFenBluetoothManager; this
 * object is the callback that receives the result.
 */
class AlarmBleManager(
    private val connectionId: String,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BrabeFenBluetoothManager.GetConnectionCallback {
    // AAE library
    private var bluetoothAgent: BrabeFenBluetoothAgent? = null

    /**
     * SupervisorJob keeps one failed emit from cancelling the scope, so later connection results
     * can still be emitted.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())
    /**
     * Has no replay and no buffer, so a result emitted while nothing is collecting is dropped, and
     * a late collector never sees it.
     */
    private var connectionState: MutableSharedFlow<Boolean> = MutableSharedFlow()

    /**
     * Set and cleared only in onGetConnectionFinished, so this becomes true only after a
     * connection request has succeeded.
     */
    private val isConnected: Boolean
        get() = bluetoothAgent != null

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(AlarmBleManager::class.java.simpleName)
    }

    /**
     * With no agent held, nothing is released and the call only logs.
     */
    fun closeBleConnection() {
        if (isConnected) {
            BrabeFenBluetoothManager.getInstance()
                .releaseConnection(connectionId, this, 0)
            BrabeFenBluetoothManager.getInstance().cancelScan()
        } else {
            logger.info("Ble connection for $connectionId is null")
        }
    }

    @SuppressLint("MissingPermission")
    suspend fun getSerialNumberFromBleDevice(device: BluetoothDevice, context: Context): String? {
        // Suspends until the read chain ends. Each failure step resumes with an exception, and a
        // successful read resumes with the string.
        return suspendCancellableCoroutine { continuation ->
            device.connectGatt(context, true, object : BluetoothGattCallback() {
                override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // Only the connected state starts discovery. Every other state change is
                        // ignored, and the coroutine keeps waiting.
                        gatt?.discoverServices()
                            ?: continuation.resumeWithException(Exception("Unable to discoverServices of null BluetoothGatt"))
                    }
                }

                override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
                    val deviceInfoService = gatt?.getService(BluetoothUUIDs.DEVICE_INFORMATION_SERVICE)

                    // Fails when the device has no device-information service.
                    if (gatt != null && deviceInfoService != null) {
                        readSerialNumber(gatt, deviceInfoService)
                    } else {
                        continuation.resumeWithException(Exception("BluetoothGattService not initialized"))
                    }
                }

                // Only starts the read; the value arrives later in onCharacteristicRead.
                fun readSerialNumber(gatt: BluetoothGatt, deviceInfoService: BluetoothGattService) {
                    val serialNumberCharacteristics = deviceInfoService
                        .getCharacteristic(BluetoothUUIDs.SERIAL_NUMBER_CHARACTERISTIC)

                    if (serialNumberCharacteristics != null) {
                        gatt.readCharacteristic(serialNumberCharacteristics)
                    } else {
                        continuation.resumeWithException(Exception("BluetoothGattCharacteristic not found"))
                    }
                }

                override fun onCharacteristicRead(
                    gatt: BluetoothGatt,
                    characteristic: BluetoothGattCharacteristic,
                    value: ByteArray,
                    status: Int
                ) {
                    // On success, the value is decoded as a string from offset 0 and the link is
                    // disconnected before the caller resumes. Any other status becomes an
                    // exception that carries the status code.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        val serialNumberAsString = characteristic.getStringValue(0)
                        gatt.disconnect()

                        continuation.resume(serialNumberAsString)
                    } else {
                        continuation.resumeWithException(Exception("Failed to read characteristics: $status"))
                    }
                }
            }, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK)
        }
    }

    override fun onGetConnectionFinished(
        bluetoothConnection: BrabeFenBluetoothManager.GenericBluetoothConnection?,
        error: BrabeFenBluetoothManager.GetConnectionError?
    ) {
        // Success needs both a connection and no error; any other combination clears the agent and
        // emits false.
        // The agent is held before the result is emitted, so a collector that goes on to send
        // finds it.
        if (bluetoothConnection != null && error == null) {
            // The cast throws if the manager hands back any other connection type.
            bluetoothAgent = bluetoothConnection as BrabeFenBluetoothAgent
            scope.launch {
                connectionState.emit(true)
            }
        } else {
            bluetoothAgent = null
            scope.launch {
                connectionState.emit(false)
            }
        }
    }

    /**
     * The manager uses this id to match this callback to the shared connection it asked for.
     */
    override fun onGetConnectionId(): String {
       return connectionId
    }

    @SuppressLint("MissingPermission")
    fun openBleConnection(): Flow<Boolean> {
        // When an agent is already held, no new request is made and the flow emits a single true.
        return if (isConnected) {
            flowOf(true)
        } else {
            // The request goes out before the caller collects the returned flow. Because
            // connectionState does not replay, the caller must collect at once to see the answer.
            BrabeFenBluetoothManager.getInstance()
                .getConnection(
                    connectionId,
                    BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.ALARM_HUB),
                    this
                )
            // This flow never completes and also carries every later result, so a caller wanting
            // one answer should take only the first value.
            connectionState
        }
    }

    @SuppressLint("MissingPermission")
    @Throws(InterruptedException::class)
    suspend fun sendNetworkCredentials(ssid: String, password: String): String? {
        // Builds and checks the packet synchronously inside the suspension, so the call resumes
        // before this block returns.
        return suspendCancellableCoroutine { continuation ->
            if (isConnected) {
                try {
                    val packet = bluetoothAgent?.createWifiSetupCommandPackets(ssid, password)
                    packet?.let {
                        // The payload's error string decides the result. Both "COMM_SUCCESS" and
                        // "(null)" return "COMM_SUCCESS". Any other value, for example "TIMEOUT",
                        // is thrown as an exception with that text as its message.
                        val result = it.getJSONObject("payload").getString("error")

                        when {
                            result == "COMM_SUCCESS" || result == "(null)" ->  continuation.resume("COMM_SUCCESS")
                            else -> continuation.resumeWithException(Exception(result))
                        }
                    } ?: continuation.resumeWithException(Exception("Failed to create wifi setup command packet"))


                } catch (e: BluetoothException) {
                    // Only BluetoothException is caught and passed on; other exceptions raised in
                    // this block leave the call unchanged.
                    continuation.resumeWithException(e)
                }
            } else {
                // openBleConnection must have produced true first; otherwise the call fails at
                // once.
                continuation.resumeWithException(Exception("No bluetooth connection available, call openBleConnection() first."))
            }
        }
    }
}
