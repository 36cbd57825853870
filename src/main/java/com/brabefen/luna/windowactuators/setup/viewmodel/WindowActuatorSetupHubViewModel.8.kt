package com.brabefen.luna.windowactuators.setup.viewmodel

import android.Manifest
import android.app.Application
import android.net.wifi.ScanResult
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.model.User
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.RxWifiManager
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.wifi.WifiUtil
import com.brabefen.luna.windowactuators.model.setup.HubWiFiInfoBean
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = WindowActuatorSetupHubViewModelFactory::class)
class WindowActuatorSetupHubViewModel @AssistedInject constructor(
        application: Application,
        private val systemRepository: WindowActuatorSystemRepository,
        private val lockRepository: LockRepository,
): AndroidViewModel(application) {

    companion object {
        private val logger = LoggerFactory.getLogger(WindowActuatorSetupHubViewModel::class.java)!!
        /**
         * Android only returns Wi-Fi scan results when location permission is granted.
         */
        val PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    private val mutableViewState: MutableStateFlow<ViewModelResult<ViewState>> =
            MutableStateFlow(ViewModelResult.Success.forInitialization(ViewState.Initialization))

    private var houseId: String = ""
    private var houseName: String = ""
    private var selectedLocationId: String? = null
    private var selectedWifiName: String = ""
    private var isManualSetup: Boolean = false
    private var firstRun: Boolean = false
    private var serialNumber: String? = null
    /**
     * Reading this before setScannedHubWiFiInfo throws UninitializedPropertyAccessException.
     */
    private lateinit var hubWiFiInfo: HubWiFiInfoBean
    private var networkNames: List<String> = emptyList()
    private var scanResults: List<ScanResult> = emptyList()

    /**
     * When not null, choosing a house is skipped if the lock's house is found in the local database
     */
    private var lockId: String? = null

    fun registerForActivityResult(permissions: Map<String, @JvmSuppressWildcards Boolean>) {
        val denied = permissions.entries.filter { !it.value }

        // Any single denied entry is enough to send the user to the permission settings; an empty
        // map or all grants emit nothing.
        if (denied.toList().isNotEmpty()) {
            // The previous state is ignored; each event fully replaces it.
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.OpenPermissionSetting)
            }
        }
    }

    fun reset() {
        // Restores the same Initialization state the flow starts with.
        mutableViewState.update {
            ViewModelResult.Success.forInitialization(ViewState.Initialization)
        }
    }

    fun setIsManualSetup(isManual: Boolean) {
        isManualSetup = isManual
    }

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
        // MutableStateFlow.update is atomic, so state can be emitted straight from the IO
        // dispatcher without switching threads.
        viewModelScope.launch(ioDispatcher) {
            try {
                RxWifiManager.scanNetworks(getApplication()).await()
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

                // networkNames is assigned in the chain above, so the emitted list and the stored
                // list are always the same one.
                mutableViewState.update {
                    ViewModelResult.Success.forEvent(ViewState.AvailableNetworkList(networkNames))
                }
            } catch (e: Exception) {
                logger.error("scan wifi error $e")
                // The failure event carries e.message, which may be null.
                mutableViewState.update { ViewModelResult.Failure.forEvent(e.message) }
            }
        }
    }

    fun startScanNetworkInfoForManual() {
        viewModelScope.launch(ioDispatcher) {
            try {
                RxWifiManager.scanNetworks(getApplication()).await()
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

    fun prepareNavigateToHouse() {
        if (lockId != null) {
            logger.debug("Have a lock $lockId, skip the choosing house when setting up the window system")
            // Falls through to the normal house choice when the lock is missing from the local
            // database or its house id or name is null.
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
                    // Returning here keeps the house select or create event below from overwriting
                    // ContinueWithHouse.
                    return
                }
            }
            logger.debug("can't get this lock $lockId in the local database")
        } else {
            logger.debug("No lock, prepare to choose a house when setting up the window system")
        }

        val user = User.currentUser()
        // Only houses the current user owns count; with no signed-in user the list is null and
        // house creation is shown.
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
        // A failed lookup is logged and reported as false, so callers cannot tell an error from a
        // system without omni hub support.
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

    sealed class ViewState {
        data class AvailableHubList(val list: List<HubWiFiInfoBean>) : ViewState()
    }
}
