/*
 * Drives the bridge registration screen: on creation it loads the lock named by the assisted
 * BridgeSetupType from the local database, then either registers a new bridge or attaches the lock
 * to an existing one. The outcome travels on two channels. uiState is a StateFlow snapshot with
 * connection and error fields, and viewState is LiveData carrying one-shot ViewModelResult events
 * such as success, already registered or max connections. Each run of registerBridge resets
 * uiState and sets a Processing viewState, then works in a coroutine on the injected IO
 * dispatcher. The feature-flagged new-bridge path goes through the connected-device orchestrator
 * and reports only through uiState.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.wifi.setup.ConnectedDeviceSetupFactory
import com.brabefen.luna.wifi.setup.model.BridgeModel
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import java.net.HttpURLConnection
import java.net.UnknownHostException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

import retrofit2.HttpException

@HiltViewModel(assistedFactory = BridgeSetupRegisterViewModelFactory::class)
class BridgeSetupRegisterViewModel @AssistedInject constructor(
    @Assisted val bridgeSetupType: BridgeSetupType,
    val bridgeRepository: BridgeRepository,
    val lockRepository: LockRepository,
    private val connectedDeviceSetupFactory: ConnectedDeviceSetupFactory,
    @IODispatcher val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Assigned from the database inside registerBridge's coroutine before any read;
     * waitForBridgeOnline and the success branch use it, so reaching them before the assignment
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var mLock: Lock

    /**
     * Only this class writes the state, always through update with copy, so fields not named in a
     * change keep their values; observers get the read-only uiState.
     */
    private val mutableUiState =
        MutableStateFlow(BridgeSetupRegisterUiState())
    val uiState: StateFlow<BridgeSetupRegisterUiState> =
        mutableUiState
            .asStateFlow()

    /**
     * Outcomes delivered inside ViewModelResult.Success events; AlreadyRegisterBridge and
     * MaxBridgeConnections come from specific HTTP error codes, not from a successful call.
     */
    sealed class ViewState {
        data class RegisterBridgeSuccess(val bridgeId: String) : ViewState()
        object AlreadyRegisterBridge : ViewState()
        object MaxBridgeConnections : ViewState()
    }

    /**
     * Set with value at the start of registerBridge and with postValue from the IO coroutine
     * afterwards, so the Processing value is in place before any result arrives.
     */
    private val _viewState = MutableLiveData<ViewModelResult<ViewState>>()
    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = _viewState

    /**
     * Registration starts as soon as the ViewModel is created; registerBridge is public so it can
     * be run again.
     */
    init {
        registerBridge()
    }

    /**
     * Registers through the orchestrator built from the device info instead of the repository
     * calls in registerBridge. A null or empty serial number fails early with UNKNOWN_ERROR, and a
     * missing SSID or BSSID becomes an empty string. No viewState event is posted on this path.
     */
    private fun registerNewBridge(setupType: BridgeSetupType.SetupNewBridge) {
        if (setupType.serialNumber.isNullOrEmpty()) {
            mutableUiState.update {
                it.copy(
                    error = BridgeSetupRegisterError.UNKNOWN_ERROR
                )
            }
            return
        }
        val bridge =
            ConnectedDevice.WifiLocalWifiRemote(
                serialNumber = setupType.serialNumber,
                id = null,
                bridgeId = null,
                associatedLockId = setupType.lockId,
                type = ConnectedDeviceType.VENUS,
                ssid = setupType.ssid ?: "",
                bssid = setupType.bssid ?: "",
            )

        val deviceInfo =
            connectedDeviceSetupFactory.newDeviceInfo(bridge, setupType.lockId)

        val registerBridgeResult =
            connectedDeviceSetupFactory
                .newBridgeAssociationOrchestrator(deviceInfo)
                .addConnectedDevice(deviceInfo)

        // Data and errorCode are checked separately, so a single result can both mark the state
        // connected and set an error.
        val registeredDeviceInfo = registerBridgeResult.data
        if (registeredDeviceInfo != null) {
            mutableUiState.update {
                it.copy(
                    isConnected = true,
                    connectedDevice = bridge,
                    deviceInfo = registeredDeviceInfo
                )
            }
        }

        // The error kind is chosen from the exception type, not the code: HttpException gives
        // SERVER_ERROR, UnknownHostException gives NETWORK_ERROR, anything else, including a null
        // error, gives UNKNOWN_ERROR.
        if (registerBridgeResult.errorCode != null) {
            val registerBridgeErrorState =
                when (registerBridgeResult.error) {
                    is HttpException -> BridgeSetupRegisterError.SERVER_ERROR
                    is UnknownHostException -> BridgeSetupRegisterError.NETWORK_ERROR
                    else -> BridgeSetupRegisterError.UNKNOWN_ERROR
                }
            mutableUiState.update {
                it.copy(error = registerBridgeErrorState)
            }
        }
    }

    /**
     * Each branch posts one viewState event and sets one uiState error. For example, a 409
     * HttpException posts an AlreadyRegisterBridge success event yet still leaves uiState with
     * SERVER_ERROR, while an UnknownHostException posts a Failure tagged NETWORK_ERROR_TAG so
     * observers can tell it apart.
     */
    private fun handleRegisterError(error: Throwable) {
        if (error is HttpException) {
            handleHttpError(error)
            mutableUiState.update { it.copy(error = BridgeSetupRegisterError.SERVER_ERROR) }
        } else if (error is UnknownHostException) {
            _viewState.postValue(
                ViewModelResult.Failure.Factory.forEvent(
                    errorMessage = error.message,
                    tag = NETWORK_ERROR_TAG
                )
            )
            mutableUiState.update { it.copy(error = BridgeSetupRegisterError.NETWORK_ERROR) }
        } else {
            _viewState.postValue(ViewModelResult.Failure.Factory.forEvent(errorMessage = error.message))
            mutableUiState.update { it.copy(error = BridgeSetupRegisterError.UNKNOWN_ERROR) }
        }
    }

    /**
     * Maps the HTTP status to a viewState event only; the caller sets the uiState error. Codes
     * other than 409 and 461 become a generic Failure carrying the exception message.
     */
    private fun handleHttpError(error: HttpException) {
        when (error.code()) {
            HttpURLConnection.HTTP_CONFLICT -> {
                _viewState.postValue(
                    ViewModelResult.Success.Factory.forEvent(
                        ViewState.AlreadyRegisterBridge
                    )
                )
            }
            // The bridge has reached its maximum number of connections
            461 -> {
                _viewState.postValue(
                    ViewModelResult.Success.Factory.forEvent(
                        ViewState.MaxBridgeConnections
                    )
                )
            }
            else -> _viewState.postValue(
                ViewModelResult.Failure.Factory.forEvent(
                    errorMessage = error.message
                )
            )
        }
    }

    /**
     * Polls the bridge status up to MAX_RETRIES_FOR_BRIDGE_ONLINE times and returns true on the
     * first successful response that does not report the bridge offline. A failed request or an
     * offline report waits DELAY_BETWEEN_ATTEMPTS_FOR_BRIDGE_ONLINE_MS before the next try,
     * including after the last one, so with 3 tries of 5000 ms a bridge that stays offline returns
     * false after at least 15 seconds.
     */
    private suspend fun waitForBridgeOnline(): Boolean {
        for (i in 1..MAX_RETRIES_FOR_BRIDGE_ONLINE) {
            val statusResult =
                bridgeRepository
                    .getBridgeRemoteData(
                        mLock,
                        Bridge.BridgeOperation.STATUS,
                        keepAlive = false,
                        isSetup = true,
                    )
            if (statusResult is AuResult.Success) {
                val status = statusResult.value as RemoteLockStatus
                if (!status.isBridgeOffline) {
                    return true
                }
            }
            delay(DELAY_BETWEEN_ATTEMPTS_FOR_BRIDGE_ONLINE_MS)
        }
        return false
    }

    /**
     * Only the dialog flag changes; every other field of the state is kept.
     */
    fun handleQuitConfirmation(isShown: Boolean) {
        mutableUiState.update {
            it.copy(
                isShowQuitConfirmation = isShown
            )
        }
    }

    fun registerBridge() {
        // LiveData.value may only be set on the main thread, so this function must be called from
        // it.
        _viewState.value = ViewModelResult.Processing.Factory.forInitialization(0f)

        // Clears any error and connection flag left by a previous attempt before the new one
        // starts; the returned old state is not used.
        mutableUiState.getAndUpdate { state -> BridgeSetupRegisterUiState() }
        viewModelScope.launch(dispatcher) {
            val bridgeSerialNumber = bridgeSetupType.serialNumber
            val lockId = bridgeSetupType.lockId
            val bridgeId = bridgeSetupType.bridgeId

            // Each early exit below posts a Failure event with a fixed message, sets UNKNOWN_ERROR
            // and ends the coroutine.
            if (lockId == null) {
                _viewState.postValue(ViewModelResult.Failure.Factory.forEvent(errorMessage = "lock id is null"))
                mutableUiState.update {
                    it.copy(
                        error = BridgeSetupRegisterError.UNKNOWN_ERROR
                    )
                }
                return@launch
            }
            val lockFromDB = lockRepository.lockFromDB(lockId)
            if (lockFromDB == null) {
                _viewState.postValue(
                    ViewModelResult.Failure.Factory.forEvent(
                        errorMessage = "get lock error from db"
                    )
                )
                mutableUiState.update {
                    it.copy(
                        error = BridgeSetupRegisterError.UNKNOWN_ERROR
                    )
                }
                return@launch
            }
            mLock = lockFromDB

            // With the feature enabled, a new bridge goes through registerNewBridge; existing
            // bridges, and new ones with the feature off, continue to the repository calls.
            if (AppFeaturesModel.isBridgeSetupEnabled() && bridgeSetupType is BridgeSetupType.SetupNewBridge) {
                registerNewBridge(bridgeSetupType)
                return@launch
            }

            // Both branches yield an AuResult whose success value is the bridge response used
            // below. A new bridge is created from its serial number with BridgeModel.CONNECT,
            // while an existing bridge gets the lock added by bridge id.
            val bridgeResult =
                when (bridgeSetupType) {
                    is BridgeSetupType.SetupNewBridge -> {
                        if (bridgeSerialNumber == null) {
                            _viewState.postValue(
                                ViewModelResult.Failure.Factory.forEvent(
                                    errorMessage = "bridge serial number is null"
                                )
                            )
                            mutableUiState.update {
                                it.copy(
                                    error = BridgeSetupRegisterError.UNKNOWN_ERROR
                                )
                            }
                            return@launch
                        }
                        bridgeRepository.createBridge(
                            bridgeSerialNumber,
                            lockId,
                            BridgeModel.CONNECT,
                        )
                    }
                    is BridgeSetupType.SetupExistBridge -> {
                        if (bridgeId == null) {
                            _viewState.postValue(ViewModelResult.Failure.Factory.forEvent(errorMessage = "bridge id is null"))
                            mutableUiState.update {
                                it.copy(
                                    error = BridgeSetupRegisterError.UNKNOWN_ERROR
                                )
                            }
                            return@launch
                        }
                        bridgeRepository.addLockToBridge(bridgeId, lockId)
                    }
                }

            when (bridgeResult) {
                is AuResult.Success -> {
                    val bridgeResponse = bridgeResult.value

                    // The bridge response is applied with mLock before the lock is written back to
                    // the database.
                    bridgeRepository.update(mLock, bridgeResponse)
                    lockRepository.writeToDBAsync(mLock)

                    // For CANCRI bridges only, the success event waits until the bridge reports
                    // online or the retries run out; the result is only logged, so success is
                    // posted either way.
                    if (bridgeSetupType.bridgeType == BridgeType.CANCRI) {
                        val isBridgeOnline = waitForBridgeOnline()
                        logger.debug("is bridge online with retry: $isBridgeOnline")
                    }

                    _viewState.postValue(
                        ViewModelResult.Success.Factory.forEvent(
                            ViewState.RegisterBridgeSuccess(
                                bridgeResponse.id
                            )
                        )
                    )
                    // isConnected is set only after the success event has been posted.
                    mutableUiState.update { state -> state.copy(isConnected = true) }
                }
                is AuResult.Failure -> {
                    // Failures are logged first, then mapped to a viewState event and a uiState
                    // error by handleRegisterError.
                    logger.error("create bridge error ${bridgeResult.error}")
                    handleRegisterError(bridgeResult.error)
                }
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(BridgeSetupScanDevicesViewModel::class.java.simpleName)

        /**
         * Attached to network failure events so observers can pick them out from other failures.
         */
        const val NETWORK_ERROR_TAG = "networkErrorTag"

        /**
         * Together these bound waitForBridgeOnline to 3 status requests with a 5 second pause
         * after each unsuccessful one.
         */
        const val MAX_RETRIES_FOR_BRIDGE_ONLINE = 3
        const val DELAY_BETWEEN_ATTEMPTS_FOR_BRIDGE_ONLINE_MS: Long = 5000
    }
}
