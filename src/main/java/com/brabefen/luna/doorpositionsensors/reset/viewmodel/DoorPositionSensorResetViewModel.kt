/*
 * Drives a door position sensor reset screen. On creation it pauses background sync, loads the
 * sensor's product image and asks the Bluetooth manager for a connection by serial number. When
 * the connection callback hands back an agent, it removes the sensor through the repository,
 * clears the local records and the lock's link to the sensor, and then sends a factory reset over
 * Bluetooth. Every outcome is published through one UiState flow, whose viewState moves from Init
 * to NoConnection, Success or Error. Clearing the view model releases the connection and turns
 * background sync back on.
 */
package com.brabefen.luna.doorpositionsensors.reset.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.BrabeFenBluetoothAgent
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.ble2.connection.ResponseCallback
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorResetRepository
import com.brabefen.luna.model.User
import com.brabefen.luna.model.intermediary.DoorPositionSensorData
import com.brabefen.luna.model.intermediary.DoorPositionSensorData_Table
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.bradalia.ble2.exceptions.BluetoothException
import com.raizlabs.android.dbflow.sql.language.Delete
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = DoorPositionSensorResetViewModelFactory::class)
class DoorPositionSensorResetViewModel @AssistedInject constructor(
        @IODispatcher private val dispatcher: CoroutineDispatcher,
        private val deviceResourceRepository: DeviceResourceRepository,
        private val lockRepository: LockRepository,
        private val resetRepository: DoorPositionSensorResetRepository,
        @Assisted("doorPositionSensorId") private val doorPositionSensorId: String,
        @Assisted("doorPositionSensorSerialNumber") private val doorPositionSensorSerialNumber: String,
) : ViewModel(), BrabeFenBluetoothManager.GetConnectionCallback {

    /**
     * Set only in onGetConnectionFinished when a BrabeFenBluetoothAgent comes back. While it is
     * null, the reset, the factory reset and disconnect all do nothing.
     */
    private var bluetoothAgent: BrabeFenBluetoothAgent? = null

    private val mutableUiState = MutableStateFlow(UiState(viewState = ViewState.Init))
    val uiState = mutableUiState.asStateFlow()

    /**
     * A random ID for each instance, returned to the Bluetooth manager through onGetConnectionId.
     */
    private val connectionId = UUID.randomUUID().toString()

    init {

        // Stays disabled for the whole life of the view model, until onCleared enables it again.
        BackgroundSyncTask.setEnabled(false)

        viewModelScope.launch(dispatcher) {
            // Looks up resources by serial number only. On failure, productImageUrl keeps its
            // empty default and viewState is left as it is.
            when (val result = deviceResourceRepository.getDeviceResourcesCoroutine(null, doorPositionSensorSerialNumber, null)) {
                is AuResult.Success -> {
                    mutableUiState.update { currentState ->
                        currentState.copy(
                                productImageUrl = result.value.mainImageUrls?.productImage ?: ""
                        )
                    }
                }
                is AuResult.Failure -> {
                }
            }
        }

        // Runs separately from the image lookup. The connection result arrives later in
        // onGetConnectionFinished, not here.
        viewModelScope.launch(dispatcher) {
            logger.info("Get connection")
            startConnection()
        }

    }

    private fun startConnection() {

        val bluetoothManager = BrabeFenBluetoothManager.getInstance()
        bluetoothManager.getConnection(doorPositionSensorSerialNumber, BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.DOOR_POSITION_SENSOR), this)
    }

    private fun disconnect(doorPositionSensorSerialNumber: String) {

        // Skipped when no agent was obtained, so after a failed connection nothing is released and
        // no scan is cancelled.
        bluetoothAgent?.let {

            val bluetoothManager = BrabeFenBluetoothManager.getInstance()
            bluetoothManager.releaseConnection(doorPositionSensorSerialNumber, this)
            bluetoothManager.cancelScan()

        }
    }

    /**
     * Reads the sensor row before deleting it, because the lock ID comes from that row. If no row
     * exists, the lock update, user invalidation and house sync are all skipped.
     */
    private suspend fun syncLocalRepository() {

        logger.debug("sync local database")

        // Drops any queued pending update for this sensor so it is not applied after the removal.
        User.currentUser().pendingUpdates.let {
            if (it.containsKey(doorPositionSensorId)) {
                it.remove(doorPositionSensorId)
            }
        }

        val doorPositionSensorData = DoorPositionSensorData.fromDB(doorPositionSensorId)
        doorPositionSensorData?.let { doorPositionSensorData ->

            // delete door position sensor
            Delete()
                    .from(DoorPositionSensorData::class.java)
                    .where(DoorPositionSensorData_Table.doorPositionSensorID.eq(doorPositionSensorId))
                    .execute()

            lockRepository.lockFromDB(doorPositionSensorData.lockID)?.let { lock ->

                logger.debug("got the lock info for this door position sensor, then sync local database")

                // The lock is stored without its sensor before the user is invalidated and the
                // house sync starts.
                lock.doorPositionSensor = null
                lockRepository.writeToDBAsync(lock)

                User.currentUser().invalidate()

                DatabaseSyncProxy.performHouseSync(lock.houseID)

            }
        }

    }


    /**
     * Returns with no state change when no agent is set. The server removal must succeed before
     * local data is cleared and the device is reset. A failure result or a thrown exception sets
     * Error and leaves the device alone.
     */
    suspend fun resetDoorPositionSensor() {

        if (bluetoothAgent == null) {
            return
        }
        else {
            try {
                logger.info("Reset")

                when (val result = resetRepository.removeDoorPositionSensor(doorPositionSensorId)) {
                    is AuResult.Success -> {
                        logger.debug("Remove DoorPositionSensor is successful")
                        syncLocalRepository()
                        sendFactoryReset()
                    }
                    is AuResult.Failure -> {
                        logger.error("Remove DoorPositionSensor failed")
                        showError()
                    }
                }

            } catch (e: Exception) {
                // Logs the view state as it was when the failure happened.
                logger.error("Error in reset ${mutableUiState.value.viewState}")
                showError()
            }
        }
    }

    /**
     * Does nothing without an agent. Success is set only when the callback reports no exception; a
     * reported or thrown exception sets Error instead.
     */
    fun sendFactoryReset() {

        bluetoothAgent?.let { bluetoothAgent ->

            try {

                logger.debug("Remove DoorPositionSensor over bluetooth")

                bluetoothAgent.sendFactoryReset(0, object : ResponseCallback {
                    override fun onResponse(response: JSONObject?, e: BluetoothException?) {
                        e?.let {
                            // handle error
                            showError()
                        } ?: run {
                            logger.info("Remove DoorPositionSensor over bluetooth is successful")
                            mutableUiState.update { it.copy(viewState = ViewState.Success) }
                        }
                    }

                })

            }
            catch (e: Exception) {
                showError()
            }

        }

        return
    }

    /**
     * Used by every failure path after a connection exists; a missing connection sets NoConnection
     * instead.
     */
    fun showError() {
        mutableUiState.update { it.copy(viewState = ViewState.Error) }
    }

    /**
     * Releases the connection before re-enabling the background sync that init disabled.
     */
    override fun onCleared() {
        disconnect(doorPositionSensorSerialNumber)

        BackgroundSyncTask.setEnabled(true)

        super.onCleared()

    }

    override fun onGetConnectionFinished(
        bluetoothConnection: BrabeFenBluetoothManager.GenericBluetoothConnection?,
        error: BrabeFenBluetoothManager.GetConnectionError?
    ) {

        // The handling runs in viewModelScope so that the suspending reset can be called and is
        // cancelled together with the view model.
        viewModelScope.launch(dispatcher) {

            // Only an BrabeFenBluetoothAgent can send the factory reset. Any error counts as a
            // failure, even if a connection came back.
            if (bluetoothConnection == null || bluetoothConnection !is BrabeFenBluetoothAgent || error != null) {
                bluetoothAgent = null
                logger.error("Connection failed")
                // Kept apart from Error, so the UI can tell a connection failure from a failed
                // reset.
                mutableUiState.update { it.copy(viewState = ViewState.NoConnection) }
            }
            else {
                logger.info("Bluetooth connection successful")
                bluetoothAgent = bluetoothConnection
                // Starts the reset automatically as soon as a usable connection exists; there is
                // no separate user step between the two.
                resetDoorPositionSensor()
            }

        }
    }

    override fun onGetConnectionId(): String {
        return connectionId
    }

    /**
     * productImageUrl is empty until the resource lookup succeeds.
     */
    data class UiState(
            val productImageUrl: String = "",
            val viewState: ViewState
    )

    /**
     * Init holds until the connection result or the reset outcome replaces it.
     */
    sealed class ViewState {
        object Init : ViewState()
        object NoConnection : ViewState()
        object Success : ViewState()
        object Error : ViewState()
    }

    companion object {
        /**
         * Tagged with the simple class name.
         */
        private val logger: Logger = LoggerFactory.getLogger(DoorPositionSensorResetViewModel::class.java.simpleName)
    }

}
