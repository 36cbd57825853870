/*
 * Connects an alarm hub to a Wi-Fi network over Bluetooth LE and reports the outcome to the UI
 * through flows. The screen first calls scanAvailableNetworks to fill availableNetworksState, then
 * calls connectToNetwork. That call checks BLE permissions, opens the hub's BLE link and sends the
 * credentials. Outside alarm setup, it also confirms the hub is reachable before emitting true or
 * false on connectionResultFlow. Confirmation either polls the repository until the hub reports
 * the chosen SSID, or checks the hub's connected status around a 45-second online wait.
 */
package com.brabefen.luna.alarms

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.Injector
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.NetworkInformationResponse
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.ui.main.house.PermissionDelegate
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.wifi.setup.WifiSetupViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = AlarmWifiViewModelFactory::class)
class AlarmWifiViewModel @AssistedInject constructor(
    @Assisted val alarmHub: AlarmHub,
    val context: Application,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    @Assisted val imageUrl: String,
    @Assisted("isPrimaryConnectionWifi") val isPrimaryConnectionWifi: Boolean,
    @Assisted("isSettingUpAlarm") val isSettingUpAlarm: Boolean,
    val repository: AlarmRepository,
) : AndroidViewModel(context), WifiSetupViewModel {

    private val showConnectingDialog = MutableStateFlow(false)
    private val blePermissionDialog = MutableStateFlow(false)

    override val showConnectingDialogState: StateFlow<Boolean>
        get() = showConnectingDialog

    val showBlePermissionDialog: StateFlow<Boolean> = blePermissionDialog.asStateFlow()

    /**
     * This flow has no replay, so a result emitted while nothing collects is dropped; a collector
     * must be active before connectToNetwork finishes.
     */
    private val connectionResults = MutableSharedFlow<Boolean>()
    private val availableNetworks = MutableStateFlow<List<ScanResult>>(emptyList())
    private val productImageUrlState = MutableStateFlow(imageUrl)

    override val connectionResultFlow: SharedFlow<Boolean>
        get() = connectionResults

    override val availableNetworksState: StateFlow<List<ScanResult>>
        get() = availableNetworks

    override val productImageUrl: StateFlow<String>
        get() = productImageUrlState

    /**
     * There is one BLE manager per view model, keyed by the hub ID. connectToNetwork opens it, and
     * it is closed after a confirmed connection or in onCleared.
     */
    private val bleManager = AlarmBleManager(alarmHub.getID(), dispatcher)

    /**
     * Set only by waitForHubOnNetwork when the hub reports the requested SSID; it stays null
     * otherwise.
     */
    var wifiResponse: NetworkInformationResponse? = null

    companion object {
        private val log: Logger = LoggerFactory.getLogger(AlarmWifiViewModel::class.java.simpleName)
    }

    override fun onTryAgain() {
    }

    @SuppressLint("MissingPermission")
    override fun scanAvailableNetworks() {
        // scanResults returns the results of the latest scan the system already ran. Nothing here
        // starts a new scan, so the list can be stale or empty.
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val results = wifiManager.scanResults
        // Keeps only 2.4 GHz channels (2401 to 2484 MHz) with a non-empty SSID, so hidden networks
        // are left out.
        val filteredResults = results.filter { result ->
            result.frequency in 2401..2484 && result.SSID.isNotEmpty()
        }
        val sortedResults = filteredResults.sortedByDescending { it.level }

        // Filter duplicate SSIDs, keeping the first occurrence (highest signal strength due to sorted order)
        val seen = HashSet<String>()
        val filteredListByUniqueSSID = mutableListOf<ScanResult>()
        for (result in sortedResults) {
            if (seen.add(result.SSID)) { // Add SSID to set, if not already present
                filteredListByUniqueSSID.add(result)
            }
        }
        availableNetworks.value = filteredListByUniqueSSID
    }
    @SuppressLint("MissingPermission")
    override fun connectToNetwork(ssid: String, password: String) {
        // Without BLE permissions nothing is launched; the dialog flag is raised, and
        // toggleBlePermissionDialog(false) clears it.
        if (PermissionDelegate.needsBlePermissions(context)) {
            blePermissionDialog.value = true
            return
        }

        viewModelScope.launch(dispatcher) {
            showConnectingDialog.value = true
            try {
                // Only the first emission counts. An empty flow (null) or false both mean not
                // connected, and then no credentials are sent.
                val bleConnected = bleManager.openBleConnection().firstOrNull() == true
                if (bleConnected) {
                    bleManager.sendNetworkCredentials(ssid, password)
                }
                // During alarm setup, success only means the credentials went out over BLE. The
                // link is left open and no network check is made.
                if (isSettingUpAlarm) {
                    connectionResults.emit(bleConnected)
                } else {
                    // With Wi-Fi as the primary connection, success means the hub reports the
                    // chosen SSID; otherwise it only has to be online. Credentials not sent are a
                    // failure either way.
                    val connectionResult = bleConnected && if (isPrimaryConnectionWifi) {
                        waitForHubOnNetwork(alarmHub, ssid)
                    } else {
                        checkHubConnection(alarmHub)
                    }

                    if (connectionResult) {
                        bleManager.closeBleConnection()
                        connectionResults.emit(true)
                    } else {
                        connectionResults.emit(false)
                    }
                }
            } catch (exception: Exception) {
                // Any exception from BLE or the checks ends the coroutine here.
                // handleConnectionError hides the dialog and emits false, so the final dialog
                // reset below is skipped.
                handleConnectionError(exception)
                return@launch
            }
            showConnectingDialog.value = false
        }
    }

    fun toggleBlePermissionDialog(value: Boolean) {
        blePermissionDialog.value = value
    }

    private fun handleConnectionError(exception: Exception?) {
        // Runs in a new coroutine because emit suspends and this function does not.
        viewModelScope.launch(dispatcher) {
            showConnectingDialog.value = false
            connectionResults.emit(false)
            log.error("Error connecting alarm hub to wifi")
            exception?.let { log.error("Exception: $it") }
        }
    }

    private suspend fun waitForHubOnNetwork(alarmHub: AlarmHub, wifiSSID: String): Boolean {
        var isTimedOut = false
        // The timer sets isTimedOut after 45 s, but the loop checks it only after each poll. With
        // a 7 s wait before every poll, it makes roughly seven polls (at about 7, 14, … 49 s, plus
        // request time) before returning false.
        val timer = viewModelScope.launch(dispatcher) {
            delay(45000)
            isTimedOut = true
        }

        delay(7000)
        while (true) {
            val result = repository.getAlarmNetworkInformation(alarmHub.getID())
            val type = OperationType.EVENT
            try {
                when (result) {
                    is AuResult.Success -> {
                        val value = result.value
                        // A successful response with another SSID is not a failure. The loop keeps
                        // polling until the SSIDs match or time runs out.
                        if (value.wifiSsid == wifiSSID) {
                            wifiResponse = value
                            timer.cancel()
                            return true
                        }
                        ViewModelResult.Success(type, Unit, null)
                    }
                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            type, result.error, DefaultSupplementalErrorCodeMapper(result.error), null
                        )
                        log.error("Error checking network details for ${alarmHub.getID()}")
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (error: Exception) {
                // Exceptions thrown while handling the result are logged like repository failures
                // and do not stop the polling.
                val exception = ViewModelException(type, error, DefaultSupplementalErrorCodeMapper(error), null)
                log.error("Error checking network details for ${alarmHub.getID()}")
                ViewModelResult.Failure(exception)
            }
            if (isTimedOut) break
            delay(7000)
        }
        return false
    }

    private suspend fun checkHubConnection(alarmHub: AlarmHub): Boolean {
        // Short-circuits: a hub that is already connected returns at once. Otherwise it waits up
        // to 45 s for an online signal. If that yields false, the status is checked once more in
        // case the hub came online without the signal.
        return isHubConnected(alarmHub.getID()) || listenForHubOnlinePubNub(alarmHub) || isHubConnected(alarmHub.getID())
    }

    private suspend fun isHubConnected(alarmId: String): Boolean {
        val result = repository.getAlarmHubDetails(alarmId)
        val type = OperationType.EVENT
        try {
            // Only a success with status.connected exactly true counts. A null flag, a failure or
            // an exception falls through to false.
            when (result) {
                is AuResult.Success -> return result.value.status.connected == true
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        type, result.error, DefaultSupplementalErrorCodeMapper(result.error), null
                    )
                    log.error("Error calling getAlarmHubDetails: ${exception.message}")
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (error: Exception) {
            val exception = ViewModelException(type, error, DefaultSupplementalErrorCodeMapper(error), null)
            log.error("Error calling getAlarmHubDetails: ${exception.message}")
            ViewModelResult.Failure(exception)
        }
        return false
    }

    private suspend fun listenForHubOnlinePubNub(alarmHub: AlarmHub): Boolean {
        // Builds a device-online helper for this hub from the app entry point and suspends up to
        // 45 seconds for it to report the hub online.
        return Injector.appEntryPoint
            .deviceOnlineHelperFactory()
            .create(alarmHub)
            .waitForAlarmHubOnline(45L.toDuration(DurationUnit.SECONDS))
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the BLE link if the screen goes away mid-connection, or after alarm setup left
        // it open.
        bleManager.closeBleConnection()
    }
}
