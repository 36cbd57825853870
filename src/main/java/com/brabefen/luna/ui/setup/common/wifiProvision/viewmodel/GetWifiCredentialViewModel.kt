/*
 * Backs the Wi-Fi network picker. It starts scans through WifiScanManagerDelegate, turns the
 * filtered results into list rows, and publishes those rows with a view state through one
 * MutableLiveData that the screen and the recycler both observe. At construction, loadCapabilities
 * runs on the injected dispatcher and decides whether 5 GHz networks are hidden. Callers register
 * the broadcast (which also starts a scan), may call startScan to rescan, and unregister when
 * finished. Delegate errors become Failure or Processing states, and a row click emits the
 * selected WifiScanResult tagged with WIFI_SELECTED_ACTION.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel

import android.app.Application
import android.net.wifi.ScanResult
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.capability.WiFiFrequency
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.orchestra.util.recycler.BaseRecyclerFragment.ListContainer
import com.brabefen.luna.orchestra.util.recycler.UserAction
import com.brabefen.luna.orchestra.util.recycler.UserActionObserver
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.util.IRecyclerDataObservable
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository
import com.brabefen.luna.ui.setup.common.wifiProvision.model.SIGNAL
import com.brabefen.luna.ui.setup.common.wifiProvision.model.WifiResultIdentifier
import com.brabefen.luna.ui.setup.common.wifiProvision.model.WifiScanResult
import com.brabefen.luna.ui.setup.common.wifiProvision.wifiUtil.WifiScanManagerDelegate
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.wifi.WifiUtil
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The connectedDevice is supplied through the assisted factory when the view model is created; the
 * other dependencies are injected.
 */
