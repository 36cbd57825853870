/*
 * Drives a screen that changes a door position sensor's opening style: it loads the stored mode
 * from the repository, saves the chosen mode to the server, then connects over Bluetooth and
 * writes the mode to the sensor. All screen state goes through one MutableStateFlow of UiState,
 * and its viewState moves between selection, error, success and calibration. Background sync is
 * off while this view model lives; onCleared turns it back on and releases any connection it
 * requested. The Bluetooth manager reports back through onGetConnectionFinished, which carries on
 * with the write.
 */
package com.brabefen.luna.doorpositionsensors.openingstyle.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.BrabeFenBluetoothAgent
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorMode
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorSettings
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorSettingsRepository
import com.brabefen.luna.utils.AuResult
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

@HiltViewModel(assistedFactory = DoorPositionSensorOpeningStyleViewModelFactory::class)
class DoorPositionSensorOpeningStyleViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    @Assisted("doorPositionSensorId") private val doorPositionSensorId: String,
    @Assisted("doorPositionSensorSerialNumber") val doorPositionSensorSerialNumber: String,
    private val settingsRepository: DoorPositionSensorSettingsRepository
    ) : ViewModel(), BrabeFenBluetoothManager.GetConnectionCallback {

    /**
     * Set only by a successful connection callback; when it is non-null, ensureConnection writes
     * straight away without asking the manager again.
     */
    private var agent: BrabeFenBluetoothAgent? = null

    /**
     * Records that getConnection was called, so releaseConnection still runs if the callback never
     * delivered an agent.
     */
    private var connectionRequested = false

    /**
     * Set only after a successful load; onTryAgain uses it to choose between loading again and
     * saving again.
     */
    private var settingsLoaded = false

    /**
     * Mode last read from the repository; updateEnableSaveButton compares the current selection
     * against it.
     */
    private var savedMode = DoorPositionSensorMode.UNKNOWN
    /**
     * Starts with UNKNOWN mode, the spinner hidden, saving disabled and the selection view shown,
     * until loadSettings fills in the stored mode.
     */
    private val mutableUiState = MutableStateFlow(DoorPositionSensorOpeningStyleViewModel.UiState(savedMode,
        showSpinner = false, enableSaveButton = false, ViewState.ChangeOpeningStyle))
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    init {
        // Turned off here and turned back on only in onCleared.
        BackgroundSyncTask.setEnabled(false)
        loadSettings()
    }

    private fun loadSettings() {
        viewModelScope.launch(dispatcher) {
            setSpinnerVisible(true)
            val doorPositionSensorInfoResult = settingsRepository.getDoorPositionSensorInfo(doorPositionSensorId)
            // Success stores the mode both as savedMode and in the UI state; failure leaves
            // settingsLoaded false, so a retry loads again.
            when (doorPositionSensorInfoResult) {
                is AuResult.Success -> {
                    savedMode = doorPositionSensorInfoResult.value.settings.mode
                    settingsLoaded = true
                    updateOpeningModeState(doorPositionSensorInfoResult.value.settings.mode)
                    setSpinnerVisible(false)
                }
                is AuResult.Failure -> {
                    setSpinnerVisible(false)
                    logger.debug("settingsRepository.getDoorPositionSensorInfo: Show error screen")
                    onError()
                }
            }
        }
    }

    /**
     * Reuses an existing agent directly; otherwise it asks the manager for a connection, and the
     * write continues in onGetConnectionFinished.
     */
    @SuppressLint("MissingPermission")
    private fun ensureConnection() {
        if (agent != null) {
            applyOpeningStyle()
        } else {
            connectionRequested = true
            BrabeFenBluetoothManager.getInstance()
                .getConnection(
                    doorPositionSensorSerialNumber,
                    BrabeFenBluetoothManager.ConnectionOptions(
                        BrabeFenBluetoothManager.GetConnectionOptions.DOOR_POSITION_SENSOR
                    ),
                    this
                )
        }
    }

    /**
     * Releases the connection before turning background sync back on.
     */
    override fun onCleared() {
        releaseConnection(doorPositionSensorSerialNumber)
        BackgroundSyncTask.setEnabled(true)
        super.onCleared()
    }

    private fun releaseConnection(serialNumber: String) {
        // Releases only if a connection was obtained or requested.
        if (agent != null || connectionRequested) {
            BrabeFenBluetoothManager.getInstance().releaseConnection(serialNumber, this)
            BrabeFenBluetoothManager.getInstance().cancelScan()
        }
    }

    private fun showCalibration() {
        mutableUiState.update { it.copy(viewState = ViewState.Calibration) }
    }

    fun onSuccess() {
        mutableUiState.update { it.copy(viewState = ViewState.Success) }
    }

    fun onError() {
        mutableUiState.update { it.copy(viewState = ViewState.Error) }
    }

    @SuppressLint("MissingPermission")
    fun applyOpeningStyle() {
        if (agent != null) {
            try {
                logger.info("Set DPS mode")
                // Sends the selected mode's intValue as the "DPS_SENSOR" parameter, read from
                // uiState at the moment of sending.
                agent!!.sendSetParameterAndWait(
                    "DPS_SENSOR",
                    uiState.value.openingStyle.intValue
                )
                // MAGNET mode finishes with a reboot and the success view; every other mode goes
                // on to the calibration view.
                if (uiState.value.openingStyle == DoorPositionSensorMode.MAGNET) {
                    logger.info("Reboot")
                    agent!!.sendRebootAndWait(1)
                    onSuccess()
                } else {
                    showCalibration()
                }
                setSpinnerVisible(false)
            } catch (e: BluetoothException) {
                logger.error("Setup failed $e")
                // On failure it saves the selected mode to the server again without reconnecting,
                // then shows the error view; that launch hides the spinner when it is done.
                updateDoorPositionSensorMode(false)
                onError()
            }
        } else {
            logger.error("Some values are null")
            updateDoorPositionSensorMode(false)
            onError()
        }
    }

    fun setSpinnerVisible(showSpinner: Boolean) {
        mutableUiState.update { it.copy(showSpinner = showSpinner) }
    }

    override fun onGetConnectionFinished(
        bluetoothConnection: BrabeFenBluetoothManager.GenericBluetoothConnection?,
        error: BrabeFenBluetoothManager.GetConnectionError?
    ) {
        // Runs in viewModelScope on the injected dispatcher, so the sends in applyOpeningStyle
        // happen inside that coroutine.
        viewModelScope.launch(dispatcher) {
            // Only an agent delivered with no error counts; a null connection, an error or another
            // connection type clears agent and shows the error view.
            if (bluetoothConnection != null && bluetoothConnection is BrabeFenBluetoothAgent && error == null) {
                logger.info("Bluetooth connection successful")
                agent = bluetoothConnection
                applyOpeningStyle()
            } else {
                agent = null
                logger.error("Connection failed")
                setSpinnerVisible(false)
                onError()
            }
        }
    }

    fun onTryAgain() {
        mutableUiState.update { it.copy(viewState = ViewState.ChangeOpeningStyle) }
        // Returns to the selection screen and loads the stored settings again if that failed;
        // otherwise repeats the whole save-then-write sequence.
        if (settingsLoaded) updateDoorPositionSensorMode(true) else loadSettings()
    }

    // Saves the selected mode on the server; when reconnect is set, also writes it to the sensor over Bluetooth.
    fun updateDoorPositionSensorMode(reconnect: Boolean) {
        viewModelScope.launch (dispatcher) {
            try {
                setSpinnerVisible(true)
                // Builds the settings from the selected opening style alone.
                val newSettings = DoorPositionSensorSettings(mode = uiState.value.openingStyle)

                // On success with reconnect set, the spinner stays visible until applyOpeningStyle
                // or the connection callback hides it.
                when (settingsRepository.updateDoorPositionSensorMode(doorPositionSensorId, newSettings)) {
                    is AuResult.Success -> {
                        if (reconnect) {
                            ensureConnection()
                        } else {
                            setSpinnerVisible(false)
                        }
                    }
                    is AuResult.Failure -> {
                        logger.warn("#UPDATEERROR")
                        setSpinnerVisible(false)
                        onError()
                    }
                }
            } catch (e: Exception) {
                // Catches any exception from the repository call or from ensureConnection within
                // this coroutine.
                logger.warn("#UPDATEERROR: $e")
                setSpinnerVisible(false)
                onError()
            }
        }
    }

    /**
     * Returns an id that is fixed for the life of this instance, so the manager sees the same
     * caller when the connection is requested and when it is released.
     */
    override fun onGetConnectionId(): String {
        return connectionId
    }

    fun updateOpeningModeState(openingMode: DoorPositionSensorMode) {
        mutableUiState.update { it.copy(openingStyle = openingMode) }
    }

    fun updateEnableSaveButton() {
        // For example, if savedMode is MAGNET and the user selects another mode, the button is
        // enabled; selecting MAGNET again disables it.
        mutableUiState.update { it.copy(enableSaveButton = uiState.value.openingStyle != savedMode) }
    }

    /**
     * Generated once per instance when it is constructed.
     */
    private val connectionId = UUID.randomUUID().toString()

    /**
     * ChangeOpeningStyle is the selection view and the starting state; onTryAgain returns to it
     * from Error.
     */
    sealed class ViewState {
        object ChangeOpeningStyle : ViewState()
        object Error : ViewState()
        object Success : ViewState()
        object Calibration : ViewState()
    }

    data class UiState(var openingStyle: DoorPositionSensorMode,
                       var showSpinner: Boolean,
                       var enableSaveButton: Boolean,
                       val viewState: ViewState)

    companion object {
        private val logger = LoggerFactory.getLogger(DoorPositionSensorOpeningStyleViewModel::class.java)
    }
}
