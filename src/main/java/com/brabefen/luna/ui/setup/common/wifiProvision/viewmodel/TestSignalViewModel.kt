/*
 * Runs signal-strength tests for a connected device during Wi-Fi setup, through one of two flows
 * chosen at construction. In the legacy flow, each test posts a Fetching event to viewState and
 * then collects strengths. A LOCK then shows its Wi-Fi result. A VENUS checks BLE and Wi-Fi
 * together, shows BLE, and continueInvoked then steps to Wi-Fi and completion. In the optimized
 * flow, the UI calls analyzeCurrentSignal and analyzeNextSignal, and each test writes its message
 * and result into uiState. Both flows create a fresh collector from the same deviceInfo, and their
 * callbacks run on the IO dispatcher.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.setupWifi.TestSignalMessage
import com.brabefen.luna.ui.setup.setupWifi.TestSignalResult
import com.brabefen.luna.ui.setup.setupWifi.TestSignalsUiState
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.NetworkConnectionListener
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.wifi.setup.ConnectedDeviceSetupFactory
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.status.signal.ConnectionType
import com.brabefen.luna.wifi.setup.status.signal.IConnectionSignalStrength
import com.brabefen.luna.wifi.setup.status.signal.SignalQuality
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The three assisted values (device, flow choice and signal types to test) come from the assisted
 * factory at creation. The dispatcher, factory, repositories and listener are injected.
 */
