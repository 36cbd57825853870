/*
 * Drives Wi-Fi provisioning of a connected device from a setup screen: it scans nearby networks,
 * pushes the chosen SSID and password to the device, then waits for the device to reach the
 * server. Construction starts two background loads, the product image URL and whether 5 GHz
 * networks are allowed, which the screen reads through state flows. Scan results arrive in
 * wifiScanResultReceived, which feeds an internal list used to check a manually typed SSID and the
 * filtered, de-duplicated list exposed as availableWifiListFlow. connectToWifi runs one job at a
 * time: optional validation, then provisionWifi, then checkDeviceOnline. Each outcome goes out as
 * a Boolean on connectionResult, and each failure also as an Event.ShowError on viewEvent.
 */
package com.brabefen.luna.ui.setup.common.wifiProvisionV2

import android.app.Application
import android.net.wifi.ScanResult
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.capability.WiFiFrequency
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository
import com.brabefen.luna.ui.main.house.PermissionDelegate
import com.brabefen.luna.ui.setup.common.wifiProvision.wifiUtil.WifiScanManagerDelegate
import com.brabefen.luna.ui.setup.setupWifi.WifiSetupError
import com.brabefen.luna.ui.setup.setupWifi.WifiSetupSource
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.OperationResult
import com.brabefen.luna.utils.logErrorCode
import com.brabefen.luna.utils.wifi.WifiUtil
import com.brabefen.luna.wifi.setup.ConnectedDeviceSetupFactory
import com.brabefen.luna.wifi.setup.addition.impl.BridgeAssociationOrchestrator
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.impl.ConnectionCredentials
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.ConnectionProvisioningErrorCode
import com.brabefen.luna.wifi.setup.push.intf.DeviceConnectionSetupOrchestrator
import com.brabefen.luna.wifi.setup.status.monitor.IConnectionMonitor
import com.quabevan.util.orDefault
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineDispatcher
import org.slf4j.LoggerFactory
import retrofit2.HttpException

/**
 * Hilt builds this through Factory, so connectedDevice and an optional DeviceInfo come from the
 * caller. deviceInfo is a var because provisionWifi caches the registered device in it and clears
 * it after a completed rollback.
 */
