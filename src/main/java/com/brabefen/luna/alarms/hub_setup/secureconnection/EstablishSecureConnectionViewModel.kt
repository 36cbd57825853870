/*
 * Drives one Bluetooth connection attempt to an alarm hub and exposes its outcome as a StateFlow
 * of ViewModelResult. getBleConnection records the alarm id, moves the state to Processing and
 * asks the BrabeFenBluetoothManager singleton for a connection, passing itself as the callback.
 * The manager reads the id back through onGetConnectionId and reports through
 * onGetConnectionFinished, which stores the agent and publishes success or failure.
 * releaseBLEConnection hands the connection back, and onCleared calls it for any recorded id.
 */
package com.brabefen.luna.alarms.hub_setup.secureconnection

import androidx.lifecycle.ViewModel
import com.brabefen.ble2.BrabeFenBluetoothAgent
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import javax.inject.Inject

@HiltViewModel
class EstablishSecureConnectionViewModel @Inject constructor() : ViewModel(),
    BrabeFenBluetoothManager.GetConnectionCallback {
    private val logger: Logger = LoggerFactory.getLogger(EstablishSecureConnectionViewModel::class.java)

    /**
     * Set by getBleConnection before the manager is called, since the manager's callback reads it
     * back; it is never cleared on release, so onCleared still sees the last id.
     */
    private var alarmIdToConnectTo: String? = null

    /**
     * Starts as Success(Initialization) rather than Processing, so the guard in getBleConnection
     * lets the first request through.
     */
    private val mutableViewState = MutableStateFlow<ViewModelResult<SecureConnectionViewState>>(
        ViewModelResult.Success.forEvent(SecureConnectionViewState.Initialization)
    )

    private val connectionViewState: StateFlow<ViewModelResult<SecureConnectionViewState>> =
        mutableViewState.asStateFlow()

    var connection: BrabeFenBluetoothAgent? = null

    fun getAlarmIdToConnectTo() = alarmIdToConnectTo ?: ""

    fun isConnected(): Boolean = connection != null

    fun getBleConnection(alarmId: String) {
        // A second call while an attempt is pending returns without starting another attempt or
        // changing the state.
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.warn("The last request is in the process of establishing a secure connection, ignore this request")
            return
        }

        logger.info("Establishing a secure connection with id:$alarmId")
        mutableViewState.update { ViewModelResult.Processing.forEvent() }

        // Recorded before getConnection is called, so that onGetConnectionId can return it if the
        // manager asks during that call.
        alarmIdToConnectTo = alarmId

        // A connection left by an earlier success skips the manager and reports success straight
        // away; after releaseBLEConnection the field is null, so a fresh attempt is made.
        if (isConnected()) {
            logger.debug("We already established a connection with id $alarmId before, reuse the previous one")
            mutableViewState.update {
                ViewModelResult.Success.forEvent(
                    SecureConnectionViewState.ConnectSuccessfully
                )
            }
        } else {
            logger.debug("Established a new connection with id $alarmId ")
            BrabeFenBluetoothManager.getInstance().getConnection(
                alarmId,
                BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.ALARM_HUB),
                this
            )
        }
    }

    override fun onGetConnectionId(): String = getAlarmIdToConnectTo()

    override fun onGetConnectionFinished(
        bluetoothConnection: BrabeFenBluetoothManager.GenericBluetoothConnection?,
        error: BrabeFenBluetoothManager.GetConnectionError?
    ) {
        // An error, or a connection that is not an BrabeFenBluetoothAgent, counts as failure
        // and clears any held connection.
        if (bluetoothConnection == null || bluetoothConnection !is BrabeFenBluetoothAgent || error != null) {
            this.connection = null
            logger.error("Failed to get connection to Alarm Hub")
            mutableViewState.update {
                ViewModelResult.Failure.forEvent("Failed to get connection to Alarm Hub")
            }
            return
        }

        this.connection = bluetoothConnection

        logger.info("The handshake process is successful")

        mutableViewState.update {
            ViewModelResult.Success.forEvent(
                SecureConnectionViewState.ConnectSuccessfully
            )
        }
    }

    fun getBleConnectionViewState() = connectionViewState

    fun releaseBLEConnection(alarmId: String) {
        // Skips only when nothing is held and no attempt is pending; a Processing state with no
        // connection yet still sends the release and the scan cancel. The published view state is
        // left unchanged either way.
        if (!isConnected() && connectionViewState.value !is ViewModelResult.Processing) {
            logger.debug("Already connection is null")
        } else {
            BrabeFenBluetoothManager.getInstance().releaseConnection(
                alarmId, this
            )
            BrabeFenBluetoothManager.getInstance().cancelScan()
            connection = null
        }
    }

    sealed class SecureConnectionViewState {
        object Initialization : SecureConnectionViewState()
        object ConnectSuccessfully : SecureConnectionViewState()
    }

    override fun onCleared() {
        super.onCleared()
        // Releases when an id was recorded; releaseBLEConnection decides whether anything is held or pending.
        alarmIdToConnectTo?.run {
            if (isNotBlank()) {
                releaseBLEConnection(this)
            }
        }
    }
}
