package com.brabefen.luna.windowactuators.setup.viewmodel

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsInfo
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.orchestra.util.map
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.HubWiFiInfoBean
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubCapabilitiesRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSetupHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.ArrayList

@HiltViewModel(assistedFactory = WindowActuatorSetupHubViewModelFactory::class)
class WindowActuatorSetupHubViewModel @AssistedInject constructor(
    application: Application,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    @Assisted("serialNumber") private var serialNumber: String?,
    @Assisted("udId") private var udId: String?,
    @Assisted("lockId") private var lockId: String?,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val windowActuatorSetupHubRepository: WindowActuatorSetupHubRepository,
    private val waSystemRepository: WindowActuatorSystemRepository,
    private val waHubCapabilitiesRepository: WindowActuatorHubCapabilitiesRepository,
    private val hubRepository: WindowActuatorHubRepository,
    private val lockRepository: LockRepository,
    private val brandedUrlCreator: BrandedUrlCreator,
) : AndroidViewModel(application) {

    companion object {

        val PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )

        @JvmField
        val logger: Logger = LoggerFactory.getLogger(WindowActuatorSetupHubViewModel::class.java.simpleName)

        /**
         * Taken together, 15 × TIME_TO_PAUSE_MS (2000 ms) comes to 30000 ms, the same as
         * WAIT_CONNECT_INTERNET_TIME_MAX.
         */
        const val TIME_TO_PAUSE_MS = 2000L
        const val RETRY_TIMES_MAX = 15
        const val CONNECT_INTERNET_DELAY_TIMES = 1000L
        const val WAIT_CONNECT_INTERNET_TIME_MAX = 30000L
    }

    var pendingSsid: String? = null
    var connecting = false

    /**
     * A StateFlow needs a starting value, so collectors see Initialization before any check has
     * run.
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

    var hubWiFiInfoList: ArrayList<HubWiFiInfoBean> = ArrayList()
    var hubWiFiInfo: HubWiFiInfoBean = HubWiFiInfoBean()
    var ssidList: List<String> = emptyList()
    var scanResults: List<ScanResult> = emptyList()

    var firstRun = true
    var hubModel = ""

    var moduleInstructions: List<ModuleRegisterInstructionsInfo> = emptyList()

    fun hasLocationPermissions(): Boolean {
        // Every permission in PERMISSIONS must be granted; one missing one is enough to return
        // false.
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
        // Only the second "-" segment is kept, trimmed: "HUB-1234 " gives "1234", but "HUB-12-34"
        // gives "12". An SSID with no "-", including an empty one, has one segment and yields
        // null.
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
     * Same check as checkPermissionAndNextScreen, but reports HasPermissionManual on success so
     * the screen can take the manual path.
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
     * Emits only when a permission is missing; when all are granted, the current state is left
     * untouched.
     */
    fun checkPermissions() {
        if (!hasLocationPermissions()) {
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.NeedRequestPermission)
            }
        }
    }

    /**
     * True only when a hub comes back for systemId. systemId starts empty, so it has to be set
     * before this runs.
     */
    private suspend fun updateHub(): AuResult<Boolean> = hubRepository
        .getWindowActuatorHubAndUpdate(systemId)
        .map { hub -> hub != null }
}
