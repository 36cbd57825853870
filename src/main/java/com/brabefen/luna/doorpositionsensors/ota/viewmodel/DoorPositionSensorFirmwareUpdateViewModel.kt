/*
 * Runs an over-the-air firmware update of a door position sensor from a view model. On creation it
 * pauses background sync, loads the product image and asks for a Bluetooth connection by serial
 * number. The connection callback keeps the agent and, while the state is still Init, downloads
 * the binary to an app-private file and runs an update task with this object as its listener.
 * Progress events feed uiState. onDone checks the task result, reports the version to the server,
 * triggers a house sync and sets Success or Error, and onCleared releases the connection and turns
 * background sync back on.
 */
package com.brabefen.luna.doorpositionsensors.ota.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.BrabeFenBluetoothAgent
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.ble2.BluetoothCapabilities
import com.brabefen.ble2.EuropaFirmwareUpdateTask
import com.brabefen.luna.Luna
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_CONNECTED
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_CONNECTION_ERROR
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_FIRMWARE_BINARY_SIZE
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_FIRMWARE_UPDATE_ERROR
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_FIRMWARE_UPDATE_PROGRESS
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_FIRMWARE_UPDATE_START
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_FIRMWARE_UPDATE_SUCCESS
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_GET_CONNECTION
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_GET_FIRMWARE_BINARY
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_RELEASE_CONNECTION
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_UPDATE_FIRMWARE_VERSION
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_UPDATE_FIRMWARE_VERSION_ERROR
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_UPDATE_FIRMWARE_VERSION_SUCCESS
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsLog.logError
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsLog.logEvent
import com.brabefen.luna.doorpositionsensors.analytics.DoorPositionSensorMetricsLog.logInfo
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorFirmwareUpdateRepository
import com.brabefen.luna.model.User
import com.brabefen.luna.model.intermediary.DoorPositionSensorData
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.util.Progress
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Built through an assisted factory: the sensor id, serial number and target firmware version come
 * from the caller, while the repositories and IO dispatcher are injected. The class is itself the
 * callback for the connection request and for update progress.
 */
