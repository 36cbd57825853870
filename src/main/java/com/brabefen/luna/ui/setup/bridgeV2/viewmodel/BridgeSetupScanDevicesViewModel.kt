/*
 * Scans nearby Wi-Fi networks for bridge access points and reports the outcome to the UI as
 * one-shot ViewState events through LiveData. A scan starts as soon as the ViewModel is built, and
 * empty results in that first scan are turned into an error so the retry logic runs again.
 * scanDevices keeps only networks whose SSID looks like a bridge and, when an expected serial
 * number is set, only those whose serial matches. It then reports a state based on the number of
 * matches. Scan failures from RxWifiManager are turned into Wi-Fi error states by error code, and
 * getPhoneWifiService turns Wi-Fi on before scanning again.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.analytics.LunaEvent
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType
import com.brabefen.luna.utils.RxWifiManager
import com.brabefen.luna.utils.rx.RetryWithDelay
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing.Factory.forInitialization
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success.Factory.forEvent
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import java.util.concurrent.TimeUnit

/**
 * The bridgeSetupType is supplied through the assisted factory, and every coroutine here is
 * launched on the injected dispatcher.
 */
@HiltViewModel(assistedFactory = BridgeSetupScanDevicesViewModelHiltFactory::class)
class BridgeSetupScanDevicesViewModel @AssistedInject internal constructor(
    val application: Application,
    @Assisted val bridgeSetupType: BridgeSetupType,
    val dispatcher: CoroutineDispatcher
): ViewModel() {

    /**
     * Each state is posted wrapped by forEvent, so observers receive results as events rather than
     * as a persistent value.
     */
    sealed class ViewState {
        object WifiDisabled : ViewState()
        object WifiOtherFailed : ViewState()
        object WifiScanFailed : ViewState()
        object ScanMultipleBridge : ViewState()
        object ScanNotFoundBridge : ViewState()
        object ScanNotFoundMultiDeviceBridge : ViewState()
        object ScanOtherFailed : ViewState()
        data class ScanVenusInfo(val serialNumber: String, val ssid: String, val bssid: String) : ViewState()
        data class ScanMultiDeviceBridgeInfo(val serialNumber: String, val ssid: String, val bssid: String) : ViewState()
    }

    /**
     * NotFound is a Throwable so that it can travel through the Rx error channel, where it can
     * trigger retryWhen and is then handled in subscribe.
     */
    sealed class BridgeError : Throwable() {
        object NotFound : BridgeError()
    }

    /**
     * Holds every scan subscription so that onCleared can cancel any scan still running.
     */
    private val disposables = CompositeDisposable()

    /**
     * Observers see an initialization result at 0f until the first scan posts an event.
     */
    private val viewStateData = MutableLiveData<ViewModelResult<ViewState>>(forInitialization(0f))
    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = viewStateData

    /**
     * Passing true means an empty first scan is retried before it is reported as not found.
     */
    init {
        scanDevices(true)
    }

    // The serial number is the second "-"-separated token of the bridge SSID.
    private fun extractSerialNumber(ssid: String): String? {
        log.debug("Attempting to extract serial number from the bridge ssid is " + ssid)
        // For example, "August Connect-AB12 " splits into two tokens and gives "AB12" after the
        // trim, while an SSID with no dash gives one token, returns null and logs an analytics
        // event on every such call.
        return ssid.split("-")
                .let { if (it.size >= 2) it[1].trim() else null }
                .also {
                    if (it == null) {
                        LunaEvent("ssid-tokenization-failed")
                                .putCustomAttribute("ssid", ssid)
                                .logThis()
                    }
                }
    }

    private fun handleScanError(throwable: Throwable) {
        // Only RxWifiManagerError is given specific Wi-Fi states, and any other throwable becomes
        // ScanOtherFailed.
        when(throwable) {
            is RxWifiManager.RxWifiManagerError -> handleWifiError(throwable)
            else -> viewStateData.postValue(forEvent(ViewState.ScanOtherFailed))
        }
    }

    private fun notifyBridgeNotFound() {
        val bridgeType = bridgeSetupType.bridgeType
        // Coronado and Cancri bridge types get the multi-device not-found state, and all other
        // types get the plain one.
        if (BridgeType.isCoronado(bridgeType) || BridgeType.isCancri(bridgeType)) {
            viewStateData.postValue(forEvent(ViewState.ScanNotFoundMultiDeviceBridge))
        } else {
            viewStateData.postValue(forEvent(ViewState.ScanNotFoundBridge))
        }
    }

    private fun handleWifiError(error: RxWifiManager.RxWifiManagerError) {
        // Codes 0 and 1 have their own states, and any other code falls back to WifiOtherFailed.
        when(error.errorCode) {
            0 -> viewStateData.postValue(forEvent(ViewState.WifiDisabled))
            1 -> viewStateData.postValue(forEvent(ViewState.WifiScanFailed))
            else  -> viewStateData.postValue(forEvent(ViewState.WifiOtherFailed))
        }
    }

    fun getPhoneWifiService() {
        viewModelScope.launch(dispatcher) {
            val wifiManager = application.getSystemService(
                Context.WIFI_SERVICE
            ) as WifiManager

            // Wi-Fi is enabled and the rescan is then started in the same coroutine, with empty
            // results reported right away instead of retried.
            wifiManager.isWifiEnabled = true
            scanDevices(false)
        }
    }

    fun scanDevices(notFoundOnEmpty: Boolean = false) {
        viewModelScope.launch(dispatcher) {
            disposables.add(RxWifiManager.scanNetworks(application.applicationContext)
                .doOnError {
                    log.error("scan wifi error $it")
                    handleScanError(it)
                }.flatMap {
                    val found = ArrayList<Pair<String, String>>()
                    // Any SSID containing "August Connect" also contains "Connect", so in practice
                    // the filter is a "Connect" substring plus an extractable serial.
                    val myBridges = it.filter {
                        (it.SSID.contains("August Connect") || it.SSID.contains("Connect")) && extractSerialNumber(it.SSID) != null
                    }

                    myBridges.forEach {
                        // With no expected serial number, every matching bridge is kept.
                        if (bridgeSetupType.serialNumber == null ||
                                bridgeSetupType.serialNumber == extractSerialNumber(it.SSID)) {
                            found.add(Pair(it.SSID, it.BSSID))
                        }
                    }

                    // Raising NotFound here sends an empty result through retryWhen. Without the
                    // flag, the empty list reaches the map step and is reported as not found
                    // directly.
                    if (notFoundOnEmpty && found.isEmpty()) {
                        log.debug("No venuses found during the wifi scan during mapping")
                        Single.error(BridgeError.NotFound)
                    } else {
                        Single.just(found)
                    }

                }.retryWhen(RetryWithDelay(1, 5, TimeUnit.SECONDS))
                .map{ devices ->
                    when(devices.size) {
                        0 -> notifyBridgeNotFound()
                        1 -> {
                            val dev = devices[0]
                            val bridgeType = bridgeSetupType.bridgeType
                            if (BridgeType.isCoronado(bridgeType) || BridgeType.isCancri(bridgeType)) {
                                viewStateData.postValue(forEvent(
                                    ViewState.ScanMultiDeviceBridgeInfo(
                                        serialNumber = extractSerialNumber(dev.first)!!,
                                        ssid = dev.first,
                                        bssid = dev.second
                                    )
                                ))
                            } else {
                                viewStateData.postValue(forEvent(
                                    ViewState.ScanVenusInfo(
                                        serialNumber = extractSerialNumber(dev.first)!!,
                                        ssid = dev.first,
                                        bssid = dev.second
                                    )
                                ))
                            }
                        }
                        else -> viewStateData.postValue(forEvent(ViewState.ScanMultipleBridge))
                    }
                }.subscribe({}, { error ->
                    if (error is BridgeError.NotFound) notifyBridgeNotFound()
                }))
        }
    }

    override fun onCleared() {
        // Disposing here stops any pending scan or retry from posting after the ViewModel is
        // cleared.
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        private val log = LoggerFactory.getLogger(BridgeSetupScanDevicesViewModel::class.java.simpleName)
    }
}
