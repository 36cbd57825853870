/*
 * Runs a two-step Bluetooth calibration of a door position sensor and publishes its progress as a
 * ViewState flow. calibrateForOpen and calibrateForClose each set a Calibrating state on the
 * injected dispatcher and call ensureConnection. ensureConnection either reuses the stored agent
 * or requests a connection, whose callback stores the agent and calls runCalibration.
 * runCalibration reads the current state to pick which step to send, then moves to the next state
 * or to Error. Background sync stays disabled from construction until onCleared, which also
 * releases the connection.
 */
package com.brabefen.luna.doorpositionsensors.calibration.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.BrabeFenBluetoothAgent
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.dagger.IODispatcher
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import java.util.UUID
import java.util.concurrent.TimeUnit

@HiltViewModel(assistedFactory = DoorPositionSensorCalibrationViewModelFactory::class)
class DoorPositionSensorCalibrationViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    @Assisted doorPositionSensorSerialNumber: String,
) : ViewModel(),
    BrabeFenBluetoothManager.GetConnectionCallback {
    companion object {
        private val logger = LoggerFactory.getLogger(Companion::class.java)
    }

    /**
     * Set only by onGetConnectionFinished; once set, ensureConnection skips connecting and
     * calibrates straight away.
     */
    var agent: BrabeFenBluetoothAgent? = null
    private val serialNumber = doorPositionSensorSerialNumber

    /**
     * Starts at PrepareForOpen, so the open step is expected before the close step.
     */
    private val mutableUiState = MutableStateFlow(UiState(ViewState.PrepareForOpen))
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    /**
     * One random id per view model instance, handed to the manager through onGetConnectionId.
     */
    private val connectionId = UUID.randomUUID().toString()

    init {
        BackgroundSyncTask.setEnabled(false)
    }

    @SuppressLint("MissingPermission")
    fun runCalibration() {
        // With no agent it returns without changing state, so the UI stays in its Calibrating
        // state.
        val localAgent = agent ?: return
        // Failures while setting the timeout are not treated as calibration errors
        localAgent.sendSetParameterAndWait(
            "BLE_INACTIVITY_TIMEOUT",
            TimeUnit.SECONDS.toMillis(300L).toInt(),
        )
        try {
            // The step is chosen from the state set just before ensureConnection:
            // CalibratingForOpen sends 0, CalibratingForClose sends 1.
            when (mutableUiState.value.viewState) {
                ViewState.CalibratingForOpen -> {
                    val response = localAgent.sendCalibrateDPSAndWait(0)
                    val errorCode = response.getInt("error")
                    // An error value of 0 means success; any other value falls through to the
                    // shared Error handling below.
                    if (errorCode == 0) {
                        mutableUiState.update { it.copy(viewState = ViewState.PrepareForClose) }
                        return
                    }
                }
                ViewState.CalibratingForClose -> {
                    val response = localAgent.sendCalibrateDPSAndWait(1)
                    val errorCode = response.getInt("error")
                    if (errorCode == 0) {
                        logger.info("Reboot the DoorPositionSensor")
                        // Only after a successful close step is the sensor rebooted, before
                        // Success is published.
                        agent?.sendRebootAndWait(1)
                        mutableUiState.update { it.copy(viewState = ViewState.Success) }
                        return
                    }
                }
                else -> {
                }
            }
            // Reached for a nonzero error code, or for any state other than the two Calibrating
            // states.
            logger.error("Error in calibration ${mutableUiState.value.viewState}")
            mutableUiState.update { it.copy(viewState = ViewState.Error) }
        } catch (e: Exception) {
            // Any exception from the calibration calls or from reading the response ends in Error,
            // the same as a nonzero code.
            logger.error("Error in calibration ${mutableUiState.value.viewState}")
            mutableUiState.update { it.copy(viewState = ViewState.Error) }
        }
    }

    @SuppressLint("MissingPermission")
    fun ensureConnection() {
        if (agent != null) {
            runCalibration()
            return
        }
        BrabeFenBluetoothManager.getInstance()
            .getConnection(
                serialNumber,
                BrabeFenBluetoothManager.ConnectionOptions(
                    BrabeFenBluetoothManager.GetConnectionOptions.DOOR_POSITION_SENSOR,
                ),
                this,
            )
    }

    /**
     * Does nothing if no connection was ever obtained.
     */
    fun disconnect(doorPositionSensorSerialNumber: String) {
        if (agent != null) {
            BrabeFenBluetoothManager.getInstance()
                .releaseConnection(doorPositionSensorSerialNumber, this)
            BrabeFenBluetoothManager.getInstance().cancelScan()
        }
    }

    fun calibrateForClose() {
        viewModelScope.launch(dispatcher) {
            logger.info("calibrate for close")
            mutableUiState.update { it.copy(viewState = ViewState.CalibratingForClose) }
            ensureConnection()
        }
    }

    fun calibrateForOpen() {
        viewModelScope.launch(dispatcher) {
            logger.info("calibrate for Open")
            mutableUiState.update { it.copy(viewState = ViewState.CalibratingForOpen) }
            ensureConnection()
        }
    }

    override fun onCleared() {
        disconnect(serialNumber)
        // Re-enabled only after the connection has been released.
        BackgroundSyncTask.setEnabled(true)
        super.onCleared()
    }

    // BrabeFenBluetoothManager.GetConnectionCallback
    override fun onGetConnectionId(): String = connectionId

    override fun onGetConnectionFinished(
        bluetoothConnection: BrabeFenBluetoothManager.GenericBluetoothConnection?,
        error: BrabeFenBluetoothManager.GetConnectionError?,
    ) {
        // Relaunches on the injected dispatcher, so runCalibration runs there and not on the
        // thread that delivers the callback.
        viewModelScope.launch(dispatcher) {
            // Success needs both a non-null BrabeFenBluetoothAgent and no error; any other result
            // clears the agent, so a later call reconnects.
            if (bluetoothConnection is BrabeFenBluetoothAgent && error == null) {
                logger.info("Bluetooth connection successful")
                agent = bluetoothConnection
                runCalibration()
            } else {
                agent = null
                logger.error("Connection failed")
                mutableUiState.update { it.copy(viewState = ViewState.Error) }
            }
        }
    }

    /**
     * The normal order is PrepareForOpen, CalibratingForOpen, PrepareForClose,
     * CalibratingForClose, Success; Error can follow either Calibrating state.
     */
    sealed class ViewState {
        object PrepareForOpen : ViewState()
        object CalibratingForOpen : ViewState()
        object PrepareForClose : ViewState()
        object CalibratingForClose : ViewState()
        object Error : ViewState()
        object Success : ViewState()
    }

    data class UiState(
        val viewState: ViewState,
    )
}
