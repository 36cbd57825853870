/*
 * Backs a lock's Matter settings screen by reading the lock once from the local database at
 * construction and caching its serial number, Matter network stacks and the Lock itself, which
 * every later call relies on. Repository lookups for commissioning info, product image and fabric
 * names run on the injected dispatcher and publish into read-only StateFlows. Bluetooth operations
 * each open the managed lock connection, send one command and close it again. Entering
 * commissioning mode chains a Matter reset over Bluetooth, an 8-second wait and the
 * set-commissioning-mode command, while disconnecting runs only the reset step.
 */
package com.brabefen.luna.ui.settings.matter.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.capability.response.deviceCapabilities.NetworkStack
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.matter.extension.isMatterCommissioned
import com.brabefen.luna.ui.settings.matter.model.MatterCommissioningInfo
import com.brabefen.luna.ui.settings.matter.model.toMatterCommissioningInfo
import com.brabefen.luna.ui.settings.matter.repository.MatterRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

import org.slf4j.LoggerFactory

/**
 * The lock id and the connection come from the assisted factory at creation time, and every other
 * dependency is injected.
 */
@HiltViewModel(assistedFactory = MatterViewModelFactory::class)
class MatterViewModel @AssistedInject constructor(
    @Assisted private val lockId: String,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val matterRepository: MatterRepository,
    lockRepository: LockRepository,
    val brandedUrlCreator: BrandedUrlCreator,
    @Assisted private val managedLockConnection: ManagedLockConnection,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Progress of setLockInCommissionMode. Failure carries the error from either Bluetooth step or
     * from the coroutine's exception handler, and Success is set only after both the reset and the
     * commissioning command succeed.
     */
    sealed class CommissioningModeRequestState {
        data object Initial : CommissioningModeRequestState()
        data object Loading : CommissioningModeRequestState()
        data class Failure(val exception: Throwable) : CommissioningModeRequestState()
        data object Success : CommissioningModeRequestState()
    }

    /**
     * Progress of disconnectMatter. Loading is set inside the coroutine, and Failure can also come
     * from the exception handler when a Bluetooth error is thrown rather than returned.
     */
    sealed class DisconnectMatterState {
        data object Initial : DisconnectMatterState()
        data object Loading : DisconnectMatterState()
        data class Failure(val exception: Throwable) : DisconnectMatterState()
        data object Success : DisconnectMatterState()
    }

    /**
     * Success holds the vendor names of the lock's Matter info entries. Failure wraps the error in
     * a ViewModelException with a supplemental code from the default mapper.
     */
    sealed class FabricListState {
        data object Initial : FabricListState()
        data object Loading : FabricListState()
        data class Failure(val exception: ViewModelException) : FabricListState()
        data class Success(val fabricNames: List<String>) : FabricListState()
    }

    /**
     * Overwrites the commissioning state from outside the request flow, and collectors of
     * commissioningModeRequestState see the new value the same way.
     */
    fun updateState(state: CommissioningModeRequestState) {
        mutableCommissioningModeRequestState.value = state
    }

    fun updateDisconnectMatterState(state: DisconnectMatterState) {
        mutableDisconnectMatterState.value = state
    }

    /**
     * Holds the default MatterCommissioningInfo() until getCommissioningInfo succeeds, and a
     * failed lookup leaves it unchanged.
     */
    private val mutableMatterCommissioningInfo: MutableStateFlow<MatterCommissioningInfo> = MutableStateFlow(
        MatterCommissioningInfo(),
    )

    val matterCommissioningInfo: StateFlow<MatterCommissioningInfo> = mutableMatterCommissioningInfo.asStateFlow()

    /**
     * Stays empty until getDeviceResources succeeds, and is set to empty again when the resources
     * have no product image URL.
     */
    private val mutableProductImageUrl: MutableStateFlow<String> = MutableStateFlow("")

    val productImageUrl: StateFlow<String> = mutableProductImageUrl.asStateFlow()

    private val mutableCommissioningModeRequestState: MutableStateFlow<CommissioningModeRequestState> =
        MutableStateFlow(CommissioningModeRequestState.Initial)

    val commissioningModeRequestState: StateFlow<CommissioningModeRequestState> =
        mutableCommissioningModeRequestState.asStateFlow()

    private val mutableFabricListState: MutableStateFlow<FabricListState> =
        MutableStateFlow(FabricListState.Initial)

    val fabricListState: StateFlow<FabricListState> = mutableFabricListState.asStateFlow()

    private val mutableDisconnectMatterState =
        MutableStateFlow<DisconnectMatterState>(DisconnectMatterState.Initial)

    val disconnectMatterState = mutableDisconnectMatterState.asStateFlow()

    /**
     * Both branches of init assign this, so reads never hit an uninitialised lateinit. When the
     * lock is missing it is empty, and the repository calls are still made with that empty serial.
     */
    private lateinit var lockSerialNumber: String

    /**
     * Empty unless the lock's capabilities include matterInfo.networkStacks, which makes
     * supportsMatterOverWiFi and both bridge warnings return false.
     */
    private var networkStacks: List<NetworkStack> = emptyList()

    /**
     * Null when the database has no lock for lockId. Then the Bluetooth actions do nothing and the
     * bridge checks return false.
     */
    private var lock: Lock? = null

    /**
     * Empty when there is no lock or the lock has no bridge.
     */
    val bridgeId: String
        get() =
            lock?.bridge?.id ?: ""

    /**
     * False when the lock is missing.
     */
    val isMultiDeviceBridgeInUse: Boolean
        get() = lock?.isMultiDeviceBridgeInUse ?: false

    /**
     * Runs once. Later changes to the stored lock are not picked up by this instance.
     */
    init {
        lockRepository.lockFromDB(lockId)?.let {
            lockSerialNumber = it.serial
            // Tracks whether the capabilities chain reached networkStacks, used only to log a
            // debug message when it did not.
            var networkStacksFound = false
            it.capabilities?.matterInfo?.networkStacks?.let { ns ->
                networkStacks = ns
                networkStacksFound = true
            }
            if (!networkStacksFound) {
                logger.debug("Capabilities or MatterInfo or NetworkStacks is null")
            }
            lock = it
        } ?: run {
            networkStacks = emptyList()
            lockSerialNumber = ""
            logger.debug("Get lockFromDb - Lock is null")
        }
    }

    /**
     * Sends the disconnect-Matter command over a fresh connection and maps the outcome to an
     * AuResult. When the command errors, await rethrows the error after doOnError runs, so the
     * caller's CoroutineExceptionHandler sees it instead of the returned value.
     */
    private suspend fun resetMatterOverBle(lock: Lock): AuResult<Boolean> {
        var result: AuResult<Boolean> = AuResult.Success(true)
        // A failed open returns Failure straight away, so no command is sent and close is not
        // reached from here.
        val ble = managedLockConnection.open(lock).let {
            if (it is AuResult.Failure) {
                logger.error("sendResetMatterBleCommand failed", it.error)
                return AuResult.Failure(it.error)
            } else {
                (it as AuResult.Success).value
            }
        }
        // These callbacks only record the outcome in result and log it.
        ble.sendDisconnectMatterOnBle().doOnError {
            logger.error("sendDisconnectMatterBleCommand failed", it)
            result = AuResult.Failure(it)
        }.doOnSuccess {
            logger.debug("sendResetMatterBleCommand success")
            result = AuResult.Success(true)
        }.doFinally {
            managedLockConnection.close()
        }.await()

        return result
    }

    /**
     * Same open-send-close pattern as resetMatterOverBle. On success, result keeps its initial
     * Success(true), because doOnSuccess only logs.
     */
    private suspend fun setMatterCommissioningMode(lock: Lock): AuResult<Boolean> {
        var result: AuResult<Boolean> = AuResult.Success(true)
        val ble = managedLockConnection.open(lock).let {
            if (it is AuResult.Failure) {
                logger.error("Couldn't open lock connection - " + it.error.message)
                return AuResult.Failure(it.error)
            } else {
                (it as AuResult.Success).value
            }
        }
        // As in the reset, a command error is rethrown by await and never reaches the return
        // below.
        ble.sendSetMatterCommissioningMode().doOnError {
            logger.error("sendSetMatterCommissioningMode failed", it)
            result = AuResult.Failure(it)
        }.doOnSuccess {
            logger.debug("Set commissioning mode success")
        }.doFinally {
            managedLockConnection.close()
        }.await()

        return result
    }

    /**
     * Resets to Initial and then, only if a lock is loaded, moves to Loading and starts the
     * two-step Bluetooth sequence. Without a lock the state stays Initial and the only effect is
     * an error log.
     */
    fun setLockInCommissionMode() {
        mutableCommissioningModeRequestState.value = CommissioningModeRequestState.Initial
        lock?.let {
            mutableCommissioningModeRequestState.value = CommissioningModeRequestState.Loading
            // Catches anything thrown inside the coroutine, including Bluetooth errors rethrown by
            // await, and publishes them as Failure.
            viewModelScope.launch(
                dispatcher + CoroutineExceptionHandler { _, exception ->
                    logger.error("setMatterCommissionMode or resetMatter failed", exception)
                    mutableCommissioningModeRequestState.value = CommissioningModeRequestState.Failure(exception)
                },
            ) {
                // The reset has to succeed before the commissioning command is sent. A returned
                // Failure publishes the error and ends the coroutine, so the 8-second wait and the
                // second command are skipped.
                when (val resetMatterResult = resetMatterOverBle(it)) {
                    is AuResult.Failure -> {
                        logger.error("resetAndSetCommissioningMode failed - ${resetMatterResult.error}")
                        mutableCommissioningModeRequestState.value = CommissioningModeRequestState.Failure(resetMatterResult.error)
                        return@launch
                    }
                    is AuResult.Success -> {
                        // Wait 8 seconds before sending SetMatterCommissioningMode
                        delay(8000)
                    }
                }
                // Runs only after the reset succeeded and the delay elapsed, over a newly opened
                // connection.
                val result = setMatterCommissioningMode(it)
                when (result) {
                    is AuResult.Failure -> {
                        mutableCommissioningModeRequestState.value = CommissioningModeRequestState.Failure(result.error)
                    }
                    is AuResult.Success -> {
                        mutableCommissioningModeRequestState.value = CommissioningModeRequestState.Success
                    }
                }
            }
            // Leaves the function after launching, so the null-lock log below runs only when lock
            // is null.
            return
        }
        logger.error("Lock is null")
    }

    /**
     * Loads commissioning info by serial number. On success the only visible effect is the updated
     * matterCommissioningInfo flow. A failure is logged with a mapped supplemental error code and
     * leaves that flow unchanged, and no loading or error state is exposed.
     */
    fun getCommissioningInfo() {
        val viewModelScope1 = viewModelScope
        viewModelScope1.launch(dispatcher) {
            val attempt = matterRepository.getMatterCommissioningInfo(lockSerialNumber)
            val type = OperationType.EVENT
            val supplementalErrorCodeMapper = DefaultSupplementalErrorCodeMapper
            try {
                if (attempt is AuResult.Success) {
                    val matterCommissioningInfo = attempt.value
                    // Converts the repository value with toMatterCommissioningInfo before
                    // publishing it.
                    mutableMatterCommissioningInfo.value = matterCommissioningInfo.toMatterCommissioningInfo()
                    ViewModelResult.Success(type, Unit, null)
                } else if (attempt is AuResult.Failure) {
                    val viewModelExc = ViewModelException(
                        type,
                        attempt.error,
                        supplementalErrorCodeMapper.invoke(attempt.error),
                        null,
                    )
                    logger.error("Error getting resources for Lock - lockSerialNumber=$lockSerialNumber ", viewModelExc)
                    ViewModelResult.Failure(viewModelExc)
                }
            } catch (e: Exception) {
                // Handles exceptions thrown inside the try, such as from the conversion, wrapping
                // them the same way as a returned Failure.
                val viewModelExc = ViewModelException(type, e, supplementalErrorCodeMapper.invoke(e), null)
                logger.error("Error getting resources for Lock - lockSerialNumber=$lockSerialNumber ", viewModelExc)
                ViewModelResult.Failure(viewModelExc)
            }
        }
    }

    /**
     * Looks up device resources by serial number alone (the other two arguments are null) and
     * publishes the product image URL. For example, resources whose mainImageUrls is null yield an
     * empty string.
     */
    fun getDeviceResources() {
        val viewModelScope1 = viewModelScope
        viewModelScope1.launch(dispatcher) {
            val result = deviceResourceRepository.getDeviceResourcesCoroutine(null, lockSerialNumber, null)
            val type = OperationType.EVENT
            val supplementalErrorCodeMapper = DefaultSupplementalErrorCodeMapper
            try {
                if (result is AuResult.Success) {
                    val deviceResources = result.value
                    mutableProductImageUrl.value = deviceResources.mainImageUrls?.productImage ?: ""
                    ViewModelResult.Success(type, Unit, null)
                } else if (result is AuResult.Failure) {
                    val viewModelExc = ViewModelException(
                        type,
                        result.error,
                        supplementalErrorCodeMapper.invoke(result.error),
                        null,
                    )
                    logger.error("Error getting resources for Lock - lockSerialNumber=$lockSerialNumber ", viewModelExc)
                    ViewModelResult.Failure(viewModelExc)
                }
            } catch (e: Exception) {
                val viewModelExc = ViewModelException(type, e, supplementalErrorCodeMapper.invoke(e), null)
                logger.error("Error getting resources for Lock - lockSerialNumber=$lockSerialNumber ", viewModelExc)
                ViewModelResult.Failure(viewModelExc)
            }
        }
    }

    /**
     * Sets Loading synchronously before the lookup starts, so the screen sees Loading even before
     * the coroutine runs.
     */
    fun getFabricList() {
        mutableFabricListState.value = FabricListState.Loading
        val viewModelScope1 = viewModelScope
        viewModelScope1.launch(dispatcher) {
            val attempt = matterRepository.getMatterInfo(lockSerialNumber)
            val type = OperationType.EVENT
            val supplementalErrorCodeMapper = DefaultSupplementalErrorCodeMapper
            try {
                if (attempt is AuResult.Success) {
                    val infoList = attempt.value
                    val names = ArrayList<String>()
                    // Entries without a vendorName are skipped. For example, three entries with
                    // one null name give a two-name list, and an empty response gives Success with
                    // an empty list.
                    for (element in infoList) {
                        element.vendorName?.let { names.add(it) }
                    }
                    mutableFabricListState.value = FabricListState.Success(names)
                    ViewModelResult.Success(type, Unit, null)
                } else if (attempt is AuResult.Failure) {
                    val viewModelExc = ViewModelException(
                        type,
                        attempt.error,
                        supplementalErrorCodeMapper.invoke(attempt.error),
                        null,
                    )
                    logger.error("Error getting fabric list - lockSerialNumber=$lockSerialNumber ", viewModelExc)
                    mutableFabricListState.value = FabricListState.Failure(viewModelExc)
                    ViewModelResult.Failure(viewModelExc)
                }
            } catch (e: Exception) {
                val viewModelExc = ViewModelException(type, e, supplementalErrorCodeMapper.invoke(e), null)
                logger.error("Error getting fabric list - lockSerialNumber=$lockSerialNumber ", viewModelExc)
                mutableFabricListState.value = FabricListState.Failure(viewModelExc)
                ViewModelResult.Failure(viewModelExc)
            }
        }
    }

    /**
     * True only when Wi-Fi is among the Matter network stacks, a lock is loaded and its integrated
     * bridge is not in use. With Wi-Fi supported but no lock, the result is false.
     */
    fun shouldWarnToInstallInternalBridge(): Boolean {
        if (supportsMatterOverWiFi()) {
            lock?.let {
                if (!it.isIntegratedBridgeInUse) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * True only when Wi-Fi is supported, a lock is loaded and the lock has an integrated bridge
     * while another bridge is in use.
     */
    fun shouldWarnToRemoveExternalBridge(): Boolean {
        if (supportsMatterOverWiFi()) {
            lock?.let {
                if (it.hasIntegratedBridgeButOtherIsUsed()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * False whenever networkStacks is empty, which includes a missing lock or missing
     * capabilities.
     */
    fun supportsMatterOverWiFi() = networkStacks.contains(NetworkStack.WIFI)

    /**
     * Publishes Initial, and with a loaded lock runs only the Matter reset over Bluetooth,
     * reporting Loading, Success or Failure. Without a lock it stays Initial and logs nothing.
     */
    fun disconnectMatter() {
        mutableDisconnectMatterState.value = DisconnectMatterState.Initial
        lock?.let { lock ->
            viewModelScope.launch(
                dispatcher + CoroutineExceptionHandler { _, exception ->
                    logger.error("disconnectMatter failed", exception)
                    mutableDisconnectMatterState.value = DisconnectMatterState.Failure(exception)
                },
            ) {
                updateDisconnectMatterState(DisconnectMatterState.Loading)

                // Both a returned Failure and a thrown error end in DisconnectMatterState.Failure,
                // through this branch or through the exception handler respectively.
                when (val matterDisconnectUponOtaResult = resetMatterOverBle(lock)) {
                    is AuResult.Failure -> {
                        logger.error("disconnectMatter failed", matterDisconnectUponOtaResult.error)
                        updateDisconnectMatterState(DisconnectMatterState.Failure(matterDisconnectUponOtaResult.error))
                    }

                    is AuResult.Success -> {
                        logger.debug("disconnectMatter success")
                        updateDisconnectMatterState(DisconnectMatterState.Success)
                    }
                }
            }
        }
    }

    /**
     * False when no lock is loaded, and otherwise whatever isMatterCommissioned reports for the
     * cached lock.
     */
    fun lockHasBeenCommissioned() =
        lock?.let { it.isMatterCommissioned() } ?: false

    /**
     * Closes the managed connection when the ViewModel is cleared. The per-command doFinally also
     * calls close, so close can run more than once for the same connection.
     */
    override fun onCleared() {
        managedLockConnection.close()
        super.onCleared()
    }

    companion object {

        /**
         * Uses the simple class name as the logger name.
         */
        private val logger = LoggerFactory.getLogger(MatterViewModel::class.java.simpleName)
    }
}
