/*
 * Drives the screens that move a window actuator hub onto a new Wi‑Fi network: it checks location
 * permissions, scans nearby networks, loads the hub image, and then pushes the chosen credentials
 * to the hub. Every result reaches the UI through one MutableStateFlow of ViewModelResult, which
 * holds Processing, Success with a ViewState, or Failure with a SetupWifiException.
 * configNetworkInfo runs the main chain on the IO dispatcher: it refreshes capabilities, fetches
 * provisioning data, connects to the hub, sends the network info, and then polls until the hub
 * reports it is online on that SSID. The permission and scan calls set the manualMode, scanResults
 * and ssidList fields that configNetworkInfo later reads.
 */
package com.brabefen.luna.windowactuators.wifiswitch.viewmodel

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.RxWifiManager
import com.brabefen.luna.utils.metrics.AndroidTicker
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.wifi.WifiUtil
import com.brabefen.luna.windowactuators.model.setup.HubWiFiCredentialInfoBean
import com.brabefen.luna.windowactuators.model.setup.HubWiFiInfoBean
import com.brabefen.luna.windowactuators.model.setup.SetupWifiException
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubCapabilitiesRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorWifiSetupManager
import com.quabevan.util.orDefault
import com.google.common.base.Stopwatch
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * The assisted values systemId, serialNumber and bssid are supplied per screen through
 * WaWifiSwitchViewModelFactory, while Hilt injects the repositories and the IO dispatcher.
 */
