/*
 * Pairs a door position sensor with an existing device and takes it through setup in a fixed
 * order. The sensor is first associated on the server, then an offline key is fetched, then a
 * Bluetooth connection is requested. Once connected, the code writes keys, the device MAC address
 * and the mode to the sensor, reboots it, and reports its firmware version. Each step starts only
 * after the previous one succeeds, and the private nullable fields carry results from one step to
 * the next. Any failure ends in removeSensor, which deletes the server association when one exists
 * and sets the UI state to Error.
 */
package com.brabefen.luna.doorpositionsensors.setup.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.BrabeFenBluetoothAgent
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.brandproxy.MacAddressAsByteBufferDelegate
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensor
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorMode
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorOfflineKeyResponse
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorResponse
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorSettings
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorSetupRepository
import com.brabefen.luna.doorpositionsensors.utils.DoorPositionSensorDataStore
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.util.Data
import com.bradalia.ble2.exceptions.BluetoothException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * The assisted factory supplies deviceId, the sensor serial number, mode and dataStore for each
 * screen, and Hilt injects the other dependencies.
 */
@HiltViewModel(assistedFactory = DoorPositionSensorSetupViewModelFactory::class)
class DoorPositionSensorSetupViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val setupRepository: DoorPositionSensorSetupRepository,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val lockRepository: LockRepository,
    @Assisted("deviceId") private val deviceId: String,
    @Assisted("doorPositionSensorSerialNumber") private val serialNumber: String,
    @Assisted private val mode: DoorPositionSensorMode,
    @Assisted private val dataStore: DoorPositionSensorDataStore,
    private val macAddressDelegate: MacAddressAsByteBufferDelegate
) : ViewModel(), BrabeFenBluetoothManager.GetConnectionCallback {

    companion object {
        private val logger =
            LoggerFactory.getLogger(DoorPositionSensorSetupViewModel::class.java.simpleName)
        /**
         * Passed to sendRebootAndWait as the last Bluetooth step of setupSensor.
         */
        const val REBOOT_IMMEDIATE = 0x01
    }

    /**
     * Set only in onGetConnectionFinished after a successful connection. disconnect checks it to
     * decide whether there is a connection to release.
     */
    private var bluetoothAgent: BrabeFenBluetoothAgent? = null

    /**
     * Filled by associateSensor. fetchOfflineKey, setupSensor and updateFirmwareVersion read it,
     * and removeSensor uses it to tell whether a server association exists to delete.
     */
    private var sensorResponse: DoorPositionSensorResponse? = null
    /**
     * Filled by fetchOfflineKey before connect is called. setupSensor aborts if it is still null.
     */
    private var offlineKeyResponse: DoorPositionSensorOfflineKeyResponse? = null
    /**
     * Copied from the locally stored device. setupSensor converts it to bytes and writes it to the
     * sensor.
     */
    private var macAddress: String? = null

    /**
     * The image fetch and the setup flow each change only their own field through copy, so neither
     * overwrites the other's result.
     */
    data class UiState(
                        val productImageUrl: String = "",
                        val viewState: ViewState
    )
    
    /**
     * Stays at Init until the setup flow ends in either Success or Error.
     */
    private val mutableUiState = MutableStateFlow(UiState(viewState = ViewState.Init))
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    /**
     * Generated once per instance and returned by onGetConnectionId on every call, so the
     * Bluetooth manager sees the same id for this callback.
     */
    private val connectionId = UUID.randomUUID().toString()

    /**
     * Success carries the id and serial number from the association response rather than the
     * constructor arguments.
     */
    sealed class ViewState {
        object Init : ViewState()
        class Success(val doorPositionSensorId: String, val doorPositionSensorSerialNumber: String) : ViewState()
        object Error : ViewState()
    }

    init {
        // Background sync stays off for the whole setup and is turned back on in onCleared.
        BackgroundSyncTask.setEnabled(false)
        // Runs in parallel with setup. A failed lookup leaves the image URL at its default, and a
        // missing mainImageUrls or productImage falls back to "".
        viewModelScope.launch(dispatcher) {
            when (val result = deviceResourceRepository.getDeviceResourcesCoroutine(null, serialNumber, null)) {
                is AuResult.Success -> {
                    mutableUiState.update {
                        it.copy(productImageUrl = result.value.mainImageUrls?.productImage ?: "")
                    }
                }
                is AuResult.Failure -> {
                }
            }
        }
        logger.info("Init $deviceId $serialNumber $mode")

        // Starts the chain associateSensor, then fetchOfflineKey, then connect. The rest continues
        // in onGetConnectionFinished.
        viewModelScope.launch(dispatcher) {
            associateSensor(deviceId, serialNumber)
        }
    }

    /**
     * Returns at once. The outcome arrives later in onGetConnectionFinished, because this view
     * model is passed as the callback.
     */
    private fun connect(doorPositionSensorSerialNumber: String?) {
        BrabeFenBluetoothManager.getInstance().getConnection(
            doorPositionSensorSerialNumber,
            BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.DOOR_POSITION_SENSOR),
            this
        )
    }

    /**
     * Releases the connection and cancels scanning only if an agent was obtained. Otherwise it
     * does nothing.
     */
    private fun disconnect(doorPositionSensorSerialNumber: String?) {
        if (bluetoothAgent != null) {
            BrabeFenBluetoothManager.getInstance()
                .releaseConnection(doorPositionSensorSerialNumber, this)
            BrabeFenBluetoothManager.getInstance().cancelScan()
        }
    }

    /**
     * Needs the device in the local database, because houseID and macAddress come from it. The
     * settings sent to the server hold only mode, and "" is passed as the fourth argument. On
     * success, the response and MAC address are stored before the offline key is fetched.
     */
    private suspend fun associateSensor(deviceId: String, doorPositionSensorSerialNumber: String) {
        val device = lockRepository.lockFromDB(deviceId)
        if (device == null) {
            logger.error("Device is null")
            removeSensor()
            return
        }
        val houseId = device.houseID
        val doorPositionSensorSettings = DoorPositionSensorSettings(mode)
        val result = setupRepository.associateDoorPositionSensorWithDevice(
            deviceId,
            doorPositionSensorSerialNumber,
            houseId,
            "",
            doorPositionSensorSettings
        )
        when (result) {
            is AuResult.Success -> {
                logger.debug("Associate is successful ${result.value}")
                sensorResponse = result.value
                macAddress = device.macAddress
                fetchOfflineKey(doorPositionSensorSerialNumber)
            }

            is AuResult.Failure -> {
                logger.error("Associate failed")
                removeSensor()
            }
        }
    }

    /**
     * Runs only after a connection is made. It writes the server key to its given slot, the device
     * MAC address at index 0, the mode as DPS_SENSOR, and the same key at slot 254, then reboots.
     * Any BluetoothException, a null prerequisite, or a nonzero address error calls removeSensor
     * instead.
     */
    @SuppressLint("MissingPermission")
    private suspend fun setupSensor() {
        val agent = bluetoothAgent
        val response = sensorResponse
        val key = offlineKeyResponse
        if (agent == null || response == null || key == null) {
            logger.error("Some values are null")
            removeSensor()
            return
        }

        try {
            logger.info("Set offline key")
            agent.sendWriteHandshakeKeyAndWait(
                Data.hexToBytes(key.handshakeKey.key),
                key.handshakeKey.slot.toInt()
            )

            logger.info("Set MAC address")
            val macBytes = macAddressDelegate.getMacAddressAsByteBuffer(macAddress)
            val bundle = agent.sendSetClientBleAddressAndWait(0, macBytes)
            // A nonzero error in the returned bundle stops setup before the mode or guest key are
            // written.
            val error = bundle.getInt("error")
            if (error != 0) {
                logger.error("Set MAC address failed $error")
                removeSensor()
                return
            }

            logger.info("Set DPS mode")
            agent.sendSetParameterAndWait("DPS_SENSOR", mode.intValue)

            logger.info("Set guest key")
            // The key written above at its server slot is written a second time to this fixed
            // slot.
            val guestSlot = 254
            agent.sendWriteHandshakeKeyAndWait(Data.hexToBytes(key.handshakeKey.key), guestSlot)

            logger.info("Reboot")
            agent.sendRebootAndWait(REBOOT_IMMEDIATE)

            logger.info("Setup is successful")

            // The firmware version is read from the agent after the reboot command has completed.
            val firmwareVersion = agent.lockInfo.bluetoothFirmwareVersion
            updateFirmwareVersion(firmwareVersion)

            // Success is set only after updateFirmwareVersion returns, so its server call and
            // database write finish first.
            mutableUiState.update {
                it.copy(viewState = ViewState.Success(response.doorPositionSensorId, response.serialNumber))
            }
            dataStore.setIsFirstTimeAfterPairing(response.serialNumber, true)
        } catch (e: BluetoothException) {
            logger.error("Setup failed $e")
            removeSensor()
        }
    }

    /**
     * Needs the association response for the sensor id. The serial number parameter is passed on
     * only to connect.
     */
    private suspend fun fetchOfflineKey(doorPositionSensorSerialNumber: String) {
        val doorPositionSensor = sensorResponse
        if (doorPositionSensor == null) {
            logger.error("DoorPositionSensor is null")
            removeSensor()
            return
        }
        when (val result = setupRepository.getDoorPositionSensorOfflineKey(doorPositionSensor.doorPositionSensorId)) {
            is AuResult.Success -> {
                logger.debug("Get offline key is successful")
                offlineKeyResponse = result.value
                connect(doorPositionSensorSerialNumber)
            }
            is AuResult.Failure -> {
                logger.error("Get offline key failed")
                removeSensor()
            }
        }
    }

    private suspend fun removeSensor() {
        // A local copy of the field is used so the null check stays valid for the repository call.
        val sensorResponse = sensorResponse
        if (sensorResponse != null) {
            logger.info("Remove DoorPositionSensor")
            when (setupRepository.removeDoorPositionSensor(sensorResponse.doorPositionSensorId)) {
                is AuResult.Success -> {
                    logger.debug("Remove DoorPositionSensor is successful")
                }
                is AuResult.Failure -> {
                    logger.error("Remove DoorPositionSensor failed")
                }
            }
        }
        // Set on every path through this method, including when there was nothing to remove or the
        // removal failed.
        mutableUiState.update {
            it.copy(viewState = ViewState.Error)
        }
    }

    /**
     * Returns without doing anything if no association response exists. The server outcome is only
     * logged. After that, the lock named by the sensor's lockID is updated locally in any case.
     */
    private suspend fun updateFirmwareVersion(firmwareVersion: String) {
        val sensor = sensorResponse ?: return

        logger.info("Updating server with current version {}", firmwareVersion)
        val result = setupRepository.updateDoorPositionSensorFirmwareVersion(
            sensor.doorPositionSensorId,
            firmwareVersion
        )
        val operationType = OperationType.EVENT
        val supplementalErrorCodeMapper: (Throwable) -> Int = DefaultSupplementalErrorCodeMapper
        try {
            when (result) {
                is AuResult.Success -> {
                    logger.info("Updated server with current version {}", firmwareVersion)
                    ViewModelResult.Success(operationType, Unit, null)
                }
                is AuResult.Failure -> {
                    // Wraps the repository error with a code from
                    // DefaultSupplementalErrorCodeMapper and logs its localized message.
                    val error = ViewModelException(
                        operationType,
                        result.error,
                        supplementalErrorCodeMapper(result.error),
                        null
                    )
                    logger.error("Error updating server with current version: " + error.localizedMessage)
                    ViewModelResult.Failure(error)
                }
            }
        } catch (e: Exception) {
            val error = ViewModelException(operationType, e, supplementalErrorCodeMapper(e), null)
            logger.error("Error updating server with current version: " + error.localizedMessage)
            ViewModelResult.Failure(error)
        }
        // The sensor model is rebuilt from the association response and attached to its lock. The
        // lock is then written back, the current user is invalidated, and a house sync runs. If
        // the lock is not in the database, this step is skipped.
        val doorPositionSensor = DoorPositionSensor.fromResponse(sensor)
        val lock = lockRepository.lockFromDB(doorPositionSensor.lockID)
        lock?.run {
            this.doorPositionSensor = doorPositionSensor
            lockRepository.writeToDBAsync(this as Lock)
            User.currentUser().invalidate()
            DatabaseSyncProxy.performHouseSync(houseID)
        }
    }

    /**
     * Releases Bluetooth first, then restores background sync, which was turned off in init.
     */
    override fun onCleared() {
        disconnect(serialNumber)
        BackgroundSyncTask.setEnabled(true)
        super.onCleared()
    }

    override fun onGetConnectionFinished(
        connection: BrabeFenBluetoothManager.GenericBluetoothConnection?,
        error: BrabeFenBluetoothManager.GetConnectionError?
    ) {
        // setupSensor and removeSensor suspend, so the callback moves its work into viewModelScope
        // on the IO dispatcher. Only a BrabeFenBluetoothAgent with no error counts as success.
        // Anything else clears the agent and calls removeSensor.
        viewModelScope.launch(dispatcher) {
            if (connection != null && connection is BrabeFenBluetoothAgent && error == null) {
                bluetoothAgent = connection
                setupSensor()
            } else {
                bluetoothAgent = null
                logger.error("Connection failed")
                removeSensor()
            }
        }
    }

    override fun onGetConnectionId(): String {
        return connectionId
    }
}
