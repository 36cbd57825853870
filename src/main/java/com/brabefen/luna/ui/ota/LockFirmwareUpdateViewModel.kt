/*
 * Checks a lock's firmware against the remote service and runs the over-the-air update flow,
 * exposing both as flows and LiveData for the UI. The lock comes from an id in saved state through
 * lockFlow; init combines it with recheckSignal so every new lock or recheck calls
 * fetchFirmwareInfo, which writes firmwareInfoState, from which firmwareUpdateState and then
 * hasFirmwareUpdateEvent are derived. triggerFirmwareUpdateOrGetResult records the chips that need
 * work in initialUpdateNeededChipInfoList, then awaits a running update, sends a remote OTA
 * command, or reports success. Results from the remote race, bus events and failed lock opening
 * all end in onLockFirmwareUpdateComplete, which writes firmwareUpdatingState and may fall back to
 * a BLE install. The snapshot must be taken before completion checks run, because they compare
 * fresh results against it.
 */
package com.brabefen.luna.ui.ota

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.Injector
import com.brabefen.luna.ble2.CheckAndInstallFirmwareUpdates
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.datastore.OTAUpgradeDataStoreManager
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.lock.firmware.FirmwareStatus
import com.brabefen.luna.model.lock.firmware.FirmwareUpdateInfo
import com.brabefen.luna.model.lock.firmware.FirmwareUpdateMethod
import com.brabefen.luna.model.lock.firmware.FirmwareUpdateResponse
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.remote.RemoteOperationCommand
import com.brabefen.luna.system.remote.RemoteOperationException
import com.brabefen.luna.system.remote.remoteDevice.RemoteDeviceRepository
import com.brabefen.luna.ui.ota.modal.LockFirmwareUpdateCommonUiState
import com.brabefen.luna.ui.ota.modal.isUpgrading
import com.brabefen.luna.ui.ota.modal.mapToChipInfoList
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.busEvents.FirmwareUpdateEvent
import com.brabefen.luna.utils.libextensions.LunaBus
import com.squareup.otto.Subscribe

import dagger.hilt.android.lifecycle.HiltViewModel

import java.net.UnknownHostException

import javax.inject.Inject

import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.selects.select

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Registers itself on the shared bus in init and must unregister in onCleared, otherwise the bus
 * keeps a reference to a cleared ViewModel.
 */