@HiltViewModel(assistedFactory = WaWifiSwitchViewModelFactory::class)
class WaWifiSwitchViewModel @AssistedInject constructor(
    application: Application,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    @Assisted("systemId") private var systemId: String,
    @Assisted("serialNumber") private val serialNumber: String,
    @Assisted("bssid") private val bssid: String,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val waSystemRepository: WindowActuatorSystemRepository,
    private val waHubCapabilitiesRepository: WindowActuatorHubCapabilitiesRepository,
    private val windowActuatorSettingsRepository: WindowActuatorSettingsRepository,
    private val hubRepository: WindowActuatorHubRepository
) : AndroidViewModel(application) {

    companion object {
        /**
         * Both coarse and fine location must be granted for hasPermissions to pass. The array is
         * public, so callers can request exactly the same set.
         */
        val PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        /**
         * The logger is named with the simple class name, so log lines carry only
         * "WaWifiSwitchViewModel".
         */
        private val logger: Logger = LoggerFactory.getLogger(WaWifiSwitchViewModel::class.java.simpleName)

        // number of times we attempt to check if hub is online
        const val WAIT_FOR_SERVER_CONNECTION_MAX_ATTEMPTS = 60

        // time to pause (in ms) between checking if hub is online
        const val TIME_TO_PAUSE_MS = 2000L

        // max time in ms to wait for hub to connect
        val WAIT_FOR_SERVER_MAX_TIMES = TimeUnit.MINUTES.toMillis(2)

        const val MAX_RETRIES = 3
    }

    /**
     * These are the payloads carried inside ViewModelResult.Success. The objects mark navigation
     * steps, and the data classes carry scan, image or identifier data for the UI.
     */
    sealed class ViewState {
        object Initialization : ViewState()
        object NeedRequestPermission : ViewState()
        object HasPermission : ViewState()
        object OpenPermissionSetting : ViewState()
        object HasPermissionManual : ViewState()
        object SynchronizedDatabase : ViewState()
        data class WifiNameData(val wifiName: String) : ViewState()
        data class SelectSerialData(val serialNumber: String) : ViewState()
        data class HubImageUrl(val productImage: String) : ViewState()
        data class AvailableNetworkList(val list: List<String>) : ViewState()

        data class AvailableNetworkListForManual(
            val list: List<ScanResult>
        ) : ViewState()
    }

    /**
     * This returns true only when every entry in PERMISSIONS is granted. A single denied
     * permission makes it false.
     */
    private fun hasPermissions() = PERMISSIONS.all {
        ContextCompat.checkSelfPermission(
            getApplication(), it
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The SSID the hub broadcasts is derived from the serial number. For example, serial "ABC123"
     * gives "Hub-ABC123-wac". It is passed as hubSsid when connecting.
     */
    private val hubName by lazy { "Hub-$serialNumber-wac" }

    /**
     * The flow starts at Initialization. Later calls replace the whole value through update, so
     * only the latest state is kept.
     */
    internal val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(
        ViewModelResult.Success.Factory.forEvent(ViewState.Initialization)
    )
    private val viewStateFlow: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()
    /**
     * manualMode is set by checkPermissionAndNextScreen. In configNetworkInfo it switches on the
     * frequency check against scanResults.
     */
    private var manualMode = false
    private var wifiName = ""
    private var ssidList = listOf<String>()
    /**
     * Full ScanResults from the manual scan are kept, rather than bare SSIDs, so configNetworkInfo
     * can read each match's frequency.
     */
    private var scanResults = listOf<ScanResult>()
    /**
     * No shown code assigns use5GhzFilter again, so it stays true. Scans therefore drop 5 GHz
     * entries, and manual checks reject networks seen only on 5 GHz.
     */
    private var use5GhzFilter = true
    private var productImageUrl: String = ""

    /**
     * A missing permission takes priority over the requested mode. Otherwise isManual decides both
     * the manualMode flag and whether HasPermissionManual or HasPermission is emitted.
     */
    fun checkPermissionAndNextScreen(isManual: Boolean = false) {
        if (hasPermissions().not()) {
            mutableViewState.update {
                ViewModelResult.Success.Factory.forEvent(ViewState.NeedRequestPermission)
            }
        } else if (isManual) {
            manualMode = true
            mutableViewState.update {
                ViewModelResult.Success.Factory.forEvent(ViewState.HasPermissionManual)
            }
        } else {
            manualMode = false
            mutableViewState.update {
                ViewModelResult.Success.Factory.forEvent(ViewState.HasPermission)
            }
        }
    }

    /**
     * This emits only when a permission is missing. When everything is granted, the current state
     * is left untouched.
     */
    fun checkPermissions() {
        if (hasPermissions().not()) {
            mutableViewState.update {
                ViewModelResult.Success.Factory.forEvent(ViewState.NeedRequestPermission)
            }
        }
    }

    fun getViewState(): StateFlow<ViewModelResult<ViewState>> = viewStateFlow

    /**
     * Checks the chosen network and sends its credentials to the hub
     */
    fun configNetworkInfo(networkName: String, password: String?) {
        // ensure this network is 2.4Ghz when user manually changed it
        if (manualMode && scanResults.isNotEmpty()) {
            // All scan entries whose SSID matches are collected, because one network name can
            // appear on several bands. An empty networkName matches nothing and leads to
            // ConnectNetworkNameError.
            val networkList = scanResults.filter {
                it.SSID == networkName && networkName.isNotEmpty() == true
            }
            if (networkList.isEmpty()) {
                logger.warn("configNetworkInfo cannot found manual wifi")
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent(
                        errorMessage = "",
                        cause = SetupWifiException.ConnectNetworkNameError()
                    )
                }
                return@configNetworkInfo
            }
            // One match inside the 2.4 GHz range is enough to continue, even if the same SSID is
            // also on 5 GHz.
            val has2DotFourG = networkList.any {
                it.frequency in WifiUtil.FREQUENCY_RANGE_2DOT4_GHZ
            }
            // Example: "Home" seen only at a 5 GHz frequency gives
            // Connect5GBWifiNotSupportedError. "Home" seen in neither range falls through to
            // ConnectHubError.
            if (has2DotFourG.not()) {
                val has5G = networkList.any {
                    it.frequency in WifiUtil.FREQUENCY_RANGE_5_GHZ
                }

                // the network was only found on 5GHz while 5GHz networks are filtered out
                if (use5GhzFilter && has5G) {
                    logger.warn("configNetworkInfo cannot support 5G")
                    mutableViewState.update {
                        ViewModelResult.Failure.Factory.forEvent(
                            errorMessage = "",
                            cause = SetupWifiException.Connect5GBWifiNotSupportedError()
                        )
                    }
                    return@configNetworkInfo
                }

                logger.warn("configNetworkInfo no 2.4Ggz wifi found")
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent(
                        errorMessage = "",
                        cause = SetupWifiException.ConnectHubError()
                    )
                }
                return@configNetworkInfo
            }
        }
        // Processing is set before the coroutine starts. Until a success or failure replaces it,
        // continueWithWifiName and getRegistrationResource return early.
        mutableViewState.update {
            ViewModelResult.Processing.Factory.forEvent("send_network_info")
        }
        logger.debug("config network Info is processing")
        // The steps run in sequence on the IO dispatcher. Each stage that returns AuResult.Failure
        // emits its own error and leaves the coroutine, so later stages never run.
        viewModelScope.launch(dispatcher) {
            // manually update the hub capabilities
            waHubCapabilitiesRepository.update(serialNumber)

            // get the provisionKey and Ratchet from api using the SystemId
            val provisionResult =
                waSystemRepository.getProvisionInfoFromAPIAndUpdate(systemId, serialNumber)
            try {
                if (provisionResult is AuResult.Failure) {
                    logger.warn("config network failure in provision key api")
                    mutableViewState.update {
                        ViewModelResult.Failure.Factory.forEvent(
                            errorMessage = "",
                            cause = SetupWifiException.ConnectHubError()
                        )
                    }
                    return@launch
                }
                // A smart cast is needed here, because the Failure branch above has already
                // returned.
                provisionResult as AuResult.Success

                val hubWiFiInfoBean = HubWiFiInfoBean(
                    hubSsid = hubName,
                    hubBssid = bssid,
                    serialNumber = serialNumber
                )
                // The provisioning ratchet and key come from the API result. domain_index is the
                // locally stored regionIndex and is null when no local capabilities exist for this
                // serial.
                val hubWiFiConfigInfoBean = HubWiFiCredentialInfoBean(
                    targetWifiSsid = networkName,
                    targetWifiPassword = password,
                    hubWiFiInfoBean = hubWiFiInfoBean,
                    domain_index = waHubCapabilitiesRepository.getLocalCapabilities(serialNumber)?.regionIndex,
                    ratchet = provisionResult.value.ratchet,
                    provisionKey = provisionResult.value.provisionKey
                )
                // A new setup manager is created for each call. It is tied to this credential
                // bean, so connectToHub must succeed before sendNetworkInfo is attempted.
                val setupManager = WindowActuatorWifiSetupManager(
                    getApplication(), hubWiFiConfigInfoBean
                )

                // connect to the hub
                val connect2hubResult = setupManager.connectToHub()
                try {
                    // A failed hub connection is reported as PairingModeError, unlike the other
                    // stages, which report ConnectHubError.
                    if (connect2hubResult is AuResult.Failure) {
                        logger.warn("config network failure in for connectToHub")
                        mutableViewState.update {
                            ViewModelResult.Failure.Factory.forEvent(
                                errorMessage = "",
                                cause = SetupWifiException.PairingModeError()
                            )
                        }
                        return@launch
                    }

                    logger.debug("connectToHub success in wifi switch")

                    // send wifi info
                    val sendWifiResult = setupManager.sendNetworkInfo()
                    try {
                        if (sendWifiResult is AuResult.Failure) {
                            logger.warn("wifi switch failure in for sendNetworkInfo")
                            mutableViewState.update {
                                ViewModelResult.Failure.Factory.forEvent(
                                    errorMessage = "",
                                    cause = SetupWifiException.ConnectHubError()
                                )
                            }
                            return@launch
                        }

                        // try to sync states after the network is done configuring
                        configureNetwork(
                            networkName,
                            {
                                mutableViewState.update {
                                    ViewModelResult.Success.Factory.forEvent(ViewState.SynchronizedDatabase)
                                }
                            },
                            {
                                mutableViewState.update {
                                    ViewModelResult.Failure.Factory.forEvent(
                                        errorMessage = "",
                                        cause = SetupWifiException.ConnectHubError()
                                    )
                                }
                            }
                        )
                    } catch (e: Exception) {
                        logger.warn("wifi switch failure in for sendNetworkInfo")
                        mutableViewState.update {
                            ViewModelResult.Failure.Factory.forEvent(
                                errorMessage = "",
                                cause = SetupWifiException.ConnectHubError()
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions that escape this block after connectToHub are mapped to
                    // PairingModeError, unless the inner try already handled them.
                    logger.warn("config network failure in for connectToHub")
                    mutableViewState.update {
                        ViewModelResult.Failure.Factory.forEvent(
                            errorMessage = "",
                            cause = SetupWifiException.PairingModeError()
                        )
                    }
                }
            } catch (e: Exception) {
                // The outermost catch maps any remaining exception in the chain to
                // ConnectHubError.
                logger.warn("config network failure in provision key api")
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent(
                        errorMessage = "",
                        cause = SetupWifiException.ConnectHubError()
                    )
                }
            }
        }
    }

    /**
     * This runs on the dispatcher and returns its Job, so a caller can wait for the stored name.
     * It does nothing while a Processing state is showing.
     */
    fun continueWithWifiName(wifiName: String): Job {
        return viewModelScope.launch(dispatcher) {
            if (mutableViewState.value is ViewModelResult.Processing) {
                logger.warn("continueWithWifiName is Processing")
                return@launch
            }
            // The qualified this is needed because the parameter shadows the field of the same
            // name.
            this@WaWifiSwitchViewModel.wifiName = wifiName
            mutableViewState.update {
                ViewModelResult.Success.Factory.forEvent(
                    ViewState.WifiNameData(
                        wifiName = wifiName
                    ), "get_wifi_name"
                )
            }
        }
    }

    /**
     * Waits for the hub to report being online on the given network
     */
    suspend fun configureNetwork(
        networkName: String,
        successHandler: () -> Unit,
        failureHandler: () -> Unit
    ) {
        // The hub is looked up by systemId to get its hubId. Exceptions thrown here, or thrown out
        // of waitForServerConnection, reach the catch below and call failureHandler.
        val hubResult = hubRepository.getWindowActuatorHub(systemId)
        try {
            if (hubResult is AuResult.Failure) {
                logger.warn("config network failure in getWindowActuatorHub")
                failureHandler.invoke()
                return
            }
            hubResult as AuResult.Success

            val waitForServerConnectionResult =
                waitForServerConnection(hubResult.value.hubId, networkName)

            // Success(true) means the hub reported online on networkName. Success(false), which is
            // returned once the time cap is hit, and Failure both call failureHandler.
            if (waitForServerConnectionResult is AuResult.Success) {
                if (waitForServerConnectionResult.value) {
                    successHandler.invoke()
                } else {
                    logger.warn("config network failure in waitForServerConnection setting no data")
                    failureHandler.invoke()
                    return
                }
            } else if (waitForServerConnectionResult is AuResult.Failure) {
                logger.warn("config network failure in waitForServerConnection setting network error")
                failureHandler.invoke()
                return
            }
        } catch (e: Exception) {
            logger.warn("config network failure in getWindowActuatorHub")
            failureHandler.invoke()
        }
    }

    // specific helper method for retrying hubIsOnlineAndSsid
    private suspend fun waitForServerConnection(
        hubId: String,
        networkName: String
    ): AuResult<Boolean> {
        // The stopwatch starts before the first attempt. The cap is therefore measured across all
        // attempts and pauses, not per request.
        val stopwatch = Stopwatch.createUnstarted(AndroidTicker)
        stopwatch.start()
        var result: AuResult<Boolean>? = null
        var lastError: Throwable? = null
        var attemptNumber = 0
        // At most 60 attempts are made, with 2000 ms between them. That is about 120 s of pauses
        // plus request time, so the 2‑minute cap or the attempt limit ends the loop, whichever
        // comes first.
        while (attemptNumber < WAIT_FOR_SERVER_CONNECTION_MAX_ATTEMPTS) {
            try {
                val attemptResult =
                    windowActuatorSettingsRepository.hubIsOnlineAndSsid(systemId, hubId, networkName)
                result = attemptResult
                // Example: Success(false) at 30 s keeps polling, and Success(true) at 40 s stops
                // with true. A Failure at 10 s is retried, but a Failure or Success(false) after
                // 120 s stops and is returned.
                val done = when (attemptResult) {
                    is AuResult.Success -> attemptResult.value ||
                        stopwatch.elapsed(TimeUnit.MILLISECONDS) >= WAIT_FOR_SERVER_MAX_TIMES
                    is AuResult.Failure -> stopwatch.elapsed(TimeUnit.MILLISECONDS) >= WAIT_FOR_SERVER_MAX_TIMES
                }
                if (done) {
                    break
                }
                lastError = null
            } catch (e: CancellationException) {
                throw e
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                // a failed attempt is logged and retried
                KTLOG.warn("Execution Failed", e)
                lastError = e
            }
            // The pre‑increment skips the pause after the final attempt, so the loop exits without
            // an extra 2 s wait.
            if (++attemptNumber < WAIT_FOR_SERVER_CONNECTION_MAX_ATTEMPTS) {
                delay(TIME_TO_PAUSE_MS)
            }
        }
        // result is null only when every attempt threw. Otherwise the last recorded result is
        // returned, even if the attempt limit ran out before done became true.
        val finalResult = result
            ?: throw lastError.orDefault("Execution failed after $WAIT_FOR_SERVER_CONNECTION_MAX_ATTEMPTS attempts")
        stopwatch.stop()

        return finalResult
    }

    /**
     * While Processing is showing, this returns early. A cached image URL is emitted immediately,
     * and only an empty cache triggers a network fetch.
     */
    fun getRegistrationResource() {
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.error("mViewState is Processing - getRegistrationResource")
            return
        }

        if (productImageUrl.isNotEmpty()) {
            mutableViewState.update {
                ViewModelResult.Success.Factory.forEvent(
                    ViewState.HubImageUrl(productImageUrl)
                )
            }
            return
        }

        mutableViewState.update {
            ViewModelResult.Processing.Factory.forEvent()
        }

        viewModelScope.launch(dispatcher) {
            val result = deviceResourceRepository.getDeviceResourcesCoroutine(
                UniversalDeviceId.WINDOW_ACTUATOR_HUB.value, null, null,
                false
            )
            try {
                when (result) {
                    is AuResult.Success -> {
                        // A missing productImage is stored as "". That empty value leaves the
                        // cache unset, so the next call fetches again.
                        productImageUrl = result.value.mainImageUrls?.productImage ?: ""
                        mutableViewState.update {
                            ViewModelResult.Success.Factory.forEvent(
                                ViewState.HubImageUrl(productImageUrl)
                            )
                        }
                    }

                    is AuResult.Failure -> {
                        // Failures are wrapped in ViewModelException only to log its error text.
                        // No Failure state is emitted from this branch.
                        ViewModelException(
                            OperationType.EVENT, result.error,
                            DefaultSupplementalErrorCodeMapper(result.error), null
                        ).let {
                            logger.error("get wifi switch resource error: " + it.error)
                        }
                    }
                }
            } catch (e: Exception) {
                ViewModelException(
                    OperationType.EVENT, e,
                    DefaultSupplementalErrorCodeMapper(e), null
                ).let {
                    logger.error("get wifi switch resource error: " + it.error)
                }
            }
        }
    }

    /**
     * This emits the assisted serial number, so the screen reads it through the same state flow as
     * every other value.
     */
    fun getSerialNumber() {
        mutableViewState.update {
            ViewModelResult.Success.Factory.forEvent(
                ViewState.SelectSerialData(
                    serialNumber
                )
            )
        }
    }

    /**
     * Despite its name, grantedList holds the denied entries. Any false value leads to
     * OpenPermissionSetting, while an all‑granted or empty map changes nothing.
     */
    fun registerForActivityResult(permissions: Map<String, Boolean>) {
        val grantedList = permissions.filter { it.value.not() }
        if (grantedList.isNotEmpty()) {
            mutableViewState.update {
                ViewModelResult.Success.Factory.forEvent(ViewState.OpenPermissionSetting)
            }
        }
    }

    /**
     * This uses forInitialization rather than forEvent to put the state back to Initialization.
     */
    fun reset() {
        mutableViewState.update {
            ViewModelResult.Success.Factory.forInitialization(
                ViewState.Initialization
            )
        }
    }

    /**
     * The automatic scan keeps only SSIDs: non‑empty names on an allowed band that
     * containsAugustDevice does not flag. Duplicates are removed by WifiUtil before mapping to
     * names.
     */
    fun startScanNetworkInfo() {
        viewModelScope.launch(dispatcher) {
            try {
                ssidList = RxWifiManager.scanNetworks(getApplication())
                    .await()
                    .filter { (use5GhzFilter.not() || it.frequency !in WifiUtil.FREQUENCY_RANGE_5_GHZ) && it.SSID.isNotEmpty() && BrabeFenUtils.containsAugustDevice(it.SSID).not() }
                    .let { WifiUtil.removeDuplicateResults(it) }
                    .map { it.SSID }

                mutableViewState.update {
                    ViewModelResult.Success.Factory.forEvent(
                        ViewState.AvailableNetworkList(ssidList)
                    )
                }
            } catch (e: Exception) {
                // Scan errors become a Failure carrying the exception's message, with no
                // SetupWifiException cause.
                logger.error("scan wifi error " + e)
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent(
                        e.message
                    )
                }
            }
        }
    }

    /**
     * Unlike the automatic scan, this keeps 5 GHz entries and duplicates. configNetworkInfo needs
     * every band an SSID appears on to choose between its error types.
     */
    fun startScanNetworkInfoForManual() {
        viewModelScope.launch(dispatcher) {
            try {
                scanResults = RxWifiManager.scanNetworks(getApplication())
                    .await()
                    .filter {
                        it.SSID.isNotEmpty() && BrabeFenUtils.containsAugustDevice(it.SSID).not()
                    }
                mutableViewState.update {
                    ViewModelResult.Success.Factory.forEvent(
                        ViewState.AvailableNetworkListForManual(scanResults)
                    )
                }
            } catch (e: Exception) {
                logger.error("scan wifi error " + e)
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent(
                        e.message
                    )
                }
            }
        }
    }
}
