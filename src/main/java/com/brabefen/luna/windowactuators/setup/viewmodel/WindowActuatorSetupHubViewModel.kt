/*
 * Drives window-actuator hub setup: it scans Wi-Fi for hub access points, sends home-network
 * credentials to the chosen hub, registers it with the backend, then polls until the hub can be
 * found and, when a lockId is given, links that lock to the new system. Every outcome is published
 * as one ViewModelResult<ViewState> on viewState, and the screen calls the next step in reply. The
 * steps share state through mutable fields. setScannedHubWiFiInfo sets hubWiFiInfo and
 * serialNumber, and the house and location setters supply houseId and selectedLocationId.
 * startHubRegistration fills systemId and hubId for the polling and lock calls. The usual path is
 * getAvailableHubList, configNetworkInfo, registerHub, startHubRegistration, pollHubStatus and
 * then connectLockToWindowSystem. House and location must be set before configNetworkInfo, because
 * registerHub reads them.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.brabefen.luna.Luna
import com.brabefen.luna.analytics.setupDeviceFlow.SetupDeviceFlowAnalytic
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.model.User
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsInfo
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.orchestra.util.map
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.isConnectedToWifi
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.RxWifiManager
import com.brabefen.luna.utils.metrics.AndroidTicker
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.wifi.WifiUtil
import com.brabefen.luna.wifi.setup.push.impl.ap.PublicKeyData
import com.brabefen.luna.windowactuators.model.WAHubRegistrationData
import com.brabefen.luna.windowactuators.model.request.WAHubRegistrationRequest
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import com.brabefen.luna.windowactuators.model.setup.HubScanException
import com.brabefen.luna.windowactuators.model.setup.HubWiFiCredentialInfoBean
import com.brabefen.luna.windowactuators.model.setup.HubWiFiInfoBean
import com.brabefen.luna.windowactuators.model.setup.RegisterHubError
import com.brabefen.luna.windowactuators.model.setup.SetupWifiException
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubCapabilitiesRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSetupHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.google.common.base.Stopwatch
import com.quabevan.util.orDefault
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

/**
 * Tag carried by the Processing event that registerHub emits, so observers can tell the
 * registration step from the send_network_info and check_hub processing tags.
 */
private const val HUB_REGISTER_OPERATION = "hub_register"

/**
 * serialNumber, udId and lockId come from the assisted factory. Choosing a scanned hub replaces
 * serialNumber. A non-null lockId makes prepareNavigateToHouse take the lock's house, and makes
 * startHubRegistration link that lock once the hub is found.
 */