@HiltViewModel(assistedFactory = DoorPositionSensorFirmwareUpdateViewModelFactory::class)
class DoorPositionSensorFirmwareUpdateViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val lockRepository: LockRepository,
    private val firmwareUpdateRepository: DoorPositionSensorFirmwareUpdateRepository,
    @Assisted("doorPositionSensorId") private val doorPositionSensorId: String,
    @Assisted("doorPositionSensorSerialNumber") private val doorPositionSensorSerialNumber: String,
    @Assisted("firmwareVersion") private val firmwareVersion: String
) : ViewModel(), BrabeFenBluetoothManager.GetConnectionCallback, Progress.Listener {

    /**
     * Set only by onGetConnectionFinished, to the agent on success and to null on failure.
     * flashFirmware refuses to start, and releaseConnection does nothing, while it is null.
     */
    private var bluetoothAgent: BrabeFenBluetoothAgent? = null
    /**
     * Created by flashFirmware; onDone reads its result, and a null here when onDone runs is
     * treated as a failed update.
     */
    private var firmwareUpdateTask: EuropaFirmwareUpdateTask? = null
    /**
     * Last progress value that was logged; onProgressEvent compares against it so the metrics log
     * gets an entry only when the rounded value changes. Reset to 0 just before each run.
     */
    private var progress: Float = 0.0f

    /**
     * Starts in Init; the connection callback begins flashing only while the state is still Init,
     * so a later connection callback does not restart an update that is underway or finished.
     */
    private val mutableUiState = MutableStateFlow(UiState(viewState = ViewState.Init))
    val uiState = mutableUiState.asStateFlow()
    /**
     * Random per view model instance and returned from onGetConnectionId, giving the Bluetooth
     * manager a fixed identity for this requester.
     */
    private val connectionId = UUID.randomUUID().toString()

    init {
        // Background sync stays off for the view model's lifetime and is turned back on only in
        // onCleared.
        BackgroundSyncTask.setEnabled(false)

        // The image lookup and the connection request run as separate coroutines, so the
        // connection may finish before the image URL arrives; neither waits on the other.
        viewModelScope.launch(dispatcher) {
            mutableUiState.update {
                it.copy(
                    firmwareVersion = firmwareVersion
                )
            }

            // Looks up device resources by serial number only; the other two arguments are passed
            // as null.
            val deviceResourcesResponse =
                deviceResourceRepository.getDeviceResourcesCoroutine(null, doorPositionSensorSerialNumber, null)
            if (deviceResourcesResponse is AuResult.Success) {
                // A success with no main image URLs or no product image stores an empty string,
                // never null.
                mutableUiState.update {
                    it.copy(
                        productImageUrl = deviceResourcesResponse.value.mainImageUrls?.productImage
                            ?: ""
                    )
                }
            } else if (deviceResourcesResponse is AuResult.Failure) {
            }
        }
        LOGGER.debug("update firmware")
        viewModelScope.launch(dispatcher) {
            requestConnection(doorPositionSensorSerialNumber)
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestConnection(doorPositionSensorSerialNumber: String) {
        LOGGER.debug("Get connection")
        logEvent(doorPositionSensorSerialNumber, AG_DOOR_POSITION_SENSOR_GET_CONNECTION)
        BrabeFenBluetoothManager.getInstance().getConnection(doorPositionSensorSerialNumber,
            BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.DOOR_POSITION_SENSOR),
            this
        )
    }

    /**
     * Does nothing unless an agent was obtained, so after a failed or pending connection no
     * release or scan cancel is sent. When it does run, it also cancels any ongoing scan after the
     * release.
     */
    private fun releaseConnection(selectedDoorPositionSensorSerialNumber: String) {
        if (null != bluetoothAgent) {
            LOGGER.debug("Release connection")
            logEvent(
                selectedDoorPositionSensorSerialNumber,
                AG_DOOR_POSITION_SENSOR_RELEASE_CONNECTION
            )
            BrabeFenBluetoothManager.getInstance()
                .releaseConnection(selectedDoorPositionSensorSerialNumber, this)
            BrabeFenBluetoothManager.getInstance().cancelScan()
        }
    }

    /**
     * Needs bluetoothAgent to be set; without it the state goes straight to Error and nothing is
     * downloaded. Otherwise it downloads the binary, saves it to a private file, builds the update
     * task and runs it, and the outcome is read later in onDone.
     */
    suspend fun flashFirmware() {
        LOGGER.debug("complete update")
        if (bluetoothAgent == null) {
            LOGGER.error("bluetoothAgent is null")

            mutableUiState.update { it.copy(viewState = ViewState.Error) }
        } else {
            logEvent(
                doorPositionSensorSerialNumber,
                AG_DOOR_POSITION_SENSOR_GET_FIRMWARE_BINARY
            )
            val response = firmwareUpdateRepository.getDoorPositionSensorFirmwareBinary(
                doorPositionSensorId,
                firmwareVersion
            )
            // A failed download sets Error here and yields null, so the let block below is skipped
            // and no task is created.
            val firmwareBinaryResponse: ResponseBody? = when (response) {
                is AuResult.Success -> response.value
                is AuResult.Failure -> {
                    LOGGER.error(
                        "Failed to get DPS firmware, version: $firmwareVersion",
                        response.error
                    )
                    mutableUiState.update {
                        it.copy(viewState = ViewState.Error)
                    }
                    null
                }
            }

            firmwareBinaryResponse?.let {
                // The name depends only on the version, e.g. version 1.2.3 gives
                // DoorPositionSensor-Firmware-1.2.3. Mode 0 opens the file as private and replaces
                // any earlier file of that name.
                val fileName = String.format("DoorPositionSensor-Firmware-%s", firmwareVersion)

                val outputStream = Luna.getApp().openFileOutput(fileName, 0)
                // A File handle to the same private file that openFileOutput writes; it is handed
                // to the update task below.
                val firmwareFile = Luna.getApp().getFileStreamPath(fileName)

                // use closes both the source and the sink even if readAll throws.
                it.source().use { source ->
                    outputStream.sink().buffer().use { sink ->
                        source.readAll(sink)
                        LOGGER.debug("After writing firmware file. size: {}", firmwareFile.length())
                        logInfo(
                            doorPositionSensorSerialNumber,
                            AG_DOOR_POSITION_SENSOR_FIRMWARE_BINARY_SIZE,
                            "firmwareSize: ${firmwareFile.length()}"

                        )
                        sink.close()
                        outputStream.close()
                    }
                }

                // Capability set handed to the update task below, which also receives the same
                // "nordic" string directly.
                val otaFirmwareDownloadParams = BluetoothCapabilities(
                    false,
                    false,
                    false,
                    false,
                    2,
                    false,
                    "nordic",
                    "",
                    "",
                    true
                )

                // Set Firmware Update Task
                firmwareUpdateTask = EuropaFirmwareUpdateTask(
                    doorPositionSensorSerialNumber, //DPS bluetooth identifier
                    firmwareFile,
                    firmwareVersion,
                    "nordic",
                    true,
                    otaFirmwareDownloadParams,
                    BrabeFenBluetoothManager.GetConnectionOptions.DOOR_POSITION_SENSOR
                )

                // The state becomes Updating before the task runs. From then on, a connection
                // error reported in onGetConnectionFinished no longer replaces the screen with
                // Error.
                mutableUiState.update {
                    it.copy(viewState = ViewState.Updating)
                }
                // The listener is registered before run, so progress and completion events from
                // the start of the update reach this view model.
                firmwareUpdateTask?.addListener(this@DoorPositionSensorFirmwareUpdateViewModel)
                progress = 0.0F
                logEvent(
                    doorPositionSensorSerialNumber,
                    AG_DOOR_POSITION_SENSOR_FIRMWARE_UPDATE_START
                )

                firmwareUpdateTask?.run()
            }
        }
    }

    /**
     * Update server that the version for the DPS is updated to
     */
    suspend fun updateServerVersion() {
        // Removes the sensor from the current user's pending updates first, whatever the server
        // call below returns.
        val pendingUpdates = User.currentUser().pendingUpdates
        if (pendingUpdates.containsKey(doorPositionSensorId)) {
            pendingUpdates.remove(doorPositionSensorId)
        }

        LOGGER.info("Updating server with new version {}", firmwareVersion)
        logInfo(
            doorPositionSensorSerialNumber,
            AG_DOOR_POSITION_SENSOR_UPDATE_FIRMWARE_VERSION,
            "firmwareVersion: $firmwareVersion"
        )

        // The new version reaches the server through this repository call; its result decides only
        // which log and metrics entries are written.
        val response = firmwareUpdateRepository.checkForDoorPositionSensorFirmwareUpdate(
            doorPositionSensorId,
            firmwareVersion
        )
        val operationType = OperationType.EVENT
        try {
            // Both outcomes are only logged and recorded as metrics, and a thrown exception is
            // caught the same way; in every case execution continues to the local sync below.
            when (response) {
                is AuResult.Success -> {
                    LOGGER.info("Updated server with new version {}", firmwareVersion)
                    logInfo(
                        doorPositionSensorSerialNumber,
                        AG_DOOR_POSITION_SENSOR_UPDATE_FIRMWARE_VERSION_SUCCESS,
                        "firmwareVersion: $firmwareVersion"
                    )
                    ViewModelResult.Success(operationType, Unit, null)
                }

                is AuResult.Failure -> {
                    // The repository error is wrapped the same way the catch block wraps a thrown
                    // exception, so both failure paths log the same kind of message.
                    val exception = ViewModelException(
                        operationType,
                        response.error,
                        DefaultSupplementalErrorCodeMapper(response.error),
                        null
                    )
                    LOGGER.error("Error updating server with new version: ${exception.localizedMessage}")
                    logError(
                        doorPositionSensorSerialNumber,
                        AG_DOOR_POSITION_SENSOR_UPDATE_FIRMWARE_VERSION_ERROR,
                        exception.localizedMessage
                    )
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(
                operationType,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )
            LOGGER.error("Error updating server with new version: ${exception.localizedMessage}")
            logError(
                doorPositionSensorSerialNumber,
                AG_DOOR_POSITION_SENSOR_UPDATE_FIRMWARE_VERSION_ERROR,
                exception.localizedMessage
            )
            ViewModelResult.Failure(exception)
        }

        // The local sync needs both the sensor record and its lock in the database; if either is
        // missing, nothing is synced.
        val data = DoorPositionSensorData.fromDB(doorPositionSensorId)
        if (data != null) {
            LOGGER.info("Sync local repository")
            val lock = lockRepository.lockFromDB(data.lockID)
            if (lock != null) {
                // The cached user is invalidated before the sync of the lock's house starts.
                User.currentUser().invalidate()
                DatabaseSyncProxy.performHouseSync(lock.houseID)
            }
        }
    }

    /**
     * Undoes the setup done in init: releases the sensor connection, then turns background sync
     * back on.
     */
    override fun onCleared() {
        releaseConnection(doorPositionSensorSerialNumber)
        BackgroundSyncTask.setEnabled(true)
        super.onCleared()
    }

    /**
     * Completion callback from the update task. The work moves to the IO dispatcher because
     * updateServerVersion suspends. A missing task or a failed update sets Error and stops. On
     * success the server and local data are updated first, and Success is set only after
     * updateServerVersion returns.
     */
    override fun onDone() {
        viewModelScope.launch(dispatcher) {
            firmwareUpdateTask?.also {
                // OTA Update failed
                if (!it.didUpdateSucceed()) {
                    LOGGER.error("Update failed")
                    logEvent(
                        doorPositionSensorSerialNumber,
                        AG_DOOR_POSITION_SENSOR_FIRMWARE_UPDATE_ERROR
                    )
                    mutableUiState.update { state -> state.copy(viewState = ViewState.Error) }
                    return@launch
                }
            } ?: run {
                // OTA Update failed
                LOGGER.error("Update failed")
                logEvent(doorPositionSensorSerialNumber, AG_DOOR_POSITION_SENSOR_FIRMWARE_UPDATE_ERROR)
                mutableUiState.update { it.copy(viewState = ViewState.Error) }
                return@launch
            }

            LOGGER.info("Update successful")
            logEvent(
                doorPositionSensorSerialNumber,
                AG_DOOR_POSITION_SENSOR_FIRMWARE_UPDATE_SUCCESS
            )
            updateServerVersion()
            mutableUiState.update { it.copy(viewState = ViewState.Success) }
        }
    }

    override fun onGetConnectionFinished(
        connection: BrabeFenBluetoothManager.GenericBluetoothConnection?,
        error: BrabeFenBluetoothManager.GetConnectionError?
    ) {
        viewModelScope.launch(dispatcher) {
            // A connection counts as usable only when it is a BrabeFenBluetoothAgent and no error
            // came with it; anything else goes down the failure branch.
            if (null != connection && connection is BrabeFenBluetoothAgent && null == error) {
                LOGGER.debug("Connection successful")
                logEvent(
                    doorPositionSensorSerialNumber,
                    AG_DOOR_POSITION_SENSOR_CONNECTED
                )
                bluetoothAgent = connection
                // Flashing starts only from Init, so a repeated callback after Updating, Success
                // or Error does not start a second download.
                if (mutableUiState.value.viewState == ViewState.Init) {
                    flashFirmware()
                }
            } else {
                bluetoothAgent = null
                LOGGER.error("Connection error: $error")
                logError(
                    doorPositionSensorSerialNumber,
                    AG_DOOR_POSITION_SENSOR_CONNECTION_ERROR,
                    "$error"
                )
                // While an update is running, a connection failure does not set Error here; the
                // outcome is left to onDone.
                if (mutableUiState.value.viewState != ViewState.Updating) {
                    mutableUiState.update { it.copy(viewState = ViewState.Error) }
                }
            }
        }
    }

    /**
     * Returns the same id on every call for this instance.
     */
    override fun onGetConnectionId(): String {
        return connectionId
    }

    override fun onProgressEvent(progressEvent: Progress.Event?) {
        viewModelScope.launch(dispatcher) {
            progressEvent?.also {
                // Formats with at most two decimals, rounding up, and uses US symbols so that
                // toFloat can parse the decimal point in any locale. For example, 0.4312 becomes
                // "0.44" and then 0.44f.
                val formatter = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
                formatter.roundingMode = RoundingMode.CEILING
                val currentProgress = formatter.format(it.progress).toFloat()
                // Only a change in the rounded value is logged, so small steps are logged at most
                // once per 0.01. The logged percent is 100 times the value, e.g. 0.44 is logged as
                // about 44%.
                if (progress != currentProgress) {
                    progress = currentProgress
                    LOGGER.debug("onProgressEvent $currentProgress")
                    logInfo(
                        doorPositionSensorSerialNumber,
                        AG_DOOR_POSITION_SENSOR_FIRMWARE_UPDATE_PROGRESS,
                        "progress: ${100 * currentProgress}%"
                    )
                }
                // The UI progress is written on every event, even when the value has not changed.
                mutableUiState.update { s -> s.copy(progress = currentProgress) }
            }
        }
    }

    /**
     * Holds the whole screen state. productImageUrl and firmwareVersion are filled in by init,
     * progress by onProgressEvent as the rounded fraction, and viewState by the connection and
     * update callbacks.
     */
    data class UiState(
        val productImageUrl: String = "",
        val firmwareVersion: String = "",
        val progress: Float = 0f,
        val viewState: ViewState
    )

    /**
     * Init lasts until flashing begins, Updating while the task runs, and the screen then ends in
     * Success or Error. Error can also be reached from Init when the connection or the download
     * fails.
     */
    sealed class ViewState {
        object Error : ViewState()
        object Init : ViewState()
        object Success : ViewState()
        object Updating : ViewState()
    }

    companion object {
        /**
         * The logger is named by the class's simple name.
         */
        private val LOGGER: Logger = LoggerFactory.getLogger(
            DoorPositionSensorFirmwareUpdateViewModel::class.java.simpleName
        )
    }
}