@HiltViewModel(assistedFactory = GetWifiCredentialViewModelFactory::class)
class GetWifiCredentialViewModel @AssistedInject constructor(application: Application,
                                                            @Assisted private val connectedDevice: ConnectedDevice,
                                                            val lockRepository: LockRepository,
                                                            val bridgeCapabilitiesRepository: BridgeCapabilitiesRepository,
                                                            @IODispatcher val dispatcher: CoroutineDispatcher) :
        AndroidViewModel(application),
        IRecyclerDataObservable<ListContainer<ListItemModel<WifiResultIdentifier, WifiScanResult>>>,
        UserActionObserver<WifiResultIdentifier, WifiScanResult>, WifiScanManagerDelegate.OnWifiScanResultReceived {

    /**
     * Pairs the screen state with the rows. Because it implements ListContainer, one value can
     * feed both the screen and the recycler.
     */
    data class CoreData(
            val viewState: ViewModelResult<Unit>,
            override val list: List<ListItemModel<WifiResultIdentifier, WifiScanResult>>
    ) : ListContainer<ListItemModel<WifiResultIdentifier, WifiScanResult>>

    val viewState: LiveData<CoreData>
        get() = viewStateWithScanResult

    /**
     * The view model starts in Processing for initialization, so startScan returns early until the
     * first result or error replaces this state.
     */
    var viewStateWithScanResult: MutableLiveData<CoreData> = MutableLiveData(CoreData(ViewModelResult.Processing.forInitialization(), emptyList()))

    /**
     * The recycler gets the same LiveData instance as viewState. The cast is unchecked because
     * LiveData is invariant in its type, even though CoreData is a ListContainer.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getRecyclerDataObservable(): LiveData<ListContainer<ListItemModel<WifiResultIdentifier, WifiScanResult>>> =
        viewStateWithScanResult as LiveData<ListContainer<ListItemModel<WifiResultIdentifier, WifiScanResult>>>

    /**
     * The delegate calls back into this object: results arrive in wifiScanResultReceived and
     * errors in handleWifiScanState.
     */
    val wifiChecker = WifiScanManagerDelegate(application, this)

    private var wifiFrequencies: MutableList<WiFiFrequency> = mutableListOf()

    /**
     * Stays false until loadCapabilities finishes, so any results processed before then still
     * include 5 GHz networks.
     */
    private var excludes5GHz = false

    override fun handleWifiScanState(error: WifiScanManagerDelegate.WifiScanErrorType) {
        handleScanError(error)
    }


    /**
     * A click returns a one-shot LiveData holding (WIFI_SELECTED_ACTION, row data). A modification
     * throws because network names cannot be edited.
     */
    override fun onUserAction(item: ListItemModel<WifiResultIdentifier, WifiScanResult>, userAction: UserAction<WifiResultIdentifier>): LiveData<Pair<Int, Any?>> {
        return when (userAction) {
            is UserAction.Click -> {
               MutableLiveData(Pair( WIFI_SELECTED_ACTION,item.data))
            }

            is UserAction.Modification<*, *> -> {
                throw IllegalStateException("User can not modify network name")
            }
        }
    }

    /**
     * Starts a scan right away without checking the current state, unlike startScan.
     */
    fun registerBroadCast() {
        wifiChecker.registerBroadCast()
        wifiChecker.startWifiScan()
    }

    /**
     * Skips the call while any Processing state is showing, including the initial one. Otherwise
     * it posts Processing with an empty list, which clears the rows before the new scan.
     */
    fun startScan() {
        if (viewStateWithScanResult.value?.viewState is ViewModelResult.Processing) {
            LOG.debug("wifi scanning now, so return")
            return
        }
        viewStateWithScanResult.postValue(CoreData(ViewModelResult.Processing.forEvent(), emptyList()))
        viewModelScope.launch(dispatcher) {
            wifiChecker.startWifiScan()
        }
    }

    fun unRegisterBroadCast() {
        wifiChecker.unRegisterBroadCast()
    }

    override fun wifiScanResultReceived(scanResult: List<ScanResult>) {
        processScanResults(scanResult)
    }

    /**
     * Filters, de-duplicates and maps raw results, then replaces the whole row list with a Success
     * state. postValue lets this run off the main thread.
     */
    private fun processScanResults(scanResult: List<ScanResult>) {
        val wifiResultListItems = ArrayList<ListItemModel<WifiResultIdentifier, WifiScanResult>>()

        // Drop excluded 5 GHz networks, hidden SSIDs and device hotspots
        val newScanResult = scanResult.filter {
            // When excludes5GHz is set, anything above 2495 MHz is dropped. For example, 5180 is
            // removed and 2437 is kept.
            val frequencyAllowed = if (excludes5GHz) !(it.frequency > TWO_DOT_FOUR_GHZ_END_VALUE) else true
            val advertised = it.SSID.isNotEmpty()
            val notDeviceHotspot = !BrabeFenUtils.containsAugustDevice(it.SSID)
            frequencyAllowed && advertised && notDeviceHotspot
        }

        val refinedScanResult = WifiUtil.removeDuplicateResults(newScanResult)

        // Parse result to wifiScanResult list
        for (item in refinedScanResult) {
            // The comparison is strict, so -55 dBm gives HIGH and exactly -60 dBm gives LOW.
            val signalStrength = if (item.level > SIGNAL_STRENGTH_THRESHOLD) SIGNAL.HIGH else SIGNAL.LOW
            val wifiResultListItem = ListItemModel(
                    type = WIFI_SELECTED_ACTION,
                    identifier = WifiResultIdentifier.ID_WIFI_RESULT,
                    data = WifiScanResult(
                            ssidName = item.SSID,
                            signal = signalStrength,
                            isOpenNetwork = !BrabeFenUtils.getScanResultSecurity(item),
                            networkSecurityType = item.capabilities
                    )
            )
            wifiResultListItems.add(wifiResultListItem)
        }

        // Call back
        val newValue = CoreData(ViewModelResult.Success.forEvent(Unit), wifiResultListItems)
        viewStateWithScanResult.postValue(newValue)
    }

    /**
     * Maps each delegate error to the state the screen shows. Each Failure carries a message, the
     * number 5 and the error type.
     */
    private fun handleScanError(errorType: WifiScanManagerDelegate.WifiScanErrorType) {
        when (errorType) {
            WifiScanManagerDelegate.WifiScanErrorType.LOCATION_DISABLED -> {
                viewStateWithScanResult.postValue(CoreData(
                        ViewModelResult.Failure.forEvent(
                                "Location is disabled",
                                5,
                                WifiScanManagerDelegate.WifiScanErrorType.LOCATION_DISABLED
                        ),
                        emptyList())
                )
            }
            WifiScanManagerDelegate.WifiScanErrorType.WIFI_SCAN_FAILED -> {
                // While the state is already Processing, a scan failure is not posted and the
                // Processing state stays.
                if (!isProcessing()) viewStateWithScanResult.postValue(CoreData(
                        ViewModelResult.Failure.forEvent(
                                "Unable to scan",
                                5,
                                WifiScanManagerDelegate.WifiScanErrorType.WIFI_SCAN_FAILED
                        ),
                        emptyList())
                )
            }
            WifiScanManagerDelegate.WifiScanErrorType.WIFI_SCAN_IN_PROCESS -> {
                viewStateWithScanResult.postValue(CoreData(ViewModelResult.Processing.forEvent(), emptyList()))
            }
            WifiScanManagerDelegate.WifiScanErrorType.WIFI_DISABLED -> {
                viewStateWithScanResult.postValue(CoreData(
                        ViewModelResult.Failure.forEvent(
                                "Wifi is disabled",
                                5,
                                WifiScanManagerDelegate.WifiScanErrorType.WIFI_DISABLED
                        ),
                        emptyList())
                )
            }
        }
    }

    /**
     * Reads the current LiveData value, so a value posted but not yet dispatched is not seen here.
     */
    private fun isProcessing(): Boolean {
        return viewStateWithScanResult.value?.viewState is ViewModelResult.Processing
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(GetWifiCredentialViewModel::class.java)

        /**
         * Upper bound in MHz of the 2.4 GHz band. Any frequency above it counts as 5 GHz in
         * processScanResults.
         */
        const val TWO_DOT_FOUR_GHZ_END_VALUE = 2495
        /**
         * Signal level in dBm above which a network is shown as HIGH.
         */
        const val SIGNAL_STRENGTH_THRESHOLD = -60
        /**
         * Used both as the row type of every scan item and as the action code emitted on click.
         */
        const val WIFI_SELECTED_ACTION = 1

    }

    /**
     * This block runs after the property initializers declared above it, so the LiveData and
     * wifiFrequencies already exist when loadCapabilities posts or writes.
     */
    init {
        viewModelScope.launch(dispatcher) {
            loadCapabilities()
        }
    }

    /**
     * Only two device kinds are handled, and for any other kind excludes5GHz stays false. For a
     * BLE-connected lock, the stored lock's capabilities decide. For a Wi-Fi-connected device, the
     * bridge's reported capabilities decide.
     */
    suspend fun loadCapabilities() {
        when {
            connectedDevice is ConnectedDevice.BleLocalWifiRemote -> {
                when (connectedDevice.type) {
                    ConnectedDeviceType.LOCK -> {
                        // If no stored lock is found, a Failure for initialization is posted
                        // instead and excludes5GHz is left unchanged.
                        lockRepository.lockFromDB(connectedDevice.id)?.let { lock ->
                            lock.capabilities?.wifiFrequencies?.let { wifiFrequencies.addAll(it) }
                            // 5 GHz is excluded only when the app feature flag lacks integrated 5
                            // GHz support and the lock does not list WLAN_5_0. For example, with
                            // the flag off and a lock without WLAN_5_0, the result is true.
                            excludes5GHz = !AppFeaturesModel.isIntegratedWifiSupport5GHz() &&
                                    !(this.wifiFrequencies.contains(WiFiFrequency.WLAN_5_0) ||
                                            wifiFrequencies.contains(WiFiFrequency.WLAN_5_0))
                        } ?: run {
                            viewStateWithScanResult.postValue(
                                    CoreData(
                                            ViewModelResult.Failure.forInitialization(
                                                    "Expection lock capabilities. Can not get it wihtout lock."
                                            ), emptyList()
                                    )
                            )
                        }
                    }
                    else -> {
                    }
                }

            }

            connectedDevice is ConnectedDevice.WifiLocalWifiRemote -> {
                // If fetching the bridge capabilities fails, the failure is logged and treated as
                // no 5 GHz support.
                val is5GHzSupported = when(val bridgeCap =  bridgeCapabilitiesRepository.getBridgeCapabilities(connectedDevice.serialNumber)){
                    is AuResult.Success -> {
                        bridgeCap.value.support5GHZ()
                    }
                    is AuResult.Failure -> {
                        LOG.warn("get bridge capabilities error ${bridgeCap.error}")
                        false
                    }
                }
                // A lock never excludes 5 GHz here, while a VENUS device excludes it unless the
                // bridge reports support.
                excludes5GHz = when(connectedDevice.type){
                    ConnectedDeviceType.LOCK -> false
                    ConnectedDeviceType.VENUS -> !is5GHzSupported
                }
            }

        }

    }
}