@HiltViewModel(assistedFactory = TestSignalViewModelFactory::class)
class TestSignalViewModel @AssistedInject constructor(
    @Assisted val connectedDevice: ConnectedDevice,
    @Assisted val isOptimizedFlow: Boolean,
    @Assisted val signalTypes: List<SIGNAL_TYPE>,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val setupFactory: ConnectedDeviceSetupFactory,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val lockRepository: LockRepository,
    private val networkConnectionListener: NetworkConnectionListener
) : ViewModel() {

    /**
     * Names the link being measured: LOCK_ROUTER for a LOCK device, CONNECT_LOCK for the VENUS BLE
     * step and CONNECT_ROUTER for the VENUS Wi-Fi step.
     */
    enum class SIGNAL_BETWEEN {
        LOCK_ROUTER, CONNECT_ROUTER, CONNECT_LOCK
    }

    enum class SIGNAL_TYPE {
        WIFI, BLE
    }

    /**
     * Built once, so every collector in both flows measures the same device and lock pairing.
     */
    private val deviceInfo: DeviceInfo = setupFactory.newDeviceInfo(connectedDevice, connectedDevice.associatedLockId)
    /**
     * Holds the map from the last successful legacy collection. It stays null until then, retest
     * clears it, and the optimized tests never write it.
     */
    private var signalStrengths: Map<ConnectionType, IConnectionSignalStrength>? = null
    /**
     * Records which signal the legacy flow last showed. advanceSignalFlow reads it to decide
     * whether a Wi-Fi step is still due.
     */
    private var currentSignalType: SIGNAL_TYPE? = null

    /**
     * Every change goes through update with copy, so each write replaces the whole state
     * atomically.
     */
    val mutableUiState = MutableStateFlow(TestSignalsUiState.initState(connectedDevice, signalTypes))
    val uiState = mutableUiState.asStateFlow()

    @Suppress("PrivatePropertyName")
    private val mutableViewState = MutableLiveData<ViewModelResult<TestSignalViewState>>()
    /**
     * Exposes the legacy event stream as read-only LiveData.
     */
    val viewState: LiveData<ViewModelResult<TestSignalViewState>>
        get() = mutableViewState

    /**
     * The optimized flow only loads images here and waits for the UI to start a test. The legacy
     * flow starts measuring right away.
     */
    init {
        if (isOptimizedFlow) {
            fetchDeviceResources()
        } else {
            startSignalTest()
        }
    }

    fun handleQuitConfirmation(isShow: Boolean) {
        mutableUiState.update { it.copy(isShowQuitConfirmation = isShow) }
    }

    /**
     * Clears the cached map first, so a failed retest cannot leave old strengths for
     * advanceSignalFlow to show.
     */
    fun retestInvoked(){
        if(signalStrengths != null){
            signalStrengths = null
        }
        startSignalTest()
    }

    /**
     * Each call creates a new collector and launches one collection on the IO dispatcher. On
     * error, a failure event with code 1 is posted. On success, the map is cached and the device
     * type picks the next step. Types other than LOCK and VENUS get nothing further.
     */
    private fun configureSignalTest() {
        val signalStrengthCollector = setupFactory.newSignalStrengthCollector(deviceInfo)

        viewModelScope.launch(dispatcher) {

            signalStrengthCollector.collect()
                .doOnError {
                    mutableViewState.postValue(
                        ViewModelResult.Failure.forEvent(
                            "Failure To Fetch At the Moment.",
                            1
                        )
                    )
                }
                .doOnSuccess {
                    signalStrengths = it
                    when (connectedDevice.type) {
                        ConnectedDeviceType.LOCK -> {
                            postWifiSignalReceived()
                            currentSignalType = SIGNAL_TYPE.WIFI
                        }
                        ConnectedDeviceType.VENUS -> {
                            evaluateSignalQuality()
                        }
                        else -> {
                        }
                    }

                }
        }
    }

    /**
     * Passes only when both Wi-Fi and BLE are GOOD or OKAY, and a missing entry gives null, which
     * fails. For example, Wi-Fi GOOD with BLE POOR posts the failure event. currentSignalType is
     * set to BLE even on failure, so a later continue still moves to the Wi-Fi step.
     */
    private fun evaluateSignalQuality() {
        currentSignalType = SIGNAL_TYPE.BLE
        val wifiSignalQuality = signalStrengths?.get(ConnectionType.WIFI)?.signalQuality
        val bleSignalQuality = signalStrengths?.get(ConnectionType.BLE)?.signalQuality


        if ((wifiSignalQuality == SignalQuality.GOOD || wifiSignalQuality == SignalQuality.OKAY)

            && (bleSignalQuality == SignalQuality.GOOD || bleSignalQuality == SignalQuality.OKAY)
        ) {
            postBleSignalReceived()
        } else {
            mutableViewState.postValue(
                ViewModelResult.Failure.forEvent("Signal Not Good at the moment.", 1)
            )
        }
    }

    /**
     * postValue is used because callers run on the IO dispatcher. If the map has no Wi-Fi entry,
     * nothing is posted, but currentSignalType still becomes WIFI.
     */
    private fun postWifiSignalReceived() {
        currentSignalType = SIGNAL_TYPE.WIFI
        signalStrengths?.get(ConnectionType.WIFI)?.run {
            mutableViewState.postValue(
                ViewModelResult.Success.forEvent(
                    TestSignalViewState.SignalReceived(
                        SIGNAL_TYPE.WIFI,
                        connectedDevice.type,
                        this.signalQuality,
                        this.signalStrength
                    )
                )
            )
        }
    }

    /**
     * Mirrors postWifiSignalReceived for the BLE entry. It only reads the cached map and never
     * triggers a new measurement.
     */
    private fun postBleSignalReceived() {
        currentSignalType = SIGNAL_TYPE.BLE
        signalStrengths?.get(ConnectionType.BLE)?.run {
            mutableViewState.postValue(
                ViewModelResult.Success.forEvent(
                    TestSignalViewState.SignalReceived(
                        SIGNAL_TYPE.BLE,
                        connectedDevice.type,
                        this.signalQuality,
                        this.signalStrength
                    )
                )
            )
        }
    }

    /**
     * Maps LOCK to LOCK_ROUTER and VENUS to CONNECT_LOCK. Any other type posts a failure and
     * returns before a Fetching event is sent.
     */
    private fun postFetchingState() {
        val connectionType = when (connectedDevice.type) {
            ConnectedDeviceType.LOCK -> {
                SIGNAL_BETWEEN.LOCK_ROUTER
            }
            ConnectedDeviceType.VENUS -> {
                SIGNAL_BETWEEN.CONNECT_LOCK
            }
            else -> {
                mutableViewState.postValue(
                    ViewModelResult.Failure.forEvent(
                        "We do not support other device Signal Strength at this time."
                    )
                )
                return
            }
        }

        mutableViewState.postValue(
            ViewModelResult.Success.forEvent(
                TestSignalViewState.Fetching(connectionType)
            )
        )
    }

    /**
     * Fetching is posted before collection starts, so the loading state is queued ahead of any
     * result.
     */
    private fun startSignalTest() {
        postFetchingState()
        configureSignalTest()

    }

    /**
     * A LOCK has a single Wi-Fi step, so continuing completes at once. A VENUS may still have a
     * Wi-Fi step pending.
     */
    fun continueInvoked() {
        when (connectedDevice.type) {
            ConnectedDeviceType.LOCK -> {
                mutableViewState.postValue(
                    ViewModelResult.Success.forEvent(
                        TestSignalViewState.TestSignalCompleted(connectedDevice)
                    )
                )
            }
            ConnectedDeviceType.VENUS -> {
                advanceSignalFlow()
            }
            else -> {}
        }
    }

    /**
     * After BLE, the Wi-Fi result from the cached map is shown with no new measurement, and
     * currentSignalType becomes WIFI. For a VENUS, init shows BLE, the first continue shows Wi-Fi,
     * and the second posts TestSignalCompleted.
     */
    private fun advanceSignalFlow() {
        when (currentSignalType) {
            SIGNAL_TYPE.BLE -> {
                mutableViewState.postValue(
                    ViewModelResult.Success.forEvent(
                        TestSignalViewState.Fetching(SIGNAL_BETWEEN.CONNECT_ROUTER)
                    )
                )
                postWifiSignalReceived()
            }
            else -> {
                // Wi-Fi already tested, or nothing tested yet: the signal test is done
                mutableViewState.postValue(
                    ViewModelResult.Success.forEvent(
                        TestSignalViewState.TestSignalCompleted(connectedDevice)
                    )
                )
            }
        }

    }

    /**
     * These are the events of the legacy flow, each wrapped in a ViewModelResult and posted to
     * viewState.
     */
    sealed class TestSignalViewState {

        data class TestSignalCompleted(val connectedDevice: ConnectedDevice) : TestSignalViewState()

        /**
         * Tells the UI which link is being measured while results are pending.
         */
        data class Fetching(val signalBetween: SIGNAL_BETWEEN) : TestSignalViewState()

        /**
         * Carries the collector's quality bucket and its raw strength value for display.
         */
        data class SignalReceived(
            val type: SIGNAL_TYPE,
            val deviceType: ConnectedDeviceType,
            val quality: SignalQuality,
            val signalStrength: Int
        ) : TestSignalViewState()

    }

    /**
     * Runs both lookups in order in one coroutine: first the device's product image by serial
     * number, then the associated lock's image. A failed result leaves the URL unchanged, while a
     * success with no mainImageUrls sets it to null.
     */
    private fun fetchDeviceResources() {
        viewModelScope.launch(dispatcher) {
            deviceResourceRepository.getDeviceResourcesCoroutine(universalDeviceId = null,
                serialNumber = connectedDevice.serialNumber,
                hostHardwareId = null).also { auResult ->
                if (auResult is AuResult.Success) {
                    mutableUiState.update {
                        it.copy(
                            productImageUrl = auResult.value.mainImageUrls?.productImage
                        )
                    }
                } else if (auResult is AuResult.Failure) { }
            }

            // The lock lookup is skipped when there is no associated lock id or the lock is not in
            // the local database. Otherwise the lock's own serial is used for the second request.
            connectedDevice.associatedLockId?.let { vaultId ->
                lockRepository.lockFromDB(vaultId)?.let { lock ->
                    deviceResourceRepository.getDeviceResourcesCoroutine(
                        universalDeviceId = null,
                        serialNumber = lock.serial,
                        hostHardwareId = null
                    ).also { auResult ->
                        if (auResult is AuResult.Success) {
                            mutableUiState.update {
                                it.copy(
                                    associatedLockImageUrl = auResult.value.mainImageUrls?.productImage)
                            }
                        } else if (auResult is AuResult.Failure) { }

                    }
                }
            }
        }

    }

    /**
     * Dispatches on the link currently held in uiState. The BLE link runs the BLE test, and either
     * router link runs the Wi-Fi test.
     */
    fun analyzeCurrentSignal() {
        when (mutableUiState.value.signalBetween) {
            SIGNAL_BETWEEN.CONNECT_LOCK -> {
                testBleSignal()
            }
            SIGNAL_BETWEEN.CONNECT_ROUTER,SIGNAL_BETWEEN.LOCK_ROUTER -> {
                testWifiSignal()
            }
        }
    }

    /**
     * Advances once the current result has been seen. For example, with signalTypes [BLE, WIFI],
     * CONNECT_LOCK moves to CONNECT_ROUTER and tests Wi-Fi, and the next call marks the flow
     * completed. Without WIFI, the flow completes right after BLE.
     */
    fun analyzeNextSignal() {
        when (mutableUiState.value.signalBetween) {
            SIGNAL_BETWEEN.CONNECT_LOCK -> {
                if (signalTypes.contains(SIGNAL_TYPE.WIFI)) {
                    mutableUiState.update { it.copy(
                        signalBetween = SIGNAL_BETWEEN.CONNECT_ROUTER
                    )}
                    analyzeCurrentSignal()
                } else {
                    mutableUiState.update { it.copy(isCompleted = true) }
                }
            }
            SIGNAL_BETWEEN.CONNECT_ROUTER , SIGNAL_BETWEEN.LOCK_ROUTER-> {
                mutableUiState.update { it.copy(isCompleted = true) }
            }
        }

    }

    /**
     * Clears the old result and the network-error flag before launching, so the UI shows
     * analyzing. On error, the network error is shown only when the listener reports no
     * connection. On success, only the BLE entry is read, and a missing entry leaves the analyzing
     * state in place.
     */
    private fun testBleSignal() {
        mutableUiState.update {
            it.copy(
                type = SIGNAL_TYPE.BLE,
                message = TestSignalMessage.ANALYZING_BLE,
                result = null,
                isShowNetworkError = false
            )
        }

        // A new collector is created for each test, so retries start a fresh collection.
        val  signalStrengthCollector = setupFactory.newSignalStrengthCollector(deviceInfo)

        viewModelScope.launch(dispatcher)  {
            signalStrengthCollector.collect()
                .doOnError {
                    mutableUiState.update {
                            it.copy(
                                message = TestSignalMessage.RESULT_FAILED,
                                result = TestSignalResult.FAILED,
                                isShowNetworkError = !networkConnectionListener.isCurrentlyConnected()
                            )
                    }
                }
                .doOnSuccess { map ->
                    map[ConnectionType.BLE]?.run {
                        // GOOD and OKAY both map to a GOOD result, and POOR and VERY_POOR both map
                        // to POOR.
                        when (this.signalQuality) {
                            SignalQuality.GOOD, SignalQuality.OKAY -> {
                                mutableUiState.update {
                                    it.copy(
                                        message = TestSignalMessage.RESULT_BLE_GOOD,
                                        result = TestSignalResult.GOOD
                                    )
                                }
                            }
                            SignalQuality.VERY_POOR, SignalQuality.POOR -> {
                                mutableUiState.update {
                                    it.copy(
                                        message = TestSignalMessage.RESULT_BLE_POOR,
                                        result = TestSignalResult.POOR
                                    )
                                }
                            }
                        }

                    }
                }

        }
    }

    /**
     * Same sequence as testBleSignal, but it reads the Wi-Fi entry and uses the Wi-Fi messages. It
     * does not touch signalStrengths or currentSignalType, so the legacy flow's state is
     * unaffected.
     */
    private fun testWifiSignal() {
        mutableUiState.update {
            it.copy(
                type = SIGNAL_TYPE.WIFI,
                message = TestSignalMessage.ANALYZING_WIFI,
                result = null,
                isShowNetworkError = false
            )
        }

        val  signalStrengthCollector = setupFactory.newSignalStrengthCollector(deviceInfo)

        viewModelScope.launch(dispatcher)  {
            signalStrengthCollector.collect()
                .doOnError {
                    mutableUiState.update {
                        it.copy(
                            message = TestSignalMessage.RESULT_FAILED,
                            result = TestSignalResult.FAILED,
                            isShowNetworkError = !networkConnectionListener.isCurrentlyConnected()
                        )
                    }
                }
                .doOnSuccess { map ->
                    map[ConnectionType.WIFI]?.run {
                        when (this.signalQuality) {
                            SignalQuality.GOOD, SignalQuality.OKAY -> {
                                mutableUiState.update {
                                    it.copy(
                                        message = TestSignalMessage.RESULT_WIFI_GOOD,
                                        result = TestSignalResult.GOOD
                                    )
                                }
                            }
                            SignalQuality.VERY_POOR, SignalQuality.POOR -> {
                                mutableUiState.update {
                                    it.copy(
                                        message = TestSignalMessage.RESULT_WIFI_POOR,
                                        result = TestSignalResult.POOR
                                    )
                                }
                            }
                        }

                    }
                }

        }
    }

    /**
     * Sets only the analyzing message for the current link. It neither clears the previous result
     * nor starts a measurement, which analyzeCurrentSignal does.
     */
    fun prepareAnalyzing() {
        when (mutableUiState.value.signalBetween) {
            SIGNAL_BETWEEN.CONNECT_LOCK -> {
                mutableUiState.update { it.copy(message = TestSignalMessage.ANALYZING_BLE)
                }
            }
            SIGNAL_BETWEEN.CONNECT_ROUTER , SIGNAL_BETWEEN.LOCK_ROUTER-> {
                mutableUiState.update { it.copy(message = TestSignalMessage.ANALYZING_WIFI)
                }
            }
        }
    }
}
