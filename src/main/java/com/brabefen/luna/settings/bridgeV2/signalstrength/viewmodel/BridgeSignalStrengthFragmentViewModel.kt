/*
 * Loads a lock from the local database when the view model is created, reads its bridge's
 * capabilities and model, and publishes them as an initialization result. A later call to
 * getRemoteData fetches the bridge status and publishes an offline state, formatted signal values
 * or a failure message, all through the same LiveData. getRemoteData reads the lock and the
 * isMultiDevice flag that the init coroutine sets, so it should only run after the initialization
 * success has arrived.
 */
package com.brabefen.luna.settings.bridgeV2.signalstrength.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.R
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository
import com.brabefen.luna.settings.bridgeV2.repo.BridgeSettingRepository
import com.brabefen.luna.settings.bridgeV2.setting.viewmodel.BridgeSettingFragmentViewModel
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

/**
 * The lock and bridge ids are supplied at runtime by the assisted factory, and Hilt injects the
 * other dependencies. Repository calls run on the injected IO dispatcher.
 */
@HiltViewModel(assistedFactory = BridgeSignalStrengthFragmentViewModelFactory::class)
class BridgeSignalStrengthFragmentViewModel @AssistedInject constructor(
    application: Application,
    @Assisted("lockId") val lockId: String,
    @Assisted("bridgeId") val bridgeId: String,
    val lockRepository: LockRepository,
    val bridgeSettingRepository: BridgeSettingRepository,
    val bridgeCapabilitiesRepository: BridgeCapabilitiesRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher) : AndroidViewModel(application) {


    companion object { private val logger = LoggerFactory.getLogger(BridgeSettingFragmentViewModel::class.java.simpleName) }

    /**
     * Only this class writes the mutable backing field; observers get the read-only viewState.
     */
    private val _viewState = MutableLiveData<ViewModelResult<ViewState>>()

    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = _viewState

    /**
     * The init properties are published as an initialization result, and the other states are
     * published as events.
     */
    sealed class ViewState {
        data class BridgeSignalInitProperties(val isMultiDevice: Boolean, val isCancri: Boolean): ViewState()
        /**
         * bleSignal is null for bridges that support more than one device.
         */
        data class BridgeSignalStrengthValue(val wifiSignal: String, val wifiSNR: String, val bleSignal: String?): ViewState()

        object BridgeOfflineState: ViewState()
    }
    /**
     * This flag stays false unless the capabilities call succeeds and reports more than one
     * supported device. It is written on the dispatcher and read later by getRemoteData.
     */
    private var isMultiDevice = false

    /**
     * These are assigned only when the lock is found, so they stay unset after a "lock not found"
     * failure. Calling getRemoteData before they are set makes the lock access throw.
     */
    private lateinit var bridge: Bridge
    private lateinit var lock: Lock

    init {
        loadInitialState()
    }



    /**
     * The reading is inserted into a string resource. For example, -60 is at least -65, so it gets
     * the good text with -60, while -70 gets the poor text.
     */
    fun formatSignalStrength(ssi : Int) : String{
        // values of -65 and above count as a good signal
        return if (ssi >= -65){
            getApplication<Application>().resources.getString(R.string.bridge_setting_signal_good).format(ssi)
        } else {
            getApplication<Application>().resources.getString(R.string.bridge_setting_signal_poor).format(ssi)
        }
    }

    fun loadInitialState() {
        // setValue runs synchronously, so observers see Processing before any result is posted
        // from the background coroutine.
        this._viewState.value = ViewModelResult.Processing.Factory.forInitialization(0f)
        viewModelScope.launch(dispatcher) {
            val newLock = lockRepository.lockFromDB(lockId)
            if(newLock == null) {
                logger.error("lock not found")
                // postValue is needed here because this code runs on the IO dispatcher rather than
                // the main thread.
                this@BridgeSignalStrengthFragmentViewModel._viewState.postValue(ViewModelResult.Failure.Factory.forEvent("lock not found"))
                return@launch
            }
            this@BridgeSignalStrengthFragmentViewModel.lock = newLock
            this@BridgeSignalStrengthFragmentViewModel.bridge = lock.bridge

            logger.info("bridge from db, bridge serial number is ${bridge.serial}")
            when (val bridgeCapabilities = bridgeCapabilitiesRepository.getBridgeCapabilities(bridge.serial)) {
                is AuResult.Success -> {
                    // For example, 1 supported device gives false and 2 gives true.
                    isMultiDevice = (bridgeCapabilities.value.numberOfDevicesSupported > 1)
                }
                is AuResult.Failure -> {
                    logger.error("get bridge capabilities error ${bridgeCapabilities.error.message}")
                    // When capabilities can't be read, the bridge is treated as single-device, so
                    // a BLE value will be shown.
                    isMultiDevice = false
                }
            }
            val isCancri = bridge.model == Bridge.Model.CANCRI
            this@BridgeSignalStrengthFragmentViewModel._viewState.postValue(ViewModelResult.Success.Factory.forInitialization(ViewState.BridgeSignalInitProperties(isMultiDevice, isCancri)))
        }
    }

    fun getRemoteData() {
        viewModelScope.launch(dispatcher) {
            val value = bridgeSettingRepository.getRemoteData(lock, Bridge.BridgeOperation.STATUS, true, false)
            if (value is AuResult.Success) {
                // An offline bridge ends the call here, so no signal values are published.
                if(value.value.isBridgeOffline) {
                    this@BridgeSignalStrengthFragmentViewModel._viewState.postValue(ViewModelResult.Success.Factory.forEvent(ViewState.BridgeOfflineState))
                    return@launch
                }
                when {
                    // Multi-device bridges publish only the Wi-Fi values and leave bleSignal null.
                    isMultiDevice -> { _viewState.postValue(ViewModelResult.Success.Factory.forEvent(ViewState.BridgeSignalStrengthValue(
                        wifiSignal = formatSignalStrength(value.value.wifiRSSI),
                        wifiSNR = formatSignalStrength(value.value.wifiSNR),
                        bleSignal = null
                    )))

                    }
                    else -> _viewState.postValue(ViewModelResult.Success.Factory.forEvent(ViewState.BridgeSignalStrengthValue(
                        wifiSignal = formatSignalStrength(value.value.wifiRSSI),
                        wifiSNR = formatSignalStrength(value.value.wifiSNR),
                        bleSignal = formatSignalStrength(value.value.bleRSSI)
                    )))
                }

            } else {
                // A result that is neither Success nor Failure publishes nothing.
                if (value is AuResult.Failure) {
                    this@BridgeSignalStrengthFragmentViewModel._viewState.postValue(ViewModelResult.Failure.Factory.forEvent(value.error.message))
                }
            }
        }

    }

}
