/*
 * Checks whether a door position sensor has a firmware update, and publishes the result as a
 * single UI state for a screen. On creation it turns off background sync and starts two
 * independent coroutines: one loads the product image URL for the serial number, and the other
 * asks the Bluetooth manager for a connection. The manager answers through
 * onGetConnectionFinished, which stores the agent and runs checkFirmwareUpdate. That method reads
 * the current firmware version from the agent, queries the repository and sets the view state to
 * Available, NotAvailable or Error. onCleared releases any connection and turns background sync
 * back on.
 */
package com.brabefen.luna.doorpositionsensors.ota.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.BrabeFenBluetoothAgent
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsEventType
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsLog
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorFirmwareUpdateRepository
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * The sensor id and serial number come from the assisted factory when the ViewModel is created;
 * the dispatcher and repositories are injected.
 */
@HiltViewModel(assistedFactory = DoorPositionSensorFirmwareUpdateCheckViewModelFactory::class)
class DoorPositionSensorFirmwareUpdateCheckViewModel @AssistedInject constructor(
        @IODispatcher val dispatcher: CoroutineDispatcher,
        private val deviceResourceRepository: DeviceResourceRepository,
        private val firmwareUpdateRepository: DoorPositionSensorFirmwareUpdateRepository,
        @Assisted("doorPositionSensorId") val doorPositionSensorId: String,
        @Assisted("doorPositionSensorSerialNumber") val doorPositionSensorSerialNumber: String
) : ViewModel(), BrabeFenBluetoothManager.GetConnectionCallback {

    companion object {
        private val logger = LoggerFactory.getLogger(DoorPositionSensorFirmwareUpdateCheckViewModel::class.java.simpleName)
    }

    /**
     * Init stays until the connection result and the update check finish. Available carries the
     * new version string reported by the repository, not the sensor's current version.
     */
    sealed class ViewState {
        object Init : ViewState()
        class Available(val firmwareVersion: String) : ViewState()
        object NotAvailable : ViewState()
        object Error : ViewState()
    }

    /**
     * Image URL and view state are written by different coroutines, so each write copies only its
     * own field and keeps the other.
     */
    data class UiState(
            val productImageUrl: String = "",
            val viewState: ViewState
    )

    /**
     * Starts with an empty image URL and Init.
     */
    private val mutableUiState = MutableStateFlow(UiState(productImageUrl = "", viewState = ViewState.Init))
    val uiState = mutableUiState.asStateFlow()

    /**
     * Set only in onGetConnectionFinished: it becomes the agent on success and null on any
     * failure. checkFirmwareUpdate treats null as an error, and releaseBluetoothConnection does
     * nothing while it is null.
     */
    private var bluetoothAgent: BrabeFenBluetoothAgent? = null

    /**
     * Generated once per ViewModel, so onGetConnectionId reports the same value for its whole
     * life.
     */
    private val connectionId = UUID.randomUUID().toString()

    init {
        // A global flag that stays off while this screen's ViewModel exists; onCleared sets it
        // back to true.
        BackgroundSyncTask.enabled = false
        // The image lookup and the connection request run concurrently with no ordering between
        // them.
        viewModelScope.launch(dispatcher) {
            val response = deviceResourceRepository.getDeviceResourcesCoroutine(
                    null,
                    doorPositionSensorSerialNumber,
                    null
            )
            // On failure the image URL stays empty and the view state is left untouched.
            when (response) {
                is AuResult.Failure -> {
                }
                is AuResult.Success -> {
                    mutableUiState.update {
                        // A missing mainImageUrls or productImage becomes an empty string.
                        it.copy(productImageUrl = response.value.mainImageUrls?.productImage ?: "")
                    }
                }
            }

        }

        viewModelScope.launch(dispatcher) {
            logger.debug("Firmware update check start...")
            DoorPositionSensorMetricsLog.logEvent(serialNumber = doorPositionSensorSerialNumber, doorPositionSensorMetricsEventType = DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_FIRMWARE_UPDATE_CHECK_START)
            // The check continues in onGetConnectionFinished, because this object passes itself as
            // the callback.
            requestConnection(doorPositionSensorSerialNumber)

        }

    }

    /**
     * Releases only after a successful connection, and also cancels any scan the manager may be
     * running. The parameter shadows the property of the same name; onCleared passes the
     * property's value.
     */
    private fun releaseBluetoothConnection(doorPositionSensorSerialNumber: String) {

            if (bluetoothAgent != null) {
                logger.debug("Release connection")
                DoorPositionSensorMetricsLog.logEvent(serialNumber = doorPositionSensorSerialNumber, doorPositionSensorMetricsEventType = DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_RELEASE_CONNECTION)
                BrabeFenBluetoothManager.getInstance().releaseConnection(doorPositionSensorSerialNumber, this)

                BrabeFenBluetoothManager.getInstance().cancelScan()
            }

    }

    /**
     * Precondition: bluetoothAgent must already be set by onGetConnectionFinished, otherwise the
     * state goes straight to Error. Each outcome ends in exactly one of Available, NotAvailable or
     * Error.
     */
    suspend fun checkFirmwareUpdate() {

        // A local copy gives a stable non-null value for the rest of the method, even though the
        // property is a var written by the callback.
        val bluetoothAgentTemp = bluetoothAgent
        if (bluetoothAgentTemp == null) {
            logger.error("bluetoothAgent is null")
            mutableUiState.update {
                it.copy(viewState = ViewState.Error)
            }
            return
        }

        logger.debug("Current firmware version: ${bluetoothAgentTemp.lockInfo.bluetoothFirmwareVersion}")
        DoorPositionSensorMetricsLog.logInfo(serialNumber = doorPositionSensorSerialNumber, doorPositionSensorMetricsEventType = DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_FIRMWARE_UPDATE_CHECK, info = "firmwareVersion: ${bluetoothAgentTemp.lockInfo.bluetoothFirmwareVersion}")

        val firmwareVersion = bluetoothAgentTemp.lockInfo.bluetoothFirmwareVersion
        // The sensor id, not the serial number, is sent together with the firmware version read
        // from the agent.
        val updateCheck = firmwareUpdateRepository.checkForDoorPositionSensorFirmwareUpdate(doorPositionSensorId, firmwareVersion)
        val operationType = OperationType.EVENT
        try {
            when (updateCheck) {
                is AuResult.Success -> {
                    val response = updateCheck.value
                    // Inside this lambda firmwareVersion is the offered new version, shadowing the
                    // current one. For example, a version of "2.1.0" gives Available("2.1.0"),
                    // while null, "" or "  " gives NotAvailable.
                    response.updateInfo.version.let { firmwareVersion ->
                        if (!firmwareVersion.isNullOrBlank()) {
                            logger.debug("Firmware update available")
                            DoorPositionSensorMetricsLog.logFirmwareUpdateAvailable(serialNumber = doorPositionSensorSerialNumber, currentFirmwareVersion = bluetoothAgentTemp.lockInfo.bluetoothFirmwareVersion, newFirmwareVersion = response.updateInfo.version)
                            mutableUiState.update {
                                it.copy(viewState = ViewState.Available(firmwareVersion = firmwareVersion))
                            }
                        } else {
                            logger.debug("Firmware update not available")
                            DoorPositionSensorMetricsLog.logEvent(serialNumber = doorPositionSensorSerialNumber, doorPositionSensorMetricsEventType = DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_FIRMWARE_UPDATE_NOT_AVAILABLE)
                            mutableUiState.update {
                                it.copy(viewState = ViewState.NotAvailable)
                            }
                        }
                    }
                    ViewModelResult.Success(operationType, Unit, null)
                }
                is AuResult.Failure -> {
                    // Wrapping the error in ViewModelException provides one localized message for
                    // both the log and the metrics event.
                    val exception = ViewModelException(operationType, updateCheck.error, DefaultSupplementalErrorCodeMapper(updateCheck.error), null)
                    logger.error("Firmware update check error: ${exception.localizedMessage}")
                    DoorPositionSensorMetricsLog.logError(serialNumber = doorPositionSensorSerialNumber, doorPositionSensorMetricsEventType = DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_FIRMWARE_UPDATE_CHECK_ERROR, error = exception.localizedMessage)
                    mutableUiState.update {
                        it.copy(viewState = ViewState.Error)
                    }
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while the branches run, such as from logging or the state
            // update, also ends in Error with the same logging as a repository failure.
            val exception = ViewModelException(operationType, e, DefaultSupplementalErrorCodeMapper(e), null)
            logger.error("Firmware update check error: ${exception.localizedMessage}")
            DoorPositionSensorMetricsLog.logError(serialNumber = doorPositionSensorSerialNumber, doorPositionSensorMetricsEventType = DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_FIRMWARE_UPDATE_CHECK_ERROR, error = exception.localizedMessage)
            mutableUiState.update {
                it.copy(viewState = ViewState.Error)
            }
            ViewModelResult.Failure(exception)
        }

    }

    /**
     * The lint check for Bluetooth permission is suppressed here, so the needed permission must
     * already be granted before this runs.
     */
    @SuppressLint("MissingPermission")
    internal fun requestConnection(doorPositionSensorSerialNumber: String) {
        logger.debug("Get connection")
        DoorPositionSensorMetricsLog.logEvent(serialNumber = doorPositionSensorSerialNumber, doorPositionSensorMetricsEventType = DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_GET_CONNECTION)
        // The DOOR_POSITION_SENSOR option selects the connection type, and this object is
        // registered as the callback that receives the result.
        BrabeFenBluetoothManager.getInstance().getConnection(
                doorPositionSensorSerialNumber,
                BrabeFenBluetoothManager.ConnectionOptions(
                        BrabeFenBluetoothManager.GetConnectionOptions.DOOR_POSITION_SENSOR
                ),
                this
        )
    }

    /**
     * The connection is released while the agent is still set, and only then is background sync
     * turned back on.
     */
    override fun onCleared() {
        releaseBluetoothConnection(doorPositionSensorSerialNumber)
        BackgroundSyncTask.enabled = true
        super.onCleared()
    }



    /**
     * Whatever thread the manager calls from, the handling runs in viewModelScope on the IO
     * dispatcher, which also lets it call the suspend checkFirmwareUpdate.
     */
    override fun onGetConnectionFinished(connection: BrabeFenBluetoothManager.GenericBluetoothConnection?, error: BrabeFenBluetoothManager.GetConnectionError?) {
        viewModelScope.launch(dispatcher) {
            // Any error, a null connection, or a connection that is not an
            // BrabeFenBluetoothAgent ends in Error. When the connection has the wrong type,
            // error can be null and is logged as "null".
            if (connection == null || connection !is BrabeFenBluetoothAgent || error != null) {
                // Clearing the agent keeps a later release from acting on a failed connection.
                bluetoothAgent = null
                logger.error("Connection error: $error")

                DoorPositionSensorMetricsLog.logError(serialNumber = doorPositionSensorSerialNumber, doorPositionSensorMetricsEventType = DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_CONNECTION_ERROR, error = error.toString())

                mutableUiState.update {
                    it.copy(viewState = ViewState.Error)
                }

            } else {
                logger.debug("Connection successful")
                DoorPositionSensorMetricsLog.logEvent(serialNumber = doorPositionSensorSerialNumber, doorPositionSensorMetricsEventType = DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_CONNECTED)
                // Must be set before checkFirmwareUpdate, which reads the property rather than the
                // parameter; calling them in the other order would end in Error.
                bluetoothAgent = connection
                checkFirmwareUpdate()
            }
        }
    }

    /**
     * Returns the same per-instance id on every call.
     */
    override fun onGetConnectionId(): String {
        return connectionId
    }

}
