/*
 * Drives the house and Wi-Fi steps of a device setup flow and publishes every outcome through one
 * StateFlow of ViewModelResult wrapping a UniversalDeviceSetupViewState. The Wi-Fi scan filters
 * and ranks nearby networks, remembers the device's own network when an SSID contains the given
 * serial, and caches the SSID list for later calls; reset clears that cache and the device fields.
 * House work goes through HouseRepository: fetchHouseList fills houseList, validateHouseName
 * checks new names against it, and createHouse and continueWithHouse report which house to move on
 * with. Each launched house method returns without doing anything while the shared state is
 * Processing.
 */
package com.brabefen.luna.ui.common.universal.setup.viewmodel

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.MainDispatcher
import com.brabefen.luna.model.MyHouseData
import com.brabefen.luna.model.User
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.ui.common.universal.setup.CreateHouseException
import com.brabefen.luna.ui.common.universal.setup.model.ChooseHouseError
import com.brabefen.luna.ui.common.universal.setup.model.FetchHousesError
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState.ContinueWithHouse
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState.HouseCreated
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState.HouseExists
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState.HouseNameValidated
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState.HousesData
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState.WifiNetworksFound
import com.brabefen.luna.ui.setup.common.wifiProvision.wifiUtil.WifiScanManagerDelegate
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.RxWifiManager
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.wifi.WifiUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.LoggerFactory

/**
 * Every coroutine runs on the injected main dispatcher inside viewModelScope, so state updates and
 * the field writes made during the scan filter happen on that dispatcher and stop when the
 * ViewModel is cleared.
 */