@HiltViewModel(assistedFactory = WindowActuatorSetupHubViewModelFactory::class)
class WindowActuatorSetupHubViewModel @AssistedInject constructor(
    application: Application,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher,
    @Assisted("serialNumber") private var serialNumber: String?,
    @Assisted("udId") private var udId: String?,
    @Assisted("lockId") private var lockId: String?,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val setupHubRepository: WindowActuatorSetupHubRepository,
    private val systemRepository: WindowActuatorSystemRepository,
    private val hubCapabilitiesRepository: WindowActuatorHubCapabilitiesRepository,
    private val hubRepository: WindowActuatorHubRepository,
    private val lockRepository: LockRepository,
    private val brandedUrlCreator: BrandedUrlCreator,
) : AndroidViewModel(application) {

    companion object {

        /**
         * A Wi-Fi scan needs both coarse and fine location. hasLocationPermissions requires every
         * entry here to be granted.
         */
        val PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )

        @JvmField
        val logger: Logger = LoggerFactory.getLogger(WindowActuatorSetupHubViewModel::class.java.simpleName)

        const val TIME_TO_PAUSE_MS = 2000L
        const val RETRY_TIMES_MAX = 15
        const val CONNECT_INTERNET_DELAY_TIMES = 1000L
        const val WAIT_CONNECT_INTERNET_TIME_MAX = 30000L
    }

    var pendingSsid: String? = null
    /**
     * When true and a manual scan has filled scanResults, configNetworkInfo checks the chosen name
     * and its bands against those results before sending anything to the hub.
     */
    var connecting = false

    /**
     * Starts as an Initialization event. Each step replaces the whole value instead of merging
     * into it, so a collector sees only the latest event.
     */
    private val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(
        ViewModelResult.Success.forEvent(ViewState.Initialization),
    )
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()
    var systemId = ""
    var hubId = ""
    var hubPassword = ""
    var houseId = ""
    var wifiPassword = ""

    /**
     * Filled by getAvailableHubList with the registrable hubs only, and published by
     * getScannedHubList.
     */
    var hubWiFiInfoList: ArrayList<HubWiFiInfoBean> = ArrayList()
    /**
     * The hub whose access point receives the credentials. configNetworkInfo puts it in the
     * credential bean, and until setScannedHubWiFiInfo runs it is the default bean built here.
     */
    var hubWiFiInfo: HubWiFiInfoBean = HubWiFiInfoBean()
    var ssidList: List<String> = emptyList()
    /**
     * Raw results of the manual scan with 5 GHz entries kept, so that configNetworkInfo can test
     * the bands each network offers.
     */
    var scanResults: List<ScanResult> = emptyList()

    /**
     * While true, startScanNetworkInfo leaves 5 GHz networks out, and a 5 GHz-only choice in
     * configNetworkInfo gets the dedicated 5 GHz error instead of ConnectHubError.
     */
    var firstRun = true
    /**
     * hubModel and moduleInstructions act as the cache for getRegistrationResource. Once both are
     * non-empty, it republishes them without a request.
     */
    var hubModel = ""

    var moduleInstructions: List<ModuleRegisterInstructionsInfo> = emptyList()

    /**
     * Returns false at the first permission not granted, so one missing permission is enough to
     * send the screen to the request flow.
     */
    fun hasLocationPermissions(): Boolean {
        for (permission in PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(
                    getApplication<Application>(),
                    permission,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    // The hub SSID carries the serial number after the first "-".
    fun extractSerialNumber(ssid: String): String? {
        logger.debug("Attempting to extract serial number from the hub ssid is $ssid")
        // Only the piece between the first and second dash is taken. "Hub-A1B2-x" yields "A1B2",
        // "Hub" has no dash and yields null, and "Hub-" yields an empty string, not null.
        return ssid.split("-").let {
            if (it.size >= 2) {
                it[1].trim()
            } else {
                logger.error("serial number from the hub ssid error")
                null
            }
        }
    }

    /**
     * Same permission test as checkPermissionAndNextScreen, but when permission is granted it
     * routes to the manual-entry screen through HasPermissionManual.
     */
    fun checkPermissionAndManual() {
        if (!hasLocationPermissions()) {
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.NeedRequestPermission)
            }
        } else {
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.HasPermissionManual)
            }
        }
    }

    fun checkPermissionAndNextScreen() {
        if (!hasLocationPermissions()) {
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.NeedRequestPermission)
            }
        } else {
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.HasPermission)
            }
        }
    }

    /**
     * Publishes only when a permission is missing. When both are granted, the current state is
     * left untouched.
     */
    fun checkPermissions() {
        if (!hasLocationPermissions()) {
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.NeedRequestPermission)
            }
        }
    }

    /**
     * Success(true) means the repository returned a hub for systemId, and Success(false) means it
     * returned null. systemId must already have been set by startHubRegistration, and
     * pollHubStatus keeps polling while this is false.
     */
    private suspend fun updateHub(): AuResult<Boolean> = hubRepository
        .getWindowActuatorHubAndUpdate(systemId)
        .map { hub -> hub != null }

    private var houseName: String = ""
    internal var selectedLocationId: String? = null
    private var selectedWifiName: String = ""
    private var isManualSetup: Boolean = false
    private var networkNames: List<String> = emptyList()

    /**
     * Filter that checks if a [WindowActuatorHub] instance is online.
     */
    object IsHubOnlineFilter : (AuResult.Success<WindowActuatorHub>) -> Boolean {
        // Reads the online flag from the hub inside a successful result. A Failure cannot be
        // passed in.
        override fun invoke(it: AuResult.Success<WindowActuatorHub>): Boolean {
            return it.value.isOnline()
        }
    }

    /**
     * Launched on the main scope and returns at once, so its outcome is visible only through
     * viewState. Order: device token check, Processing, serial check, wait for phone Wi-Fi,
     * backend registration, then startHubRegistration on success. configNetworkInfo calls it with
     * the token the hub returned.
     */
    private fun registerHub(deviceToken: String?) {
        viewModelScope.launch {
            // Checked before Processing is emitted, so a missing device token goes straight to
            // IllegalDeviceError with no processing state.
            if (deviceToken.isNullOrEmpty() == true) {
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent(
                        "", RegisterHubError.IllegalDeviceError)
                }
                return@launch
            }
            mutableViewState.update {
                ViewModelResult.Processing.Factory.forEvent(HUB_REGISTER_OPERATION)
            }
            // serialNumber is null when the view model was created without one and no hub was
            // chosen. Unlike the token check, this failure comes after the Processing event.
            if (serialNumber.isNullOrEmpty() == true) {
                logger.error("registerHub ParameterError")
               mutableViewState.update {
                   ViewModelResult.Failure.Factory.forEvent(
                       "", RegisterHubError.ParameterError)
               }
                return@launch
            }
            val operationType = OperationType.EVENT

            // Reports any failure of the Wi-Fi info step, or an unhandled error after it, as a generic error.
            fun reportWifiInfoFailure() {
                logger.error("get Wi-Fi info failed")
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent(
                        "", RegisterHubError.OtherError)
                }
            }

            // Maps the HTTP status behind a failed hub registration to a hub error.
            fun reportRegisterWaHubFailure(e: ViewModelException) {
                logger.error("registerWaHub from API error:${e.localizedMessage}")
                 // Only an HttpException cause yields a code. Any other cause, or an unlisted
                 // code, gives OtherError. For example, 409 is reported the same as 400, and 428
                 // reports IllegalDeviceError.
                 val error = when ((e.cause as? HttpException)?.code()) {
                    400 -> RegisterHubError.BadRequestError
                    403 -> RegisterHubError.ForbiddenError
                    404 -> RegisterHubError.ResourceNotFoundError
                    409 -> RegisterHubError.BadRequestError
                    412 -> RegisterHubError.PreconditionFailedError
                    428 -> RegisterHubError.IllegalDeviceError
                    else -> { RegisterHubError.OtherError
                    }
                }
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent("", error)
                }
            }

            // Waits for the phone to report a Wi-Fi connection again before calling the backend. A
            // timeout arrives as the Failure branch below.
            val wifiInfoResult = connectToWifi()
            try {
                when (wifiInfoResult) {
                    is AuResult.Success -> {
                        logger.debug("get Wi-Fi info success")
                        // The request carries the chosen serial, the selected location (possibly
                        // null) and the hub's device token. houseId is whatever setSelectedHouseId
                        // stored earlier.
                        val registrationResult = systemRepository.registerWaHub(
                            WAHubRegistrationRequest(
                                serialNumber = serialNumber ?: "",
                                locationId = selectedLocationId,
                                deviceToken = deviceToken
                            ),
                            houseId
                        )
                        val registrationViewModelResult = try {
                            when (registrationResult) {
                                is AuResult.Success -> {
                                    logger.debug("registerWaHub from API success")
                                    ViewModelResult.Success(
                                        operationType, startHubRegistration(registrationResult.value), null)
                                }
                                is AuResult.Failure -> {
                                    val e = ViewModelException(
                                        operationType,
                                        registrationResult.error,
                                        DefaultSupplementalErrorCodeMapper(registrationResult.error),
                                        null
                                    )
                                    reportRegisterWaHubFailure(e)
                                    ViewModelResult.Failure(e)
                                }
                            }
                        } catch (ex: Exception) {
                            val e = ViewModelException(
                                operationType, ex, DefaultSupplementalErrorCodeMapper(ex), null)
                            reportRegisterWaHubFailure(e)
                            ViewModelResult.Failure(e)
                        }
                        ViewModelResult.Success(operationType, registrationViewModelResult, null)
                    }
                    is AuResult.Failure -> {
                        val e = ViewModelException(
                            operationType,
                            wifiInfoResult.error,
                            DefaultSupplementalErrorCodeMapper(wifiInfoResult.error),
                            null
                        )
                        reportWifiInfoFailure()
                        ViewModelResult.Failure(e)
                    }
                }
            } catch (ex: Exception) {
                val e = ViewModelException(
                    operationType, ex, DefaultSupplementalErrorCodeMapper(ex), null)
                reportWifiInfoFailure()
                ViewModelResult.Failure(e)
            }
        }
    }

    enum class Event {
        SCAN_NETWORKS_AND_DEVICES,
        CONFIGURE_NETWORK_AND_DEVICES
    }

    enum class TITLE {
        INIT_TITLE
    }

    data class TitleViewState(
        val title: TITLE = TITLE.INIT_TITLE,
        var serialNumber: String = "",
        var deviceName: String = "",
        var lockId: String = "",
        var houseId: String = "",
    )

    /**
     * sends the network credentials to the hub
     *
     * @param networkName
     * @param password
     */
    fun configNetworkInfo(networkName: String, password: String?) {
        // the chosen network has to be among the scanned ones and offer a 2.4 GHz band
        if (connecting && scanResults.isNotEmpty()) {
            // Example: with firstRun set and the chosen name seen only on a 5 GHz frequency,
            // matchingResults is non-empty but has no 2.4 GHz entry, so the 5 GHz error is
            // published. With firstRun cleared, the same case gives ConnectHubError. An empty
            // networkName never matches.
            val matchingResults =
                scanResults.filter { it.SSID == networkName && networkName.isNotEmpty() }
            if (matchingResults.isEmpty()) {
                logger.warn("configNetworkInfo cannot found manual wifi")
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent("", SetupWifiException.ConnectNetworkNameError())
                }
                return
            }
            if (!matchingResults.any { it.frequency in WifiUtil.FREQUENCY_RANGE_2DOT4_GHZ }) {
                if (firstRun && matchingResults.any { it.frequency in WifiUtil.FREQUENCY_RANGE_5_GHZ }) {
                    logger.warn("configNetworkInfo cannot support 5G")
                    mutableViewState.update {
                        ViewModelResult.Failure.forEvent(
                            "",
                            SetupWifiException.Connect5GBWifiNotSupportedError()
                        )
                    }
                    return
                }
                logger.warn("configNetworkInfo no 2.4Ggz wifi found")
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent("", SetupWifiException.ConnectHubError())
                }
                return
            }
        }
        /**
         * Every validation failure above returns before this line, so a send_network_info
         * Processing event means the hub request is under way.
         */
        mutableViewState.update { ViewModelResult.Processing.forEvent("send_network_info") }
        logger.debug("config network Info is processing")
        viewModelScope.launch(ioDispatcher) {
            // Its result is not checked. It runs before getLocalCapabilities reads the stored
            // capabilities for the same serial number.
            hubCapabilitiesRepository.update(serialNumber ?: "")
            // A failure here publishes ConnectHubError and ends the flow, and nothing is sent to
            // the hub.
            val capabilityValue = systemRepository.getBridgePublicKey(serialNumber ?: "")
            val operationType = OperationType.EVENT
            val errorCodeMapper: (Throwable) -> Int = DefaultSupplementalErrorCodeMapper
            try {
                when (capabilityValue) {
                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            operationType,
                            capabilityValue.error,
                            errorCodeMapper(capabilityValue.error),
                            null
                        )
                        mutableViewState.update {
                            ViewModelResult.Failure.forEvent("", SetupWifiException.ConnectHubError())
                        }
                        ViewModelResult.Failure(exception)
                    }
                    is AuResult.Success -> {
                        val publicKeyData: PublicKeyData = capabilityValue.value
                        val capabilities =
                            hubCapabilitiesRepository.getLocalCapabilities(serialNumber ?: "")
                        // Null when no local capabilities exist for this serial. The null is
                        // passed on to the credential bean as it is.
                        val regionIndex = capabilities?.regionIndex

                        // hubWiFiInfo should be the hub picked through setScannedHubWiFiInfo.
                        // Otherwise the default bean created with the view model is sent.
                        val wifiInfo =
                            HubWiFiCredentialInfoBean(
                                networkName,
                                password,
                                hubWiFiInfo,
                                regionIndex,
                                publicKeyData.ratchet,
                                publicKeyData.key
                            )
                        // A successful configNetwork result carries the device token that
                        // registerHub needs. Every failure path from here on publishes
                        // ConnectHubError.
                        val configNetwork = WindowActuatorWifiSetupManager(
                                getApplication<Application>(),
                                wifiInfo
                            )
                            .configNetwork()
                        // This catch covers exceptions from configNetwork's result handling,
                        // including registerHub. They surface as ConnectHubError rather
                        // than escaping the coroutine.
                        val configResult = try {
                            when (configNetwork) {
                                is AuResult.Success -> {
                                    ViewModelResult.Success(
                                        operationType,
                                        registerHub(configNetwork.value.data.deviceToken),
                                        null
                                    )
                                }
                                is AuResult.Failure -> {
                                    val exception = ViewModelException(
                                        operationType,
                                        configNetwork.error,
                                        errorCodeMapper(configNetwork.error),
                                        null
                                    )
                                    mutableViewState.update {
                                        ViewModelResult.Failure.forEvent(
                                            "",
                                            SetupWifiException.ConnectHubError()
                                        )
                                    }
                                    ViewModelResult.Failure(exception)
                                }
                            }
                        } catch (e: Exception) {
                            val exception =
                                ViewModelException(operationType, e, errorCodeMapper(e), null)
                            mutableViewState.update {
                                ViewModelResult.Failure.forEvent("", SetupWifiException.ConnectHubError())
                            }
                            ViewModelResult.Failure(exception)
                        }
                        ViewModelResult.Success(operationType, configResult, null)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(operationType, e, errorCodeMapper(e), null)
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent("", SetupWifiException.ConnectHubError())
                }
                ViewModelResult.Failure(exception)
            }
        }
    }

    fun getHelpIntent() {
        mutableViewState.update {
            ViewModelResult.Success.forEvent(
                ViewState.WebPageIntent(
                    brandedUrlCreator.getBrandedIntent(Urls.HELP_WINDOW_ACTUATOR)
                )
            )
        }
    }

    /**
     * Runs the hub scan on the IO dispatcher. Example: three hub access points seen, two of them
     * registrable, gives MultipleHubsData with two entries in hubWiFiInfoList. A single
     * registrable hub is chosen automatically and SingleHubData is emitted instead.
     */
    fun getAvailableHubList() {
        viewModelScope.launch(ioDispatcher) {
            when (val result = scanForHubs()) {
                is AuResult.Success -> {
                    hubWiFiInfoList = result.value
                    when (hubWiFiInfoList.size) {
                        // Zero is possible here when hubs were seen but none passed
                        // checkRegistrableHubs. A scan with no hub SSIDs at all takes the Failure
                        // branch instead.
                        0 -> {
                            mutableViewState.update {
                                ViewModelResult.Failure.forEvent(
                                    "",
                                    HubScanException.NotHubFound
                                )
                            }
                            return@launch
                        }

                        1 -> {
                            // This also replaces serialNumber, so later hub scans only match this
                            // hub.
                            setScannedHubWiFiInfo(hubWiFiInfoList.first())
                            mutableViewState.update {
                                ViewModelResult.Success.forEvent(ViewState.SingleHubData)
                            }
                        }

                        else -> mutableViewState.update {
                            ViewModelResult.Success.forEvent(ViewState.MultipleHubsData)
                        }
                    }
                }

                is AuResult.Failure -> {
                    logger.error("scan wifi error ${(result.error)}")
                    // A failure of the scanner itself maps to WiFiDisabled. Every other error,
                    // including the empty-scan failure from scanForHubs, is shown as NotHubFound.
                    if (result.error is RxWifiManager.RxWifiManagerError) {
                        mutableViewState.update { ViewModelResult.Failure.forEvent(
                            result.error.message,
                            HubScanException.WiFiDisabled
                        ) }
                    } else {
                        mutableViewState.update { ViewModelResult.Failure.forEvent(
                            result.error.message,
                            HubScanException.NotHubFound
                        ) }
                    }
                }
            }
        }
    }

    // Scans the Wi-Fi networks for hub access points and keeps the ones that can be registered
    private suspend fun scanForHubs(): AuResult<ArrayList<HubWiFiInfoBean>> {
        return try {
            val scanResults = RxWifiManager.scanNetworks(getApplication<Application>()).await()
            // The SSID test is case-sensitive. Example: with serialNumber "A1" and SSIDs "Hub-A1",
            // "Hub-B2" and "Home-A1", only ("Hub-A1", its BSSID) remains, because "Home-A1" lacks
            // "Hub" and "Hub-B2" has another serial. With serialNumber null, both hub SSIDs pass.
            val discoveredHubs = scanResults!!
                .filter { it.SSID.contains("Hub") && extractSerialNumber(it.SSID) != null }
                .filter { serialNumber == null || serialNumber == extractSerialNumber(it.SSID) }
                .map { Pair(it.SSID, it.BSSID) }
            if (discoveredHubs.isEmpty()) {
                AuResult.Failure(Throwable("empty scanned hubs"))
            } else {
                checkRegistrableHubs(discoveredHubs)
            }
        } catch (e: Throwable) {
            // Any throwable becomes a Failure instead of escaping to getAvailableHubList,
            // including the NullPointerException from a null scan list.
            AuResult.Failure(e)
        }
    }

    // Keeps the hubs (SSID, BSSID) whose registration resource can be fetched; failures are only logged
    private suspend fun checkRegistrableHubs(
        discovered: List<Pair<String, String>>
    ): AuResult<ArrayList<HubWiFiInfoBean>> {
        // Hubs are checked one after another with one repository call each, and the list keeps the
        // scan order. The result is always Success, possibly empty.
        val registrableHubs = ArrayList<HubWiFiInfoBean>()
        for (hub in discovered) {
            // Never null here, because scanForHubs kept only SSIDs with an extractable serial.
            val hubSerialNumber = extractSerialNumber(hub.first) ?: ""
            val result = setupHubRepository.getRegistrableWindowActuatorHub(hubSerialNumber)
            val type = OperationType.EVENT
            val errorCodeMapper = DefaultSupplementalErrorCodeMapper
            try {
                when (result) {
                    is AuResult.Success -> {
                        registrableHubs.add(HubWiFiInfoBean(hub.first, hub.second, hubSerialNumber))
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(type, result.error, errorCodeMapper(result.error), null)
                        logger.error("get registration resource error: ${exception.error}")
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(type, e, errorCodeMapper(e), null)
                logger.error("get registration resource error: ${exception.error}")
            }
        }
        return AuResult.Success(registrableHubs)
    }

    /**
     * Errors are logged and swallowed, so a failed sync never stops registration or lock linking.
     */
    private suspend fun performHouseSync(houseId: String) {
        try {
            logger.debug("perform sync house database")
            DatabaseSyncProxy.performHouseSync(Luna.getApp(), houseId).await()
        } catch (e: Exception) {
            logger.error("perform house sync failed: ${e.message}")
        }
    }

    /**
     * While any step is Processing, a further request is ignored, so a repeated tap during a load
     * cannot start a second fetch.
     */
    fun getRegistrationResource() {
        // check current status
        if (mutableViewState.value is ViewModelResult.Processing<*>) {
            logger.error("mViewState is Processing - getRegistrationResource")
            return
        }

        // A cache hit needs both values non-empty. If the server returns no image or no steps,
        // every call fetches again.
        if (hubModel.isNotEmpty() && moduleInstructions.isNotEmpty()){
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.RegistrationResourceData(moduleInstructions, hubModel))
            }
            return
        }

        // update status
        mutableViewState.update { ViewModelResult.Processing.forEvent() }

        viewModelScope.launch(ioDispatcher) {
            // Uses udId and serialNumber, the latter possibly replaced by the chosen hub, and asks
            // for the registration steps as well.
            val response = deviceResourceRepository
                .getDeviceResourcesCoroutine(udId, serialNumber, null, withRegistrationSteps = true)
            // ViewModelException.from wraps the block. A thrown exception comes back as a Failure
            // and is published below, while an AuResult.Failure is published inside the block.
            val result = ViewModelException.from<Unit> {
                when (response) {
                    is AuResult.Success -> {
                        // A missing product image or step list is stored as empty, which keeps the
                        // cache check above from matching next time.
                        this@WindowActuatorSetupHubViewModel.hubModel = response.value.mainImageUrls?.productImage ?: ""
                        this@WindowActuatorSetupHubViewModel.moduleInstructions = response.value.registrationSteps ?: emptyList()
                        mutableViewState.update {
                            ViewModelResult.Success.forEvent(ViewState.RegistrationResourceData(
                                moduleInstructions,
                                hubModel
                            ))
                        }

                    }

                    is AuResult.Failure -> {
                        logger.error("get registration resource error: ${response.error.toString()}")
                        mutableViewState.update {
                            ViewModelResult.Failure.forEvent(response.error.message)
                        }
                    }
                }
            }
            when (result){
                is ViewModelResult.Failure -> {
                    logger.error("get registration resource error: ${result.error.toString()}")
                    mutableViewState.update {
                        ViewModelResult.Failure.forEvent(result.error.message)
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Publishes the list from the last successful getAvailableHubList. It is empty until such a
     * scan succeeds.
     */
    fun getScannedHubList() {
        mutableViewState.update {
            ViewModelResult.Success.forEvent(ViewState.AvailableHubList(hubWiFiInfoList))
        }
    }

    fun getSelectedHouseId() {
        mutableViewState.update {
            ViewModelResult.Success.forEvent(ViewState.SelectedHouseId(houseId))
        }
    }

    fun getSelectedLocationId() {
        mutableViewState.update {
            // SelectedLocationId carries selectedLocationId, which may be null.
            ViewModelResult.Success.forEvent(ViewState.SelectedLocationId(selectedLocationId))
        }
    }

    fun getSerialNumber() {
        mutableViewState.update {
            // A null serial number is shown as an empty string.
            ViewModelResult.Success.forEvent(ViewState.SelectSerialData(serialNumber ?: ""))
        }
    }

    /**
     * systemId and hubId must be copied from data first, because performHouseSync and
     * supportOmniHub(systemId) below read these fields rather than data.
     */
    fun startHubRegistration(data: WAHubRegistrationData) = viewModelScope.launch {
        setSystemId(data)
        setHubId(data)
        // The house sync runs before provision data is saved and before polling. Its failure is
        // only logged.
        performHouseSync(houseId)

        // The save outcome is only logged. Neither a Failure nor a thrown error stops the hub
        // polling that follows.
        val saveResult = systemRepository
            .updateWindowSystemWithProvisionData(data, serialNumber ?: "")
        val result = ViewModelException.from<Unit> {
            when (saveResult) {
                is AuResult.Success -> logger.debug("window system saved with serial number $serialNumber")
                is AuResult.Failure -> logger.debug("window system save failure: ${saveResult.error.localizedMessage}")
            }
        }
        when (result){
            is ViewModelResult.Failure -> {
                logger.debug("window system save failure: ${result.error.localizedMessage}")
            }
            else -> {

            }
        }

        // check hub connection status
        mutableViewState.update { ViewModelResult.Processing.forEvent("check_hub") }
        // Example: if the hub lookup returns a hub on the third check, the value is true and the
        // online branch runs. If it returns null on all 15 checks, the value is false,
        // HubSuccessAndOffline is shown and the metric is logged.
        when (val result = this@WindowActuatorSetupHubViewModel.pollHubStatus()){
            is AuResult.Success -> {
                val supportOmni = result.value
                if (supportOmni){
                    // A failed system lookup counts as false, so the online state is still shown,
                    // only with supportOmniHub false.
                    val supportOmniHub = supportOmniHub(systemId)
                    // connect lock to the window system
                    lockId?.let { id ->
                        connectLockToWindowSystem(
                            lockId = id,
                            supportOmniHub = supportOmniHub
                        )
                    } ?: run {
                        logger.debug("lockId is null, don't need to connect lock to the window system $systemId")
                        mutableViewState.update {
                            ViewModelResult.Success.forEvent(ViewState.HubSuccessAndOnline(supportOmniHub))
                        }
                    }
                } else {
                    mutableViewState.update { ViewModelResult.Success.forEvent(ViewState.HubSuccessAndOffline) }
                    SetupDeviceFlowAnalytic.logSetupMetric(this@WindowActuatorSetupHubViewModel.serialNumber)
                    return@launch
                }
            }

            is AuResult.Failure -> {
                // This path returns without logging the setup metric, unlike the offline and
                // online paths.
                logger.error("check hub status error:${result.error}")
                mutableViewState.update { ViewModelResult.Success.forEvent(ViewState.HubSuccessAndOffline) }
                return@launch
            }
        }
        SetupDeviceFlowAnalytic.logSetupMetric(this@WindowActuatorSetupHubViewModel.serialNumber)
    }

    fun setHubId(data: WAHubRegistrationData) {
        hubId = data.hubId
    }

    fun setSystemId(data: WAHubRegistrationData) {
        systemId = data.systemId
    }

    // Connects the lock to the window system with up to five attempts, then syncs the local house data.
    suspend fun connectLockToWindowSystem(lockId: String, supportOmniHub: Boolean) {
        mutableViewState.update { ViewModelResult.Processing.forEvent("check_hub") }
        logger.debug("Lock $lockId begin to connect to window system $systemId.")
        val stopwatch = Stopwatch.createUnstarted(AndroidTicker).start()
        // Worst case is five failed calls with a 15 s wait after each of the first four, so about
        // 60 s of waiting plus call time. No wait follows the last attempt.
        val count = 5
        val waitTime = 15000L
        var result: AuResult<Unit>? = null
        var exception: Throwable? = null
        var attempt = 0

        while (attempt < count) {
            try {
                logger.debug("Lock $lockId is trying to connect to window system $systemId")
                val current = systemRepository.connectLockToSystem(lockId, systemId)
                result = current
                when (current) {
                    is AuResult.Failure -> {
                        logger.error("this lock $lockId is trying to connect to window system $systemId failed, the exception is ${current.error}")
                        attempt++
                        if (attempt < count && waitTime > 0L) {
                            delay(waitTime) // Wait for the specified duration
                        }
                    }

                    is AuResult.Success -> {
                        logger.debug("this lock $lockId successfully connected to window system $systemId")
                        break
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops, instead of being counted as a
                // failed attempt and retried.
                throw e
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                KTLOG.warn("Execution Failed", e)
                exception = e
                attempt++
                if (attempt < count && waitTime > 0L) {
                    delay(waitTime)
                }
            }
        }

        // result is null only when every attempt threw, and then that last exception is raised to
        // startHubRegistration. If an earlier attempt returned a Failure and later ones threw,
        // that Failure is kept and nothing is thrown.
        val connectResult = result ?: throw exception.orDefault("Execution failed after $count attempts")

        try {
            // Success and Failure both end on HubSuccessAndOnline with the same flag. A linking
            // failure is only logged, and only success syncs the house first.
            when (connectResult) {
                is AuResult.Success -> {
                    logger.debug("begin to sync local database after this lock $lockId successfully connected.")
                    performHouseSync(houseId)
                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(ViewState.HubSuccessAndOnline(
                            supportOmniHub
                        ))
                    }

                    ViewModelResult.Success(OperationType.EVENT, Unit, null)
                }

                is AuResult.Failure -> {
                    val viewModelException = ViewModelException(
                        OperationType.EVENT,
                        connectResult.error,
                        DefaultSupplementalErrorCodeMapper(connectResult.error),
                        null,
                    )
                    logger.error("this lock $lockId failed to connect to window system $systemId, the exception is $viewModelException")
                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(ViewState.HubSuccessAndOnline(
                            supportOmniHub
                        ))
                    }

                    ViewModelResult.Failure(viewModelException)
                }
            }
        } catch (e: Exception) {
            val viewModelException = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null,
            )
            logger.error("this lock $lockId failed to connect to window system $systemId, the exception is $viewModelException")
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.HubSuccessAndOnline(
                    supportOmniHub
                ))
            }

            ViewModelResult.Failure(viewModelException)
        }

        stopwatch.stop()
    }

    suspend fun connectToWifi(): AuResult<Unit> {
        val timer = Stopwatch.createUnstarted(AndroidTicker)
        timer.start()
        var connectedToWifi: Boolean? = null
        val pollingDelay = 1000L
        // Trace: each check that finds no Wi-Fi counts one attempt and waits 1 s unless it was the
        // fifteenth. That allows at most 15 checks with 14 waits, about 14 s, so the 30 s limit
        // ends the loop sooner only when checks themselves are slow.
        val maxAttempts = 15
        var lastError: Throwable? = null
        var attempt = 0
        // check every second until connected, 30s have passed or the attempts run out
        while (true) {
            try {
                val connected = isConnectedToWifi(getApplication<Application>())
                connectedToWifi = connected
                logger.debug("The phone is connected to Wi-Fi: $connected")
                if (connected || timer.elapsed(TimeUnit.MILLISECONDS) >= 30_000) {
                    break
                }
                if (++attempt < maxAttempts && pollingDelay > 0) {
                    delay(pollingDelay)
                }
                lastError = null
            } catch (e: CancellationException) {
                throw e
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                KTLOG.warn("Execution Failed", e)
                if (++attempt < maxAttempts && pollingDelay > 0) {
                    delay(pollingDelay)
                }
                lastError = e
            }
            if (attempt >= maxAttempts) {
                break
            }
        }
        // connectedToWifi keeps the result of the last check that did not throw. It is null only
        // if every check threw, and then the last error is raised.
        val connected = connectedToWifi
            ?: throw lastError.orDefault("Execution failed after $maxAttempts attempts")
        timer.stop()
        if (connected) {
            return AuResult.Success(Unit)
        }
        // Reached when the last completed check still found no Wi-Fi connection.
        return AuResult.Failure(Throwable("connect wifi timeout"))
    }

    suspend fun pollHubStatus(): AuResult<Boolean> {
        val timer = Stopwatch.createUnstarted(AndroidTicker)
        timer.start()
        // poll every 2s, up to 15 attempts; a failed check stops polling once 30s have passed
        val maxAttempts = 15
        val pollingDelay = 2000L

        var tempAuResult: AuResult<Boolean>? = null
        var lastError: Throwable? = null
        var attempt = 0
        while (true) {
            try {
                val result = updateHub()
                tempAuResult = result
                // Success(false) never ends polling by itself. A hub that keeps coming back null
                // uses all 15 checks, which means 14 waits of 2 s, about 28 s.
                val done = when (result) {
                    is AuResult.Success -> result.value
                    is AuResult.Failure -> timer.elapsed(TimeUnit.MILLISECONDS) >= 30_000
                }
                if (done) {
                    break
                }
                if (++attempt < maxAttempts && pollingDelay > 0) {
                    delay(pollingDelay)
                }
                lastError = null
            } catch (e: CancellationException) {
                throw e
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                KTLOG.warn("Execution Failed", e)
                if (++attempt < maxAttempts && pollingDelay > 0) {
                    delay(pollingDelay)
                }
                lastError = e
            }
            if (attempt >= maxAttempts) {
                break
            }
        }
        val hubStatus = tempAuResult
            ?: throw lastError.orDefault("Execution failed after $maxAttempts attempts")
        timer.stop()
        // Returns the last completed result: Success(true), Success(false) once the attempts ran
        // out, or a Failure.
        return hubStatus
    }

    fun obtainHouseId(): String =
        houseId

    /**
     * Same value as obtainHouseId. Both read the houseId field set by setSelectedHouseId or
     * prepareNavigateToHouse.
     */
    fun obtainSelectedHouseId(): String =
        houseId

    fun obtainSystemId(): String =
        systemId

    /**
     * Any denied entry sends the user to the settings screen. An all-granted or empty map leaves
     * the state unchanged.
     */
    fun registerForActivityResult(permissions: Map<String, @JvmSuppressWildcards Boolean>) {
        val denied = permissions.entries.filter { !it.value }

        if (denied.toList().isNotEmpty()) {
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.OpenPermissionSetting)
            }
        }
    }

    fun reset() {
        mutableViewState.update {
            // Returns the state to Initialization through forInitialization rather than the
            // forEvent used everywhere else.
            ViewModelResult.Success.forInitialization(ViewState.Initialization)
        }
    }

    fun setIsManualSetup(isManual: Boolean) {
        isManualSetup = isManual
    }

    /**
     * Also replaces serialNumber. scanForHubs filters on it and registerHub and configNetworkInfo
     * send it, so choosing a hub binds all later steps to that hub.
     */
    fun setScannedHubWiFiInfo(infoBean: HubWiFiInfoBean) {
        hubWiFiInfo = infoBean
        serialNumber = infoBean.serialNumber
    }

    fun setSelectedHouseId(houseId: String) {
        this.houseId = houseId
    }

    fun setSelectedHouseName(houseName: String) {
        this.houseName = houseName
    }

    fun setSelectedLocationId(locationId: String?) {
        selectedLocationId = locationId
    }

    fun setSelectedWifiName(wifiName: String) {
        selectedWifiName = wifiName
    }

    fun startScanNetworkInfo() {
        viewModelScope.launch(ioDispatcher) {
            try {
                // Only SSID strings are kept after WifiUtil.removeDuplicateResults. They are
                // stored in networkNames and published, and scanResults is not touched, so this
                // list does not feed configNetworkInfo's band checks.
                RxWifiManager.scanNetworks(getApplication<Application>()).await()
                    .filter {
                        // 5 GHz networks are only dropped when firstRun is set
                        val is5g = if (firstRun) (it.frequency in WifiUtil.FREQUENCY_RANGE_5_GHZ) else false
                        // Networks with an empty SSID are dropped, as are names that
                        // BrabeFenUtils.containsAugustDevice matches, so the device's own
                        // networks are not offered.
                        it.SSID.isNotEmpty() && !is5g && !BrabeFenUtils.containsAugustDevice(it.SSID)
                    }
                    .let { WifiUtil.removeDuplicateResults(it) }
                    .map { item -> item.SSID }.apply { networkNames = this }

                mutableViewState.update {
                    ViewModelResult.Success.forEvent(ViewState.AvailableNetworkList(networkNames))
                }
            } catch (e: Exception) {
                logger.error("scan wifi error $e")
                mutableViewState.update { ViewModelResult.Failure.forEvent(e.message) }
            }
        }
    }

    fun startScanNetworkInfoForManual() {
        viewModelScope.launch(ioDispatcher) {
            try {
                // Unlike startScanNetworkInfo, the full ScanResult objects are kept and 5 GHz
                // entries stay, so configNetworkInfo can read each network's frequency when
                // choosing its error.
                scanResults = RxWifiManager.scanNetworks(getApplication<Application>()).await()
                    .filter {
                        it.SSID.isNotEmpty() && !BrabeFenUtils.containsAugustDevice(it.SSID)
                    }

                mutableViewState.update {
                    ViewModelResult.Success.forEvent(ViewState.AvailableNetworkListForManual(scanResults))
                }
            } catch (e: Exception) {
                logger.error("scan wifi error $e")
                mutableViewState.update { ViewModelResult.Failure.forEvent(e.message) }
            }
        }
    }

    /**
     * With a lockId, the lock's house from the local database is taken and house selection is
     * skipped, which needs both house id and name. Otherwise houses owned by the current user
     * decide the next screen: none, or no signed-in user, leads to house creation, and any owned
     * house leads to selection.
     */
    fun prepareNavigateToHouse() {
        if (lockId != null) {
            logger.debug("Have a lock $lockId, skip the choosing house when setting up the window system")
            lockRepository.lockFromDB(lockId!!)?.let { lock ->
                val houseId = lock.houseID
                val houseName = lock.houseName
                if (houseId != null && houseName != null) {
                    logger.debug("Get a house $houseId with \"$houseName\" for this lock $lockId")
                    setSelectedHouseId(houseId)
                    setSelectedHouseName(houseName)
                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(ViewState.ContinueWithHouse(houseId, houseName))
                    }
                    return
                }
            }
            logger.debug("can't get this lock $lockId in the local database")
        } else {
            logger.debug("No lock, prepare to choose a house when setting up the window system")
        }

        val user = User.currentUser()
        val houses =
            if (user != null) user.houses?.filter { it.hasOwner(user) } else null
        if (houses.isNullOrEmpty()) {
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.NavigateToHouseCreate)
            }
        } else {
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.NavigateToHouseSelect)
            }
        }
    }

    @VisibleForTesting
    suspend fun supportOmniHub(systemId: String): Boolean {
        // A failed lookup is logged and reported as false instead of being passed on.
        return when (val it = systemRepository.getSystemFromApiAndUpdate(systemId)) {
            is AuResult.Failure -> {
                logger.error("check hub type error:${it.error}")
                false
            }
            is AuResult.Success -> it.value.let { system ->
                system.supportOmniHub()
            }
        }
    }

    /**
     * The events the setup screens react to. Each is wrapped in a ViewModelResult and published
     * through viewState.
     */
    sealed class ViewState {
        object Initialization : ViewState()
        object NeedRequestPermission : ViewState()
        object HasPermission : ViewState()
        object OpenPermissionSetting : ViewState()
        object HasPermissionManual : ViewState()
        /**
         * SSID names only, as produced by startScanNetworkInfo.
         */
        data class AvailableNetworkList(val list: List<String>) : ViewState()
        /**
         * Full scan results, as produced by startScanNetworkInfoForManual.
         */
        data class AvailableNetworkListForManual(val list: List<ScanResult>) : ViewState()

        data class RegistrationResourceData(
            val info: List<ModuleRegisterInstructionsInfo>,
            val productImgUrl: String,
        ) :
            ViewState()

        object SynchronizedDatabase : ViewState()

        object NavigateToHouseCreate : ViewState()
        object NavigateToHouseSelect : ViewState()
        object SingleHubData : ViewState()
        object MultipleHubsData : ViewState()
        data class HouseWrapData(
            val serialNumber: String,
            val selectedHouseId: String,
            val selectedLocationId: String,
            val deviceToken: String
        ) : ViewState()

        object HubSuccessAndOffline : ViewState()
        /**
         * Emitted after polling found the hub. supportOmniHub carries the system check, which is
         * false when that check failed.
         */
        data class HubSuccessAndOnline(val supportOmniHub: Boolean) : ViewState()
        data class SelectedHouseId(val selectedHouseId: String) : ViewState()
        data class SelectedLocationId(val selectedLocationId: String?) : ViewState()

        data class SelectSerialData(val serialNumber: String) : ViewState()

        data class WebPageIntent(val intent: Intent) : ViewState()

        data class ContinueWithHouse(val houseId: String, val houseName: String) : ViewState()

        // Published while the hub is being configured and while devices are scanned.
        object LoadingViewState : ViewState()
        object ScanningDevices : ViewState()

        data class AvailableHubList(val list: List<HubWiFiInfoBean>) : ViewState()
    }
}