@HiltViewModel
class LockFirmwareUpdateViewModel @Inject constructor(
    internal val lockRepository: LockRepository,
    internal val remoteDeviceRepository: RemoteDeviceRepository,
    internal val otaUpgradeDataStoreManager: OTAUpgradeDataStoreManager,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

//region private fields

    //trigger recheck firmware update
    private val recheckSignal = MutableSharedFlow<Unit>()

    /**
     * Starts false, so hasFirmwareUpdateEvent yields only empty lists until
     * updateLockConnectState(true) is called.
     */
    private val lockConnectState = MutableStateFlow(false)

    /**
     * Null ids from saved state are filtered out, and so are null lock results, so nothing that
     * reads lockFlow runs until a lock is resolved; lockFlow.first() suspends until then.
     */
    private val lockFlow = OwnerLockFlow(
        RemoteFirmwareUpdateFlow(
            LockFromDbFlow(
                savedStateHandle
                    .getStateFlow<String?>("com.brabefen.lock_extras_key", null)
                    .filterNotNull(),
                this
            ).filterNotNull()
        )
    )

//endregion

//region Public properties

//region States for firmware check
    // get firmware state
    val firmwareInfoState: MutableStateFlow<LockFirmwareUpdateCommonUiState> =
        MutableStateFlow(LockFirmwareUpdateCommonUiState.Loading)

    /**
     * Null outputs of the mapping are dropped, so observers only ever receive lists and do not see
     * a value for states that map to null.
     */
    val firmwareUpdateState: Flow<List<FirmwareUpdateInfo>> = LockFirmwareUpdateViewModelMapFlow(
        firmwareInfoState.onEach { logger.debug("mapToFirmwareUpdateState: {}", it) }
    ).filterNotNull()

    val firmwareUpdateStateLiveData: LiveData<List<FirmwareUpdateInfo>> = firmwareUpdateState.asLiveData()

    /**
     * combine emits only after all three sources have each emitted once, then again whenever any
     * of them changes, including each new firmwareInfoState value.
     */
    val hasFirmwareUpdateEvent: Flow<List<FirmwareUpdateInfo>> = combine(
        firmwareUpdateState,
        lockFlow,
        lockConnectState,
    ) { list, lock, isLockConnected ->
        if (!isLockConnected || list.isUpgrading()) {
            // No update prompt while the lock is disconnected or while isUpgrading reports the
            // list as already upgrading.
            emptyList()
        } else {
            list.filter {
                // Each chip is checked against the ignore store by lock id, chip name (which may
                // be null), next version and the three-day ignoreDuration; chips for which the
                // store reports an active ignore are left out.
                !otaUpgradeDataStoreManager.shouldIgnoreFirmwareUpdate(
                    lock.id,
                    it.chip?.name,
                    it.nextVersion,
                    ignoreDuration
                )
            }
        }
    }.onEach {
        FirmwareUpdateEventLogger()(it)
    }

    val hasFirmwareUpdateLiveData: LiveData<List<FirmwareUpdateInfo>> = hasFirmwareUpdateEvent.asLiveData()
//endregion

//region states for ota update from android
    val firmwareUpdatingState: MutableStateFlow<LockFirmwareUpdateUiState> =
        MutableStateFlow(LockFirmwareUpdateUiState.Wifi)
//endregion

//endregion

    private val lockConnection = ManagedLockConnection()
    /**
     * Snapshot of the chips whose status was not UP_TO_DATE when an update was triggered;
     * filterChangedChips compares later results against it. While it is empty, every completion
     * check yields an empty failed list.
     */
    internal var initialUpdateNeededChipInfoList: List<FirmwareUpdateInfo> = emptyList()

//region Public ViewModel methods

    init {
        // Needed for the @Subscribe handler onFirmwareUpdateEvent to receive events.
        bus.register(this)
        // onStart emits once so the first fetch runs as soon as lockFlow emits, without waiting
        // for recheckFirmware; later recheck signals or lock changes re-run the fetch.
        recheckSignal.onStart { emit(Unit) }.combine(
            lockFlow,
        ) { _, lock -> lock }
            .onEach { lock ->
                logger.debug("Getting firmware info")
                // Loading is shown first; fetchFirmwareInfo then replaces it with Normal,
                // NetworkError or ServerError.
                firmwareInfoState.value = LockFirmwareUpdateCommonUiState.Loading
                fetchFirmwareInfo(lock)
            }.launchIn(viewModelScope)
    }

    /**
     * Stores one ignore entry per chip and version; runs in viewModelScope, so it returns the
     * launched Job and the writes finish asynchronously.
     */
    fun ignoreFirmwareUpdate(
        lockId: String,
        updateInfoList: List<FirmwareUpdateInfo>,
    ) = viewModelScope.launch {
        updateInfoList.forEach { updateInfo ->
            otaUpgradeDataStoreManager.addToIgnoreList(
                lockId,
                updateInfo.chip?.name,
                updateInfo.nextVersion
            )
        }
    }

    /**
     * The lock connection is shut down before leaving the bus, then the base class is cleared.
     */
    override fun onCleared() {
        lockConnection.shutdownNow()
        bus.unregister(this)
        super.onCleared()
    }

    /**
     * Once a finished firmware update is reported for the current lock,
     * fetch the firmware info again and handle the result
     *
     * @param firmwareUpdateEvent the event of firmware update result
     */
    @Subscribe
    fun onFirmwareUpdateEvent(firmwareUpdateEvent: FirmwareUpdateEvent) {
        logger.debug("onFirmwareUpdateEvent {}", firmwareUpdateEvent)
        viewModelScope.launch {
            val lock = lockFlow.first()
            // Skips events that are not done, whose result is NotFinished, or that belong to
            // another lock.
            if (!firmwareUpdateEvent.progressEvent.isDone() ||
                firmwareUpdateEvent.result == CheckAndInstallFirmwareUpdates.Result.NotFinished ||
                firmwareUpdateEvent.lockId != lock.id
            ) {
                return@launch
            }
            // isRemote is false, so the outcome is shown directly as Failed or Success, with no
            // BLE fallback.
            fetchAndHandleFirmwareInfo(false, lock)
        }
    }

    fun recheckFirmware() {
        viewModelScope.launch {
            // Emitting re-triggers the combine in init, which sets Loading and fetches again.
            recheckSignal.emit(Unit)
        }
    }

    fun triggerFirmwareUpdateOrGetResult() {
        // Resets the update UI to Wifi on every call so a previous result is not shown while the
        // new check runs.
        firmwareUpdatingState.value = LockFirmwareUpdateUiState.Wifi
        viewModelScope.launch {
            val lock = lockFlow.first()
            //first check the result
            val result = fetchFirmwareInfo(lock)
            // Any fetch failure is reported here as NetworkError, although firmwareInfoState still
            // distinguishes network and server errors.
            if (result !is AuResult.Success) {
                //if any error occurs, show to user
                firmwareUpdatingState.value = LockFirmwareUpdateUiState.NetworkError
                return@launch
            }
            // For example, three chips with one UP_TO_DATE leave two chips in the snapshot.
            initialUpdateNeededChipInfoList =
                result.value.updateInfo
                    .filterNot { it.status == FirmwareStatus.UP_TO_DATE }

            logger.debug("initialUpdateNeededChipInfoList: {}", initialUpdateNeededChipInfoList)

            // The upgrading check comes first so an update that is already running is awaited
            // rather than triggered a second time.
            if (initialUpdateNeededChipInfoList.isUpgrading()) {
                logger.debug("Firmware already updating, get result directly")
                awaitFirmwareUpdateResult(lock)
            } else if (initialUpdateNeededChipInfoList.isNotEmpty()) {
                logger.debug("Firmware need upgrade, trigger firmware update")
                triggerRemoteFirmwareUpdate(lock)
            } else {
                logger.debug("No firmware need upgrade")
                firmwareUpdatingState.value = LockFirmwareUpdateUiState.Success
            }
        }
    }

    fun updateLockConnectState(isLockConnected: Boolean) {
        lockConnectState.value = isLockConnected
    }

//endregion

//region Private ViewModel methods

    internal suspend fun fetchFirmwareInfo(lock: Lock): AuResult<FirmwareUpdateResponse> {
        // Also writes firmwareInfoState, so every caller (init, bus events, trigger, completion
        // checks) refreshes the common firmware state as a side effect.
        val result = lockRepository.checkRemoteFirmwareUpdate(lock)
        val state = when (result) {
            is AuResult.Success -> LockFirmwareUpdateCommonUiState.Normal(result.value.updateInfo)
            is AuResult.Failure -> {
                logger.error("Failed to get firmware info", result.error)
                // Only UnknownHostException counts as a network error; any other failure is shown
                // as a server error.
                if (result.error is UnknownHostException) {
                    LockFirmwareUpdateCommonUiState.NetworkError
                } else {
                    LockFirmwareUpdateCommonUiState.ServerError
                }
            }
        }
        logger.debug("firmwareInfoState: {}", state)
        firmwareInfoState.value = state
        return result
    }

    private fun openLockAndInstallFirmware(lock: Lock) {
        // Launched on the IO dispatcher, so the caller returns at once and can set the Ble state
        // while the lock is still being opened.
        viewModelScope.launch(dispatcher) {
            when (val result = lockConnection.open(lock)) {
                is AuResult.Success -> run {
                    logger.debug("Succeed open lock, run firmware update")
                    // The installer is created for the id of the opened connection's value and run
                    // on it.
                    Injector.getAppEntryPoint()
                        .checkAndInstallFirmwareUpdatesFactory()
                        .create(result.value.id)
                        .run()
                }

                //If opening the lock failed, check the firmware info again
                is AuResult.Failure -> run {
                    logger.error("Failed to open lock", result.error)
                    // With isRemote false this cannot lead to another BLE attempt, so a failed
                    // open does not repeat in a loop.
                    fetchAndHandleFirmwareInfo(false, lock)
                }
            }
        }
    }

    private suspend fun triggerRemoteFirmwareUpdate(lock: Lock) {
        when (val result = remoteDeviceRepository.sendRemoteOperation(
            lock, RemoteOperationCommand.OTA
        )) {
            is AuResult.Failure -> {
                //Failed to trigger remote firmware update
                val error = result.error
                // A low-battery refusal shows LowBattery with the lock's name; any other failure
                // is shown as NetworkError.
                if (error is RemoteOperationException.LowBattery) {
                    firmwareUpdatingState.value =
                        LockFirmwareUpdateUiState.LowBattery(lock.name)
                } else {
                    firmwareUpdatingState.value = LockFirmwareUpdateUiState.NetworkError
                }
            }
            is AuResult.Success -> {
                // The command was accepted, so wait for the update outcome.
                awaitFirmwareUpdateResult(lock)
            }
        }
    }

    /**
     * Fetch the firmware info again and
     * filter out the chips that did not reach their next version
     *
     * @param isRemote true if the firmware update is from remote
     * @param lock the lock being updated
     */
    private suspend fun fetchAndHandleFirmwareInfo(
        isRemote: Boolean, lock: Lock
    ) {
        // On success the snapshot is filtered against the new info to find chips that did not
        // reach their target; on failure the update UI shows NetworkError.
        when (val result = fetchFirmwareInfo(lock)) {
            is AuResult.Success -> onLockFirmwareUpdateComplete(
                isRemote,
                lock,
                initialUpdateNeededChipInfoList.filterChangedChips(result.value.updateInfo)
            )

            is AuResult.Failure -> firmwareUpdatingState.value =
                LockFirmwareUpdateUiState.NetworkError
        }
    }

    /**
     * Keeps the snapshot chips whose reported version differs from the nextVersion they were
     * waiting for. Example: snapshot chip A with nextVersion 2.0; a result of A at 2.0 drops it, A
     * at 1.9 keeps it, and if A is missing from the result, find gives null, which differs from
     * 2.0, so it is kept.
     */
    internal fun List<FirmwareUpdateInfo>.filterChangedChips(
        result: List<FirmwareUpdateInfo>,
    ) = filter { initialChipInfo ->
        result.find {
            it.chip == initialChipInfo.chip
        }?.version != initialChipInfo.nextVersion
    }

    private suspend fun awaitFirmwareUpdateResult(lock: Lock) {
        // runCatching also captures cancellation and errors thrown by either racer, so every
        // failure path re-checks the firmware instead of propagating.
        runCatching {
            //take whichever result arrives first, the other one is cancelled afterwards
            supervisorScope {
                // Two racers run as children of the supervisor scope, so a failure in one does not
                // cancel the other before select decides.
                val otaResult = async {
                    WaitOtaCompleteLambda(this@LockFirmwareUpdateViewModel, lock)(this)
                }
                val retryResult = async {
                    RetryUpgradeLambda(this@LockFirmwareUpdateViewModel, lock)(this)
                }
                select {
                    // select resumes with whichever deferred completes first, mapped through its
                    // own lambda into the list of failed chips.
                    otaResult.onAwait { FilterPendingUpdatesLambda(this@LockFirmwareUpdateViewModel)(it) }
                    retryResult.onAwait { FirmwarePollResultLambda(this@LockFirmwareUpdateViewModel)(it) }
                }.also {
                    //cancel all pending sub launch
                    logger.debug("Get ota result, cancel all child coroutines in this scope")
                    // Cancelling the losing child is needed because supervisorScope waits for all
                    // children before it returns.
                    coroutineContext.cancelChildren()
                }
            }
        }.onSuccess {
            // The chosen result is treated as the failed-chip list of a remote update.
            onLockFirmwareUpdateComplete(true, lock, it)
        }.onFailure {
            logger.error("Failed to get firmware update result, maybe user cancel", it)
            //todo: may be show modal
            fetchAndHandleFirmwareInfo(true, lock)
        }
    }

    /**
     * Get the result of firmware update
     * if the update was remote and any chip in failedChipList supports BLE,
     * call openLockAndInstallFirmware method
     * otherwise show success or the failed chips
     *
     * @param isRemote true if the firmware update is from remote
     * @param lock the lock need update
     * @param failedChipList chips whose update did not complete
     */
    private fun onLockFirmwareUpdateComplete(
        isRemote: Boolean,
        lock: Lock,
        failedChipList: List<FirmwareUpdateInfo>,
    ) {
        // The lock id is logged only through idLogHash, not in raw form.
        logger.debug(
            "onLockFirmwareUpdateComplete isRemote: {}, lockId: {}, failedChipList: {}",
            isRemote,
            BrabeFenUtils.idLogHash(lock.id),
            failedChipList
        )

        // The BLE fallback applies only to remote results; non-remote results go straight to
        // Failed or Success.
        if (isRemote) {
            //Remote ota result
            if (failedChipList.any {
                    // A null supportedMethods counts as no BLE support.
                    it.supportedMethods?.contains(FirmwareUpdateMethod.BLE) == true
                }) {
                /**
                 * If remote ota not complete and support ble,
                 * need to open lock install firmware
                 */
                openLockAndInstallFirmware(lock)
                // Set right after launching the open, so the UI shows Ble while the connection and
                // install run in the background.
                firmwareUpdatingState.value = LockFirmwareUpdateUiState.Ble
                return
            }
        }

        // Any remaining chip means the update failed and those chips are shown; an empty list
        // means success.
        firmwareUpdatingState.value = if (failedChipList.isNotEmpty()) {
            //If there is any chip update failed, show the failed message
            LockFirmwareUpdateUiState.Failed(failedChipList.mapToChipInfoList())
        } else {
            //If everything update success, show success
            LockFirmwareUpdateUiState.Success
        }
    }


//endregion

    companion object {

        //region Constants
        private val ignoreDuration = 3.days
        internal val recheckTimeout = 30.seconds
        /**
         * One bus instance is shared by all instances of this ViewModel; each instance registers
         * and unregisters itself.
         */
        private val bus = LunaBus.getInstance()

        /**
         * Named by the class's simple name and internal, so other code in the module can log under
         * the same name.
         */
        internal val logger: Logger =
            LoggerFactory.getLogger(LockFirmwareUpdateViewModel::class.java.simpleName)

//endregion
    }
}