@HiltViewModel(assistedFactory = WifiProvisionV2ViewModel.Factory::class)
class WifiProvisionV2ViewModel @AssistedInject constructor(
    application: Application,
    @Assisted val connectedDevice: ConnectedDevice,
    @Assisted private var deviceInfo: DeviceInfo?,
    @IODispatcher private val workerDispatcher: CoroutineDispatcher,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val lockRepository: LockRepository,
    private val bridgeCapabilitiesRepository: BridgeCapabilitiesRepository,
    private val connectedDeviceSetupFactory: ConnectedDeviceSetupFactory
) : AndroidViewModel(application), WifiSetupSource, WifiScanManagerDelegate.OnWifiScanResultReceived {

    companion object {
        private val log = LoggerFactory.getLogger(WifiProvisionV2ViewModel::class.java)
    }

    /**
     * Holds the current connectToWifi job so a second tap is ignored while it is active, and so a
     * scan error that turns off location or Wi-Fi can cancel it.
     */
    private var connectJob: Job? = null

    // WifiSetupSource
    private val availableWifiState = MutableStateFlow<List<ScanResult>>(emptyList())
    /**
     * A rendezvous channel: send suspends the connect job until a collector of connectionResult
     * takes the value, and each value reaches only one collector.
     */
    private val connectionResultChannel = Channel<Boolean>()

    private val productImageUrlState = MutableStateFlow<String?>(null)
    private val productImageUrlStateFlow = productImageUrlState.asStateFlow()
    val productImageUrlFlow
        get() = productImageUrlStateFlow

    private val support5ghzState = MutableStateFlow(false)
    private val support5ghzStateFlow = support5ghzState.asStateFlow()
    val support5ghzFlow
        get() = support5ghzStateFlow

    private val scanResultsState = MutableStateFlow<List<ScanResult>>(emptyList())

    /**
     * Events are delivered one at a time through receiveAsFlow, so a ShowError is consumed by a
     * single collector rather than replayed to every subscriber.
     */
    private val eventChannel = Channel<Event>()
    private val viewEventFlow = eventChannel.receiveAsFlow()
    val viewEvent
        get() = viewEventFlow

    /**
     * Passes this view model as the listener, so scan results and scan errors come back through
     * wifiScanResultReceived and handleWifiScanState.
     */
    private val wifiScanManager = WifiScanManagerDelegate(application, this)

    /**
     * Both loads run on the worker dispatcher. Until updateSupport5ghz finishes, support5ghzFlow
     * stays false, so scans received before then keep only 2.4 GHz networks.
     */
    init {
        fetchProductImageUrl()
        updateSupport5ghz()
    }

    override val availableWifiListFlow = availableWifiState.asStateFlow()
    private val connectionResultFlow = connectionResultChannel.receiveAsFlow()
    override val connectionResult: Flow<Boolean>
        get() = connectionResultFlow

    /**
     * Builds a fresh DeviceInfo and monitor for the associated lock and blocks on
     * waitForServerConnection. It returns null when the device came online, otherwise
     * DeviceUnableToComeOnline for the bridge type derived from the serial number.
     */
    private fun checkDeviceOnline(): WifiSetupError? {
        val deviceInfo: DeviceInfo = connectedDeviceSetupFactory.newDeviceInfo(connectedDevice, connectedDevice.associatedLockId)
        val connectionMonitor: IConnectionMonitor = connectedDeviceSetupFactory.newConnectionMonitor(deviceInfo)
        var error: WifiSetupError? = null
        if (!connectionMonitor.waitForServerConnection()) {
            error = WifiSetupError.DeviceUnableToComeOnline(BridgeType.fromSerialNumber(connectedDevice.serialNumber))
        }
        return error
    }

    /**
     * The result depends on the device type. A BLE lock uses app features or the lock's stored
     * frequencies. A Wi-Fi VENUS bridge uses its fetched capabilities and falls back to false on
     * failure. A Wi-Fi lock is always allowed 5 GHz. Any other case leaves the flag at false.
     */
    private fun updateSupport5ghz() {
        viewModelScope.launch(workerDispatcher) {
            when (connectedDevice) {
                is ConnectedDevice.BleLocalWifiRemote -> {
                    // A BleLocalWifiRemote whose type is not LOCK leaves the flag unchanged at
                    // false.
                    if (connectedDevice.type == ConnectedDeviceType.LOCK) {
                        val lock = lockRepository.lockFromDB(connectedDevice.id)
                        if (lock == null) {
                            log.error("Cannot get lock's capabilities to determine its supported frequency")
                            eventChannel.send(Event.ShowError(WifiSetupError.UnknownError))
                        } else {
                            val supportedFrequency = lock.capabilities?.wifiFrequencies ?: listOf()
                            // A missing capability list counts as empty. For example, a lock
                            // reporting only 2.4 GHz still gets true if the app feature flag is
                            // on.
                            support5ghzState.value = AppFeaturesModel.isIntegratedWifiSupport5GHz() || supportedFrequency.contains(WiFiFrequency.WLAN_5_0)
                        }
                    }
                }
                is ConnectedDevice.WifiLocalWifiRemote -> {
                    when (connectedDevice.type) {
                        ConnectedDeviceType.VENUS -> {
                            when (val capabilities = bridgeCapabilitiesRepository.getBridgeCapabilities(connectedDevice.serialNumber)) {
                                is AuResult.Success -> {
                                    support5ghzState.value = capabilities.value.support5GHZ()
                                }
                                else -> {
                                    support5ghzState.value = false
                                }
                            }
                        }
                        ConnectedDeviceType.LOCK -> {
                            support5ghzState.value = true
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun fetchProductImageUrl() {
        viewModelScope.launch(workerDispatcher) {
            // Only the serial number is passed; on failure the image URL stays null and no event
            // is sent to the screen.
            when (val resource = deviceResourceRepository.getDeviceResourcesCoroutine(null, connectedDevice.serialNumber, null)) {
                is AuResult.Success -> {
                    productImageUrlState.value = resource.value.mainImageUrls?.productImage
                }
                is AuResult.Failure -> {
                    log.error("Failed to get product image URL by serial number: {}", connectedDevice.serialNumber)
                }
            }
        }
    }

    // WifiSetupSource
    override fun connectToWifi(ssid: String, password: String, manuallyEnteredSsid: Boolean) {
        // Guards against overlapping attempts. A finished or cancelled job is not active, so a
        // later call starts a new attempt.
        if (connectJob?.isActive == true) {
            log.debug("Already tried to connect to the wifi")
            return
        }
        // Runs on the worker dispatcher because provisionWifi and checkDeviceOnline block the
        // thread (Thread.sleep and waitForServerConnection).
        connectJob = viewModelScope.launch(workerDispatcher) {
            // Only validate the wifi network when the SSID was entered manually
            if (manuallyEnteredSsid) {
                val isValidWIFI = verifyWifiNetwork(ssid)
                if (isValidWIFI != null) {
                    connectionResultChannel.send(false)
                    eventChannel.send(Event.ShowError(isValidWIFI))
                    return@launch
                }
            }
            // The online check runs only after credentials were pushed without error. Every
            // failing path sends false first, then the matching ShowError event.
            val provisionError = provisionWifi(ssid, password)
            if (provisionError == null) {
                val onlineError = checkDeviceOnline()
                if (onlineError != null) {
                    connectionResultChannel.send(false)
                    eventChannel.send(Event.ShowError(onlineError))
                } else {
                    connectionResultChannel.send(true)
                }
            } else {
                connectionResultChannel.send(false)
                eventChannel.send(Event.ShowError(provisionError))
            }
        }
    }

    /**
     * Returns null on success or the WifiSetupError to show. Any exception thrown inside,
     * including the one rethrown after three failed attempts, is logged and becomes UnknownError.
     */
    private fun provisionWifi(ssid: String, password: String): WifiSetupError? {
        try {
            val lock = lockRepository.lockFromDB(connectedDevice.associatedLockId)
            if (lock == null) {
                log.error("Cannot get lock instance by connectedDevice.associatedLockId")
                return WifiSetupError.UnknownError
            }
            // Copied to a local so the smart cast holds. A cached DeviceInfo from an earlier
            // attempt skips the add step and reuses that registration.
            val deviceInfo = this@WifiProvisionV2ViewModel.deviceInfo
            val orchestrator: BridgeAssociationOrchestrator
            val details: DeviceInfo
            if (deviceInfo == null) {
                val newDeviceInfo = connectedDeviceSetupFactory.newDeviceInfo(connectedDevice, lock.id)
                orchestrator = connectedDeviceSetupFactory.newBridgeAssociationOrchestrator(newDeviceInfo)

                // Registers the device with the lock before credentials are sent. The result is
                // stored in the field only if this step succeeds.
                val addResult = orchestrator.addConnectedDevice(newDeviceInfo)
                val addErrorCode = addResult.errorCode
                if (addErrorCode != null) {
                    val error = addResult.error
                    logErrorCode(log, addErrorCode, error)
                    // Only HTTP errors are told apart by status: 463 maps to BridgeAlreadySetup,
                    // 462 to BridgeOverrideSetup, and every other failure to
                    // SendCredentialsFailed.
                    return if (error is HttpException) {
                        when (error.code()) {
                            463 -> WifiSetupError.BridgeAlreadySetup
                            462 -> WifiSetupError.BridgeOverrideSetup
                            else -> WifiSetupError.SendCredentialsFailed
                        }
                    } else {
                        WifiSetupError.SendCredentialsFailed
                    }
                }
                // Cached so a retry of connectToWifi after a later failure does not register the
                // same device a second time, unless the rollback below cleared it.
                details = addResult.requireSuccess()
                this@WifiProvisionV2ViewModel.deviceInfo = details
            } else {
                orchestrator = connectedDeviceSetupFactory.newBridgeAssociationOrchestrator(deviceInfo)
                details = deviceInfo
            }

            // The middle argument of WifiCredentials is passed as null; only the SSID and password
            // are set.
            val credentials = ConnectionCredentials.WifiCredentials(ssid, null, password)
            val wifiOrchestrator: DeviceConnectionSetupOrchestrator = connectedDeviceSetupFactory.newWifiSetupOrchestrator(getApplication<Application>(), details)

            // retry up to 3 times while the connection to the device fails before rolling back
            var connectionProvisioningResult: OperationResult<*, *, *>? = null
            var lastException: Exception? = null
            var attempt = 0
            // Only a COMMUNICATION_CONNECTION_FAILED result or a thrown exception leads to another
            // try; any other result, success or error, ends the loop at once. Example: three
            // communication failures give attempts 1, 2 and 3, with a 2-second sleep after the
            // first two. The loop then exits holding that last error result, which leads to the
            // rollback below.
            do {
                try {
                    connectionProvisioningResult = wifiOrchestrator.pushConnectionCredentials(details, credentials)
                    val isCommunicationConnectionFailed = connectionProvisioningResult!!.run {
                        isError && errorCode == ConnectionProvisioningErrorCode.COMMUNICATION_CONNECTION_FAILED
                    }
                    // A non-communication result is kept as is, and the break skips the remaining
                    // attempts.
                    if (!isCommunicationConnectionFailed) {
                        log.error("Error sending credential for error :- ${connectionProvisioningResult!!.errorCode}")
                        lastException = null
                        break
                    } else {
                        // The sleep is skipped after the third attempt so the loop does not wait
                        // before giving up.
                        if (++attempt < 3) {
                            Thread.sleep(2000L)
                        }
                    }
                    lastException = null
                } catch (e: InterruptedException) {
                    // Rethrown out of the loop, but the outer catch of Exception still turns it
                    // into UnknownError.
                    throw e
                } catch (e: Exception) {
                    lastException = e
                    KTLOG.warn("Execution Failed", lastException)
                    if (++attempt < 3) {
                        Thread.sleep(2000L)
                    }
                }
            } while (attempt < 3)
            // A null result means every attempt threw, because any returned result is stored
            // before the loop can end.
            if (connectionProvisioningResult == null) {
                throw lastException.orDefault("Execution failed after 3 attempts")
            }

            // This code is cast to ConnectionProvisioningErrorCode, which both the logging and
            // WifiSetupError.from need.
            val provisioningErrorCode = connectionProvisioningResult!!.errorCode
            if (provisioningErrorCode != null) {
                val errorCode = provisioningErrorCode as ConnectionProvisioningErrorCode
                logErrorCode(log, errorCode, connectionProvisioningResult!!.error)

                // failed to send credentials to device, rollback.
                val removeConnectedDeviceResult = orchestrator.removeConnectedDevice(details)
                // A failed removal is only logged; the credential error is still returned below.
                val removeErrorCode = removeConnectedDeviceResult.errorCode
                if (removeErrorCode != null) {
                    logErrorCode(
                        log,
                        removeErrorCode,
                        removeConnectedDeviceResult.error
                    )
                }
                // The cached DeviceInfo is cleared only when the removal returned data, so the
                // next connectToWifi registers the device again. Otherwise the cache is kept and
                // the add step is skipped.
                if (removeConnectedDeviceResult.data != null) {
                    log.info("Completed rollback")
                    this@WifiProvisionV2ViewModel.deviceInfo = null
                }
                // The error shown is derived from the credential push, not from the rollback.
                return WifiSetupError.from(errorCode)
            }

            // Reached only when the result has no error code.
            connectionProvisioningResult!!.requireSuccess()
            log.info("Credentials sent successfully")
            return null
        } catch (e: Exception) {
            log.error(e.message)
            return WifiSetupError.UnknownError
        }
    }

    /**
     * Returns null when the SSID may be used or when scan permissions are missing, since no check
     * is possible then. Otherwise it returns SsidNotFound, or Wifi5GHzNotSupported when 5 GHz is
     * not allowed and no matching result lies in the 2.4 GHz range.
     */
    private suspend fun verifyWifiNetwork(ssid: String): WifiSetupError? {
        // Without permissions the manually typed SSID is accepted unchecked and provisioning goes
        // ahead.
        if (PermissionDelegate.needsWiFiScanningPermissions(getApplication<Application>())) {
            log.debug("User did not grant permissions. Cannot verify the wifi network.")
            return null
        }
        startScanAvailableWifi()
        // drop(1) skips the value the StateFlow already holds, so this suspends until the scan
        // started above publishes a different list.
        val lastResults = scanResultsState.drop(1).first()
        val lastScanResults = lastResults.filter { it.SSID == ssid }
        stopScanAvailableWifi()
        if (lastScanResults.isEmpty()) {
            return WifiSetupError.SsidNotFound
        }
        // With 5 GHz allowed, any network with a matching SSID passes. Otherwise at least one
        // matching result must have a 2.4 GHz frequency, so a dual-band SSID passes through its
        // 2.4 GHz entry.
        if (!support5ghzStateFlow.value) {
            val is5GHzNetwork = lastScanResults.any {
                it.frequency in WifiUtil.FREQUENCY_RANGE_2DOT4_GHZ
            }
            if (!is5GHzNetwork) {
                return WifiSetupError.Wifi5GHzNotSupported
            }
        }
        return null
    }

    /**
     * The only event type; the screen shows the carried WifiSetupError.
     */
    sealed class Event {
        class ShowError(val error: WifiSetupError) : Event()
    }

    // wifi scan listener
    override fun handleWifiScanState(error: WifiScanManagerDelegate.WifiScanErrorType) {
        // Location or Wi-Fi being turned off cancels a running connect job before the error is
        // shown. All other scan states are ignored here.
        viewModelScope.launch(workerDispatcher) {
            when (error) {
                WifiScanManagerDelegate.WifiScanErrorType.LOCATION_DISABLED -> {
                    connectJob?.cancel()
                    eventChannel.send(Event.ShowError(WifiSetupError.LocationDisabled))
                }
                WifiScanManagerDelegate.WifiScanErrorType.WIFI_DISABLED -> {
                    connectJob?.cancel()
                    eventChannel.send(Event.ShowError(WifiSetupError.WifiDisabled))
                }
                else -> { /* do nothing */
                }
            }
        }
    }

    /**
     * The broadcast receiver is registered before the scan starts so the results are not missed.
     */
    override fun startScanAvailableWifi() {
        wifiScanManager.registerBroadCast()
        wifiScanManager.startWifiScan()
    }

    /**
     * Unregistering only stops delivery; availableWifiListFlow and the internal list keep their
     * last values.
     */
    override fun stopScanAvailableWifi() {
        wifiScanManager.unRegisterBroadCast()
    }

    override fun wifiScanResultReceived(scanResult: List<ScanResult>) {
        // Hidden networks with an empty SSID and SSIDs flagged by the BrabeFenUtils check are
        // dropped before either list is published.
        val filteredScanResult = scanResult.filter { it.SSID.isNotEmpty() && !BrabeFenUtils.containsAugustDevice(it.SSID) }
        // The unfiltered-by-band list is what verifyWifiNetwork searches, so a typed SSID can
        // still be found when it is hidden from the visible list.
        scanResultsState.value = filteredScanResult
        // filter out non 2.4GHz access points unless 5GHz is supported
        val filtered2DotScanResult = filteredScanResult.filter {
            // When 5 GHz is allowed every result passes; otherwise only results in the 2.4 GHz
            // range remain.
            !support5ghzStateFlow.value && it.frequency in WifiUtil.FREQUENCY_RANGE_2DOT4_GHZ || support5ghzStateFlow.value
        }
        // The band filter reads the flag at the moment results arrive, so a flag change takes
        // effect from the next scan on.
        availableWifiState.value = WifiUtil.removeDuplicateResults(filtered2DotScanResult)
    }

    /**
     * deviceInfo defaults to null, which makes the first provisioning attempt register the device
     * before pushing credentials.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            connectedDevice: ConnectedDevice,
            deviceInfo: DeviceInfo? = null
        ): WifiProvisionV2ViewModel
    }
}
