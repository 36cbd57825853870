package com.brabefen.luna.windowactuators.setup.viewmodel

import android.Manifest
import android.app.Application
import android.net.wifi.ScanResult
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.wifi.WifiUtil
import com.brabefen.luna.wifi.setup.push.impl.ap.PublicKeyData
import com.brabefen.luna.windowactuators.model.setup.HubWiFiCredentialInfoBean
import com.brabefen.luna.windowactuators.model.setup.HubWiFiInfoBean
import com.brabefen.luna.windowactuators.model.setup.SetupWifiException
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubCapabilitiesRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSetupHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The assisted factory supplies serial number, device name and lock id per instance. The remaining
 * dependencies come from Hilt.
 */
@HiltViewModel(assistedFactory = WindowActuatorSetupHubViewModelFactory::class)
class WindowActuatorSetupHubViewModel @AssistedInject constructor(
    application: Application,
    @Assisted("serialNumber") private val _serialNumber: String,
    @Assisted("deviceName") private val _deviceName: String,
    @Assisted("lockId") private val _lockId: String,
    val ioDispatcher: CoroutineDispatcher,
    val deviceResourceRepository: DeviceResourceRepository,
    val setupHubRepository: WindowActuatorSetupHubRepository,
    val systemRepository: WindowActuatorSystemRepository,
    val hubCapabilitiesRepository: WindowActuatorHubCapabilitiesRepository
) : AndroidViewModel(application) {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(WindowActuatorSetupHubViewModel::class.java)

        val PERMISSIONS =
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
    }

    enum class Event {
        SCAN_NETWORKS_AND_DEVICES,
        CONFIGURE_NETWORK_AND_DEVICES
    }

    /**
     * viewState extends the DataState class for setting progress of views
     *
     */
    sealed class ViewState(override val step: Event, override val description: String) :
        @CompatableViewState.DataState
        DataState(step = step, description = description) {
        object LoadingViewState :
            ViewState(
                step = Event.CONFIGURE_NETWORK_AND_DEVICES,
                description = "setup hub is loading..."
            )

        object ScanningDevices :
            ViewState(step = Event.SCAN_NETWORKS_AND_DEVICES, description = "scanning devices...")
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
     * This gates the scan-result checks in configNetworkInfo. While it is false, credentials go
     * straight to the hub.
     */
    private var connecting: Boolean = false

    var serialNumber: String? = null
    var deviceName: String? = null
    var lockId: String? = null

    /** mutable view state */
    private val mutableViewState: MutableStateFlow<ViewModelResult<ViewState>> =
        MutableStateFlow(ViewModelResult.Success(OperationType.EVENT, ViewState.LoadingViewState, null))

    /**
     * These lateinit fields have no initializer. Reading one before it is assigned throws.
     */
    private lateinit var houseId: String
    private lateinit var hubWiFiInfo: HubWiFiInfoBean
    private lateinit var scanResults: List<ScanResult>
    private var firstRun = true

    /**
     * sends the network credentials to the hub
     *
     * @param networkName
     * @param password
     */
    fun configNetworkInfo(networkName: String, password: String?) {
        // the chosen network has to be among the scanned ones and offer a 2.4 GHz band
        if (connecting && scanResults.isNotEmpty()) {
            val matchingResults =
                scanResults.filter { it.SSID == networkName && networkName.isNotEmpty() }
            if (matchingResults.isEmpty()) {
                logger.warn("configNetworkInfo cannot found manual wifi")
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent("", SetupWifiException.ConnectNetworkNameError())
                }
                return
            }
            // One 2.4 GHz entry with this SSID is enough, even if the same SSID is also seen on 5
            // GHz.
            if (!matchingResults.any { it.frequency in WifiUtil.FREQUENCY_RANGE_2DOT4_GHZ }) {
                // The 5 GHz-specific error is reported only while firstRun is true. Otherwise a 5
                // GHz-only network gets the generic ConnectHubError below.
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
        // Processing is published before the IO coroutine starts, so observers see progress while
        // the key fetch and configuration run.
        mutableViewState.update { ViewModelResult.Processing.forEvent("send_network_info") }
        logger.debug("config network Info is processing")
        viewModelScope.launch(ioDispatcher) {
            // This reads the nullable serialNumber property, not the constructor's _serialNumber.
            // When it is null, an empty string is passed to every repository call.
            hubCapabilitiesRepository.update(serialNumber ?: "")
            val capabilityValue = systemRepository.getBridgePublicKey(serialNumber ?: "")
            val operationType = OperationType.EVENT
            val errorCodeMapper: (Throwable) -> Int = DefaultSupplementalErrorCodeMapper
            try {
                // If fetching the bridge public key fails, the hub is never contacted. The UI gets
                // ConnectHubError, the same as a failed configuration.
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
                        // This runs after hubCapabilitiesRepository.update, so the local
                        // capabilities are read only once that call has returned.
                        val capabilities =
                            hubCapabilitiesRepository.getLocalCapabilities(serialNumber ?: "")
                        // This is null when no local capabilities exist, and the null goes into
                        // the credential bean unchanged.
                        val regionIndex = capabilities?.regionIndex

                        val wifiInfo =
                            HubWiFiCredentialInfoBean(
                                networkName,
                                password,
                                hubWiFiInfo,
                                regionIndex,
                                publicKeyData.ratchet,
                                publicKeyData.key
                            )
                        val configNetwork = WindowActuatorWifiSetupManager(
                                getApplication<Application>(),
                                wifiInfo
                            )
                            .configNetwork()
                        // This catch covers exceptions from configNetwork's result handling,
                        // including onNetworkConfigured. They surface as ConnectHubError rather
                        // than escaping the coroutine.
                        val configResult = try {
                            when (configNetwork) {
                                is AuResult.Success -> {
                                    ViewModelResult.Success(
                                        operationType,
                                        onNetworkConfigured(configNetwork.value.data.deviceToken),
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

}