@HiltViewModel
class UniversalDeviceSetupViewModel @Inject constructor(
    @MainDispatcher private val dispatcher: CoroutineDispatcher,
    private val houseRepository: HouseRepository
) : ViewModel() {

    companion object {
        /**
         * The logger is named after the simple class name.
         */
        private val logger = LoggerFactory.getLogger(UniversalDeviceSetupViewModel::class.java.simpleName)
    }

    /**
     * Events the screen reacts to; each one is wrapped in a ViewModelResult, so progress and
     * failure are carried by the wrapper rather than by a case here.
     */
    sealed interface UniversalDeviceSetupViewState {
        object PageInitialized : UniversalDeviceSetupViewState
        /**
         * wifiDeviceBSSID has a default of null but wifiDeviceSSID has none, so every construction
         * in this class passes both values from the ViewModel fields.
         */
        data class WifiNetworksFound(
            val networkList: List<String>,
            val wifiDeviceBSSID: String? = null,
            val wifiDeviceSSID: String?
        ): UniversalDeviceSetupViewState
        object HouseNameValidated: UniversalDeviceSetupViewState
        data class HouseCreated(val houseId: String, val houseName: String): UniversalDeviceSetupViewState
        data class ContinueWithHouse(val houseId: String, val houseName: String): UniversalDeviceSetupViewState
        /**
         * Emitted by validateHouseName when the proposed name equals the name of a house already
         * in houseList.
         */
        object HouseExists: UniversalDeviceSetupViewState
        data class HousesData(val houses: List<MyHouseData>) : UniversalDeviceSetupViewState
    }

    /**
     * Single state shared by every operation, so each new result replaces the previous one; its
     * Processing value also works as the guard that makes the house methods return early.
     */
    private val mutableViewState: MutableStateFlow<ViewModelResult<UniversalDeviceSetupViewState>> =
        MutableStateFlow(ViewModelResult.Success.forInitialization(UniversalDeviceSetupViewState.PageInitialized))
    val viewState: StateFlow<ViewModelResult<UniversalDeviceSetupViewState>> = mutableViewState.asStateFlow()

    /**
     * Holds the last list returned by fetchHouseList; it stays empty until a fetch succeeds and
     * keeps its old value when a fetch fails.
     */
    private val mutableHouseList: MutableStateFlow<List<MyHouseData>> = MutableStateFlow(listOf())
    val houseList: StateFlow<List<MyHouseData>> = mutableHouseList.asStateFlow()

    // device information for scanning
    var wifiDeviceBSSID: String? = null
    /**
     * Set as a side effect of the scan filter and cleared only by reset, so a later scan that
     * misses the device keeps the values found earlier.
     */
    var wifiDeviceSSID: String? = null

    // SSIDs from the last scan, reused unless a rescan is forced
    private var scannedNetworks: List<String> = listOf()

    /**
     * Check if the location service is on/off
     */
    private fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /**
     * Scan for available WiFi networks
     */
    fun scanForWifiNetworks(context: Context, serial: String, forceRescan: Boolean = false, showProgress: Boolean = true) = viewModelScope.launch(dispatcher) {
        // Cached results carry the current device fields; reset() clears both, so a scan after it is fresh.
        if (scannedNetworks.isNotEmpty() && !forceRescan) {
            // An empty cache never short-circuits, because a scan that found nothing stores an
            // empty list, so a fruitless scan is always repeated on the next call.
            logger.info("Returning cached wifi scan result")
            mutableViewState.update {
                ViewModelResult.Success.forEvent(
                    value = WifiNetworksFound(
                        networkList = scannedNetworks,
                        wifiDeviceBSSID = wifiDeviceBSSID,
                        wifiDeviceSSID = wifiDeviceSSID
                    )
                )
            }
            return@launch
        }
        try {
            logger.info("Scanning for available network list")
            // Processing is set only when showProgress is true; this method never checks for
            // Processing itself, so a scan can start while a house call is still running.
            if (showProgress) mutableViewState.update { ViewModelResult.Processing.forEvent() }
            // await suspends until the Rx scan emits its results; an RxWifiManagerError or any
            // other error thrown here goes to the catch blocks below.
            val results =  RxWifiManager.scanNetworks(context).await()
            val scanBefore = results.map { it.SSID }
            logger.debug("SSID scan result before filter:\n $scanBefore")
            // Keeps only 2.4 GHz networks with a non-empty SSID, but the device check inside runs
            // on every result first, so the device fields are set even for a network the filter
            // drops.
            val networks = results.filter {
                val frequencyInRange = it.frequency in WifiUtil.FREQUENCY_RANGE_2DOT4_GHZ
                val ssidNotEmpty = it.SSID.isNotEmpty()

                // The serial match is case-sensitive because ignoreCase is false; if several
                // results match, the last one in scan order wins, since each match overwrites both
                // fields.
                if (BrabeFenUtils.containsAugustDevice(it.SSID) && it.SSID.contains(serial, false)) {
                    logger.debug("scanForWifiNetworks found SSID with device serial: ${it.SSID}")
                    wifiDeviceSSID = it.SSID
                    wifiDeviceBSSID = it.BSSID
                }
                frequencyInRange && ssidNotEmpty
            }.sortedByDescending {
                it.level
            }
            // distinct keeps the first occurrence, so a repeated SSID takes the place of its
            // strongest access point: A at -70, B at -50 and A at -40 sort to A, B, A and become
            // [A, B].
            val scanAfter = networks.map { it.SSID }.distinct()
            logger.debug("SSID scan result after filter:\n $scanAfter")
            logger.info("scanForWifiNetworks found ${scanAfter.size} Wi-Fi networks")
            logger.debug("scanForWifiNetworks stored $wifiDeviceBSSID, $wifiDeviceSSID")
            // The list is stored even when it is empty, which leaves the cache unused on the next
            // call.
            scannedNetworks = scanAfter
            if (scanAfter.isNotEmpty()) {
                mutableViewState.update {
                    ViewModelResult.Success.forEvent(
                        value = WifiNetworksFound(
                            networkList = scanAfter,
                            wifiDeviceBSSID = wifiDeviceBSSID,
                            wifiDeviceSSID = wifiDeviceSSID
                        )
                    )
                }
            } else {
                // With no networks found and location on, an empty network list is emitted.
                if (!isLocationEnabled(context)) {
                    // An empty scan with location turned off is reported as a Failure tagged
                    // LOCATION_DISABLED, instead of being emitted as an empty network list.
                    logger.warn("scanForWifiNetworks: Location Services are disabled - scan would have come up empty")
                    mutableViewState.update {
                        ViewModelResult.Failure.forEvent(
                            errorMessage = "Location services disabled",
                            tag = WifiScanManagerDelegate.WifiScanErrorType.LOCATION_DISABLED
                        )
                    }
                } else {
                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(
                            value = WifiNetworksFound(
                                networkList = scanAfter,
                                wifiDeviceBSSID = wifiDeviceBSSID,
                                wifiDeviceSSID = wifiDeviceSSID
                            )
                        )
                    }
                }
            }
        } catch (e: RxWifiManager.RxWifiManagerError) {
            logger.warn("scanForWifiNetworks: $e")
            mutableViewState.update {
                // An errorCode of 0 is reported as Wi-Fi being disabled, with the exception kept
                // as the cause; any other code passes on the error's own message.
                if (e.errorCode == 0) {
                    ViewModelResult.Failure.forEvent(
                        errorMessage = "Wifi disabled",
                        cause = e
                    )
                } else {
                    ViewModelResult.Failure.forEvent(
                        errorMessage = e.message
                    )
                }
            }
        } catch (t: Throwable) {
            // Any other throwable becomes a Failure that carries only its message, which may be
            // null.
            logger.error("scanForWifiNetworks: Error scanning for wifi networks. $t")
            mutableViewState.update {
                ViewModelResult.Failure.forEvent(
                    errorMessage = t.message
                )
            }
        }
    }

    /**
     * Check validation of the new house name
     */
    fun validateHouseName(houseName: String) = viewModelScope.launch(dispatcher) {
        // A call made while another operation is Processing is dropped without emitting any event.
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.warn("verifyHouseName processing")
            return@launch
        }
        // Matching is exact and case-sensitive against houseList, so duplicates are only found
        // after fetchHouseList has succeeded; because this check comes before the empty check,
        // HouseExists wins when both would apply.
        mutableHouseList.value.forEach {
            if (it.houseName == houseName) {
                mutableViewState.update {
                    ViewModelResult.Success.forEvent(
                        value = HouseExists
                    )
                }
                return@launch
            }
        }

        // Only a zero-length name is rejected here, so a name made of spaces passes and is
        // reported as validated.
        if (houseName.isEmpty()) {
            logger.error("Cannot create house with an empty name")
            mutableViewState.update {
                ViewModelResult.Failure.forEvent(
                    errorMessage = "",
                    cause = CreateHouseException.InvalidLength
                )
            }
            return@launch
        }

        mutableViewState.update {
            ViewModelResult.Success.forEvent(
                value = HouseNameValidated
            )
        }
    }

    /**
     * Create house with given name
     */
    fun createHouse(houseName: String) = viewModelScope.launch(dispatcher) {
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.warn("createHouse is Processing")
            return@launch
        }
        mutableViewState.update {
            // The "create_house" tag is shared by this progress state and the success below; the
            // failure results carry no tag.
            ViewModelResult.Processing.forEvent("create_house")
        }
        // Only the handling of the result is wrapped by runCatching. The repository call itself
        // runs before it.
        val createHouseResponse = houseRepository.createHouse(houseName)
        runCatching {
            // Any result other than AuResult.Success is reported as NetworkError, the same cause
            // used when handling the success throws.
            if (createHouseResponse is AuResult.Success) {
                val createHouseResp = createHouseResponse.value
                // This runs only when a current user exists; without one, the house is still
                // reported as created.
                User.currentUser()?.syncNewHouseAfterCreation(createHouseResp)
                mutableViewState.update {
                    ViewModelResult.Success.forEvent(
                        value = HouseCreated(
                            houseId = createHouseResp.HouseID,
                            houseName = createHouseResp.HouseName
                        ),
                        tag = "create_house"
                    )
                }
            } else {
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent(
                        errorMessage = "",
                        cause = CreateHouseException.NetworkError
                    )
                }
            }
        }.onFailure {
            // Catches exceptions raised while syncing the user or building the success state and
            // turns them into the same NetworkError failure.
            mutableViewState.update {
                ViewModelResult.Failure.forEvent(
                    errorMessage = "",
                    cause = CreateHouseException.NetworkError
                )
            }
        }.getOrNull()
    }

    /**
     * Loads houses from the repository into houseList and reports them as HousesData; like the
     * other house methods, it is skipped while the state is Processing.
     */
    fun fetchHouseList() = viewModelScope.launch(dispatcher) {
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.warn("getHouseList encountered processing state at UniversalDeviceSetupViewModel")
            return@launch
        }
        mutableViewState.update {
            ViewModelResult.Processing.forEvent("get_house_list")
        }

        val houseListResponse = houseRepository.getHouseList()
        runCatching {
            if (houseListResponse is AuResult.Success) {
                val list = houseListResponse.value
                // houseList is written before the event, so a collector reacting to HousesData
                // already sees the new list through houseList.
                mutableHouseList.value = list

                mutableViewState.update {
                    ViewModelResult.Success.forEvent(
                        value = HousesData(list)
                    )
                }
            } else {
                // A non-success result and a thrown exception both end in the same
                // FetchHouseListError failure, and houseList keeps its previous contents in both
                // cases.
                logger.error("getHouseList FetchHouseListError")
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent(
                        errorMessage = "",
                        cause = FetchHousesError.FetchHouseListError
                    )
                }
            }
        }.onFailure {
            logger.error("getHouseList FetchHouseListError")
            mutableViewState.update {
                ViewModelResult.Failure.forEvent(
                    errorMessage = "",
                    cause = FetchHousesError.FetchHouseListError
                )
            }
        }.getOrNull()
    }

    /**
     * Reset data
     */
    fun reset() {
        // Runs synchronously on the caller's thread rather than in a coroutine and ignores the
        // Processing guard, so it also replaces a Processing state left by another call.
        wifiDeviceSSID = null
        wifiDeviceBSSID = null
        scannedNetworks = listOf()

        // Restores the same PageInitialized value the state starts with.
        mutableViewState.update {
            ViewModelResult.Success.forInitialization(
                value = UniversalDeviceSetupViewState.PageInitialized
            )
        }
    }

    /**
     * Continue with created or selected house
     */
    fun continueWithHouse(houseId: String, houseName: String) = viewModelScope.launch(dispatcher) {
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.warn("continueWithHouse processing")
            return@launch
        }

        // Only the id is checked; an empty id gives WrongIdError, while houseName is passed on
        // unchanged, whether or not it is empty.
        if (houseId.isEmpty()) {
            mutableViewState.update {
                ViewModelResult.Failure.forEvent(
                    errorMessage = "",
                    cause = ChooseHouseError.WrongIdError
                )
            }
            return@launch
        } else {
            mutableViewState.update {
                ViewModelResult.Success.forEvent(
                    value = ContinueWithHouse(houseId, houseName)
                )
            }
        }
    }
}
