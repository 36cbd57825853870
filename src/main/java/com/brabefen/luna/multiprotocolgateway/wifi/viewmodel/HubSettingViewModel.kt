/*
 * Backs a hub settings screen for one window actuator system. It lists the devices the hub reaches
 * over BLE and Zigbee, connects and disconnects locks, reads a lock's signal strength, loads
 * device images and factory-resets actuators and remotes. Each public method launches a coroutine
 * on the injected IO dispatcher, calls the repositories and writes its outcome into the single
 * viewState flow, so the screen sees only the latest result. Banner text and a connect-failed flag
 * live on their own flows, so later state writes do not overwrite them. getHubConnectedDevices
 * fills devicesById, which getZigbeeDeviceInfo and resetDevice read, so it must run before either
 * of them can find a device. A successful connect, disconnect or reset resyncs the house before
 * reporting success.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.multiprotocolgateway.wifi.model.ConnectedDevice
import com.brabefen.luna.multiprotocolgateway.wifi.model.HubSettingException
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.dualLock.usecase.IsLinkedLockUseCase
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.WAOperation
import com.brabefen.luna.windowactuators.model.settings.FactoryResetError
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.quabevan.LoggerFactory
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Single
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

/**
 * Built through HubSettingViewModelFactory so the system id can be passed in at creation alongside
 * the injected repositories. The id is nullable, and init turns a null id into a failed
 * initialization state instead of throwing.
 */
@HiltViewModel(assistedFactory = HubSettingViewModelFactory::class)
class HubSettingViewModel @AssistedInject constructor(
    application: Application,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val windowActuatorSystemRepository: WindowActuatorSystemRepository,
    private val lockRepository: LockRepository,
    private val houseRepository: HouseRepository,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val isLinkedLockUseCase: IsLinkedLockUseCase,
    private val dataStream: RxDataStreamMediator,
    @Assisted systemId: String?
) : AndroidViewModel(application) {

    /**
     * Payloads the screen reacts to, always wrapped in a ViewModelResult so the same flow can also
     * carry Processing and Failure. The object variants are one-shot signals; the data classes
     * carry what the screen must render.
     */
    sealed class ViewState {
        object Idle : ViewState()
        object ConnectBleDeviceSuccess : ViewState()
        object DisconnectBleDeviceSuccess : ViewState()
        object FactoryResetZigbeeDeviceSuccess : ViewState()
        object HasLinkedLock : ViewState()
        data class ConnectedBleDeviceDetail(val deviceName: String, val deviceImageUrl: String) : ViewState()
        /**
         * Carries the RssiResult exactly as fetchLockRssi took it from the lock's data stream.
         */
        data class ConnectedBleDeviceSignal(val signal: BrabeFenUtils.RssiResult) : ViewState()
        data class NewDeviceDetail(val deviceImageUrl: String) : ViewState()
        /**
         * A device flagged for both radios appears in both lists, once as a ConnectedDevice and
         * once as the bare device.
         */
        data class ConnectedDevices(val bleDevices: List<ConnectedDevice>, val zigbeeDevices: List<AAEDevice>) : ViewState()
        /**
         * selectedDevice is either the id of one entry in devices or empty when devices is empty,
         * as chosen in getUnconnectedDeviceList.
         */
        data class UnconnectedDeviceList(val devices: List<AAEDevice>, val selectedDevice: String) : ViewState()
        /**
         * deviceType falls back to UNKNOWN_WINDOW_ACTUATOR_DEVICE_TYPE when the device is not in
         * devicesById.
         */
        data class ZigbeeDeviceInfo(val deviceName: String, val deviceImageUrl: String, val deviceType: AAEDeviceType) : ViewState()
    }

    /**
     * Assigned only when the assisted id is non-null. After a failed initialization, any method
     * that reads it throws UninitializedPropertyAccessException, so the screen must stop on that
     * failure.
     */
    private lateinit var mSystemId: String

    /**
     * Starts as an initialization Success holding Idle, so collectors get a value at once. Every
     * method overwrites it, and with several coroutines running, the last write wins.
     */
    private val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(
        ViewModelResult.Success.forInitialization(ViewState.Idle)
    )
    val viewState = mutableViewState.asStateFlow()

    /**
     * Holds the text of the last disconnect or reset banner until clearBannerMessage empties it.
     */
    private val mutableBannerMessage = MutableStateFlow("")
    val bannerMessage = mutableBannerMessage.asStateFlow()

    /**
     * Holds only the jobs from getConnectedDeviceDetail and getDeviceSignal, so
     * cancelGetDeviceDetailJobs can stop them. Jobs launched by other methods are not tracked and
     * keep running.
     */
    private val deviceDetailJobs = mutableListOf<Job>()
    /**
     * Set true on any connect failure, and only hideFailedBanner sets it back to false. Because of
     * that, it outlives later viewState writes.
     */
    private val mutableConnectBleDeviceFailed = MutableStateFlow(false)
    val isConnectBleDeviceFailed = mutableConnectBleDeviceFailed.asStateFlow()

    // id of the device selected in the unconnected device list
    private var selectedDeviceId = ""

    /**
     * Cache keyed by device id, filled only by getHubConnectedDevices. Entries are overwritten but
     * never removed, so a device dropped by a later fetch can still be found here.
     */
    private val devicesById = mutableMapOf<String, AAEDevice>()

    /**
     * A null id is reported through viewState rather than thrown, so the screen can show the error
     * as a failed initialization.
     */
    init {
        if (systemId != null) {
            this.mSystemId = systemId
        } else {
            logger.error("system id is null")
            val exception = HubSettingException.SystemIdIsNullException
            mutableViewState.value =
                ViewModelResult.Failure.forInitialization("system id is null", cause = exception)
        }
    }

    // waits up to 45 seconds for the lock's signal strength on its data stream
    private suspend fun fetchLockRssi(lock: Lock): AuResult<BrabeFenUtils.RssiResult> {
        // Keeps only RssiResult items from the lock's channel and takes the first one. If none
        // arrives in time, timeout fails with a TimeoutException. If the stream completes without
        // one, flatMapSingle fails on the empty Maybe. Either error, like any other Exception, is
        // returned as a Failure instead of thrown.
        return try {
            val rssiResult = dataStream.getChannel(lock)
                .filter { it is BrabeFenUtils.RssiResult }
                .firstElement()
                .timeout(45L, TimeUnit.SECONDS)
                .flatMapSingle { Single.just(it as BrabeFenUtils.RssiResult) }
                .await()
            AuResult.Success(rssiResult)
        } catch (e: Exception) {
            val failure = AuResult.Failure(e)
            logger.error("error, ${e.message}")
            failure
        }
    }

    /**
     * Cancels before clearing so no tracked job is lost. Clearing also keeps the list from growing
     * across repeated detail and signal requests.
     */
    fun cancelGetDeviceDetailJobs() {
        deviceDetailJobs.forEach { it.cancel() }
        deviceDetailJobs.clear()
    }

    fun clearBannerMessage() {
        mutableBannerMessage.value = ""
    }

    /**
     * Shows Processing, asks the system to link the lock, then resyncs and reports
     * ConnectBleDeviceSuccess. A Failure raises the connect-failed flag and reports
     * BleDeviceConnectFailed. runCatching covers only the handling of the result, not the connect
     * call made before it.
     */
    fun connectNewDevice(deviceId: String) {
        viewModelScope.launch(dispatcher) {
            mutableViewState.value = ViewModelResult.Processing.forEvent()
            val result = windowActuatorSystemRepository.connectLockToSystem(deviceId, mSystemId)
            runCatching {
                when (result) {
                    is AuResult.Success -> {
                        // The sync is awaited before success is published, so local data already
                        // includes the new link when the screen reacts. performHouseSync swallows
                        // its own errors, so a failed sync still ends in success.
                        performHouseSync()
                        mutableViewState.value =
                            ViewModelResult.Success.forEvent(ViewState.ConnectBleDeviceSuccess)
                    }
                    is AuResult.Failure -> {
                        // The flag is raised before the failure state, so a screen that shows the
                        // banner from the flag has it set when the failure arrives.
                        mutableConnectBleDeviceFailed.value = true
                        mutableViewState.value = ViewModelResult.Failure.forEvent(
                            "connect ble device failed",
                            HubSettingException.BleDeviceConnectFailed
                        )
                    }
                }
            }.onFailure {
                mutableConnectBleDeviceFailed.value = true
                mutableViewState.value = ViewModelResult.Failure.forEvent(
                    "connect ble device failed",
                    HubSettingException.BleDeviceConnectFailed
                )
            }
        }
    }

    fun disconnectBleDevice(deviceId: String) {
        viewModelScope.launch(dispatcher) {
            mutableViewState.value = ViewModelResult.Processing.forEvent()
            // Read before anything changes so the banner can name the lock. A lock missing from
            // the database gives an empty name rather than stopping the disconnect.
            val lock = lockRepository.lockFromDB(deviceId)
            // a linked lock is not disconnected here
            when (val isLinkedLockResult = isLinkedLockUseCase.invoke(deviceId)) {
                is AuResult.Success -> {
                    // A linked lock ends the call as a Success carrying HasLinkedLock, and no
                    // disconnect request is sent.
                    if (isLinkedLockResult.value) {
                        mutableViewState.value =
                            ViewModelResult.Success.forEvent(ViewState.HasLinkedLock)
                        return@launch
                    }
                }
                is AuResult.Failure -> {
                    // If the linked-lock check itself fails, the disconnect is not attempted, and
                    // the caller sees the same error as a failed disconnect.
                    mutableViewState.value = ViewModelResult.Failure.forEvent(
                        "disconnect ble device failed",
                        HubSettingException.BleDeviceDisconnectFailed
                    )
                    return@launch
                }
            }
            val result = windowActuatorSystemRepository.disconnectLockToSystem(deviceId, mSystemId)
            runCatching {
                when (result) {
                    is AuResult.Success -> {
                        performHouseSync()
                        val name = lock?.name ?: ""
                        // The banner is set before the success state, so it is ready when the
                        // screen handles DisconnectBleDeviceSuccess.
                        mutableBannerMessage.value = getApplication<Application>().getString(
                            R.string.hub_settings_disconnect_successful,
                            name
                        )
                        mutableViewState.value =
                            ViewModelResult.Success.forEvent(ViewState.DisconnectBleDeviceSuccess)
                    }
                    is AuResult.Failure -> {
                        mutableViewState.value = ViewModelResult.Failure.forEvent(
                            "disconnect ble device failed",
                            HubSettingException.BleDeviceDisconnectFailed
                        )
                    }
                }
            }.onFailure {
                mutableViewState.value = ViewModelResult.Failure.forEvent(
                    "disconnect ble device failed",
                    HubSettingException.BleDeviceDisconnectFailed
                )
            }
        }
    }

    /**
     * Refreshes the system record first, because its houseId selects which house to sync. Any
     * Exception from either step is only logged, so callers always carry on to their success
     * state.
     */
    private suspend fun performHouseSync() {
        try {
            val system =
                windowActuatorSystemRepository.updateWindowSystemInfo(mSystemId).await()
            DatabaseSyncProxy.performHouseSync(getApplication(), system.houseId).await()
        } catch (e: Exception) {
            logger.error("perform house sync failed: ${e.message}")
        }
    }

    /**
     * Runs only after the reset command was accepted. checkResetResult must return true for the
     * sync, banner and success to happen. A false value and a Failure both end as
     * FactoryResetError.ResetError; only the log tells them apart.
     */
    private suspend fun completeFactoryReset(deviceName: String) {
        when (val result = windowActuatorSystemRepository.checkResetResult(mSystemId)) {
            is AuResult.Success -> {
                if (result.value) {
                    performHouseSync()
                    mutableBannerMessage.value = getApplication<Application>().getString(
                        R.string.wa_reset_success,
                        deviceName
                    )
                    mutableViewState.value = ViewModelResult.Success.forEvent(
                        ViewState.FactoryResetZigbeeDeviceSuccess
                    )
                } else {
                    logger.error("factory Reset Device error,because result value is false")
                    mutableViewState.value =
                        ViewModelResult.Failure.forEvent(
                            "",
                            FactoryResetError.ResetError
                        )
                }
            }
            is AuResult.Failure -> {
                logger.error("factory Reset Device error by Pubnub: ${result.error}")
                mutableViewState.value =
                    ViewModelResult.Failure.forEvent("", FactoryResetError.ResetError)
            }
        }
    }

    /**
     * Reads the lock from the local database, fetches its resources by serial, and publishes its
     * name with the product image URL. A missing productImage gives an empty URL rather than a
     * failure. The job is tracked so it can be cancelled.
     */
    fun getConnectedDeviceDetail(deviceId: String) {
        val job = viewModelScope.launch(dispatcher) {
            val lock = lockRepository.lockFromDB(deviceId)
            if (lock == null) {
                mutableViewState.value = ViewModelResult.Failure.forEvent(
                    "get lock failed"
                )
                return@launch
            }
            // Only the serial is supplied; the other two lookup arguments are null.
            val result = deviceResourceRepository.getDeviceResourcesCoroutine(null, lock.serial, null)
            runCatching {
                when (result) {
                    is AuResult.Success -> {
                        val imageUrl = result.value.mainImageUrls?.productImage ?: ""
                        val name = lock.name
                        mutableViewState.value =
                            ViewModelResult.Success.forEvent(
                                ViewState.ConnectedBleDeviceDetail(
                                    deviceName = name,
                                    deviceImageUrl = imageUrl
                                )
                            )
                    }
                    is AuResult.Failure -> {
                        // Wraps the repository error with a supplemental code from
                        // DefaultSupplementalErrorCodeMapper, so the screen can show a specific
                        // error for it.
                        val exception = ViewModelException(
                            operationType = OperationType.EVENT,
                            cause = result.error,
                            suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(
                                result.error
                            )
                        )
                        mutableViewState.value = ViewModelResult.Failure.forEvent(
                            "get device detail failed", exception
                        )
                    }
                }
            }.onFailure {
                val exception = ViewModelException(
                    operationType = OperationType.EVENT,
                    cause = it,
                    suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(it)
                )
                mutableViewState.value = ViewModelResult.Failure.forEvent(
                    "get device detail failed", exception
                )
            }
        }
        // Tracked until cancelGetDeviceDetailJobs runs; the list is not pruned when a job finishes
        // by itself.
        deviceDetailJobs.add(job)
    }

    /**
     * Sends the lock telemetry operation for this one device first. Only if the system accepts it
     * does it look up the lock and wait on its data stream for a signal reading. The job is
     * tracked like the detail job, so leaving the screen can stop the wait.
     */
    fun getDeviceSignal(deviceId: String) {
        val job = viewModelScope.launch(dispatcher) {
            val result = windowActuatorSystemRepository.operateWADevices(
                mSystemId,
                WAOperation.WA_OPERATE_LOCK_TELEMETRY,
                listOf(deviceId),
                null
            )
            runCatching {
                when (result) {
                    is AuResult.Success -> {
                        // The lock is looked up only after the telemetry request succeeded, so a
                        // missing lock is reported only after the request was sent.
                        val lock = lockRepository.lockFromDB(deviceId)
                        if (lock == null) {
                            logger.error("cannot check lock signal result because lock is null" )
                            mutableViewState.value = ViewModelResult.Failure.forEvent(
                                "get lock failed"
                            )
                            return@launch
                        } else {
                            // May suspend for up to 45 seconds, the longest window in which
                            // cancelGetDeviceDetailJobs can matter.
                            when (val rssiResult = fetchLockRssi(lock)) {
                                is AuResult.Success -> {
                                    mutableViewState.value =
                                        ViewModelResult.Success.forEvent(
                                            ViewState.ConnectedBleDeviceSignal(
                                            signal = rssiResult.value)
                                        )
                                }
                                is AuResult.Failure -> {
                                    val exception = ViewModelException(
                                        operationType = OperationType.EVENT,
                                        cause = rssiResult.error,
                                        suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(
                                            rssiResult.error
                                        )
                                    )
                                    mutableViewState.value = ViewModelResult.Failure.forEvent(
                                        "get device signal failed", exception
                                    )
                                }
                            }
                        }
                    }
                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            operationType = OperationType.EVENT,
                            cause = result.error,
                            suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(
                                result.error
                            )
                        )
                        mutableViewState.value = ViewModelResult.Failure.forEvent(
                            "get device signal failed", exception
                        )
                    }
                }
            }.onFailure {
                val exception = ViewModelException(
                    operationType = OperationType.EVENT,
                    cause = it,
                    suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(it)
                )
                mutableViewState.value = ViewModelResult.Failure.forEvent(
                    "get device signal failed", exception
                )
            }
        }
        deviceDetailJobs.add(job)
    }

    /**
     * Sorts every hub, actuator, remote and lock in the system by its ble and zigbee flags; a null
     * or false flag excludes it from that list. For example, a hub with ble true and zigbee null
     * is added only to the BLE list. The method then refreshes devicesById and publishes both
     * lists.
     */
    fun getHubConnectedDevices() {
        viewModelScope.launch(dispatcher) {
            mutableViewState.value = ViewModelResult.Processing.forInitialization()
            when (val result =
                windowActuatorSystemRepository.getAllWindowActuatorDevices(mSystemId)) {
                is AuResult.Success -> {
                    val bleDevices = mutableListOf<ConnectedDevice>()
                    val zigbeeDevices = mutableListOf<AAEDevice>()
                    result.value.hubs?.forEach {
                        // Hubs, actuators and remotes in the BLE list always get true as the
                        // second ConnectedDevice argument. Locks instead get the result of
                        // hasOwner for the current user.
                        if (it.ble == true) bleDevices.add(
                            ConnectedDevice(
                                WindowActuatorHub(it),
                                true
                            )
                        )
                        if (it.zigbee == true) zigbeeDevices.add(WindowActuatorHub(it))
                    }
                    result.value.actuators?.forEach {
                        if (it.ble == true) bleDevices.add(ConnectedDevice(WindowActuatorActuator(it),true))
                        if (it.zigbee == true) zigbeeDevices.add(WindowActuatorActuator(it))
                    }
                    result.value.remotes?.forEach {
                        if (it.ble == true) bleDevices.add(ConnectedDevice(WindowActuatorRemote(it), true))
                        if (it.zigbee == true) zigbeeDevices.add(WindowActuatorRemote(it))
                    }
                    // Locks are resolved by lockID from the local database. An id with no stored
                    // lock is skipped, so the lists can be shorter than the server's lock list.
                    result.value.locks?.forEach {
                        if (it.ble == true) {
                            val lock = lockRepository.lockFromDB(it.lockID)
                            if (lock != null) bleDevices.add(ConnectedDevice(lock, lock.hasOwner(User.currentUser())))
                        }
                        if (it.zigbee == true) {
                            val lock = lockRepository.lockFromDB(it.lockID)
                            if (lock != null) zigbeeDevices.add(lock)
                        }
                    }
                    // The BLE entries go in first and the Zigbee entries second, so for an id
                    // present in both, the Zigbee object is the one kept.
                    bleDevices.forEach {
                        devicesById[it.device.id] = it.device
                    }
                    zigbeeDevices.forEach {
                        devicesById[it.id] = it
                    }
                    mutableViewState.value = ViewModelResult.Success.forEvent(
                        ViewState.ConnectedDevices(
                            bleDevices = bleDevices,
                            zigbeeDevices = zigbeeDevices
                        )
                    )
                }
                is AuResult.Failure -> {
                    // A failed fetch leaves devicesById as it was, so later lookups use the
                    // previous contents.
                    logger.error("get hub connected devices failed", mutableViewState.value)
                    mutableViewState.value = ViewModelResult.Failure.forEvent(
                        "get hub connected devices failed",
                        HubSettingException.FetchConnectedDevicesFailedException
                    )
                }
            }
        }
    }

    /**
     * Publishes an image URL for a lock being added. A missing lock is only logged and leaves
     * viewState unchanged. Only a successful resource lookup writes viewState.
     */
    fun getNewDeviceImage(deviceId: String) {
        viewModelScope.launch(dispatcher) {
            val lock = lockRepository.lockFromDB(deviceId)
            if (lock == null) {
                logger.error("getNewDeviceImage failed because lock is null")
                return@launch
            }
            val result = deviceResourceRepository.getDeviceResourcesCoroutine(null, lock.serial, null)
            runCatching {
                when (result) {
                    is AuResult.Success -> {
                        val imageUrl = result.value.mainImageUrls?.productImage ?: ""
                        mutableViewState.value = ViewModelResult.Success.forEvent(
                            ViewState.NewDeviceDetail(deviceImageUrl = imageUrl)
                        )
                    }
                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            operationType = OperationType.EVENT,
                            cause = result.error,
                            suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(
                                result.error
                            )
                        )
                        ViewModelResult.Failure(exception)
                    }
                }
            }.onFailure {
                val exception = ViewModelException(
                    operationType = OperationType.EVENT,
                    cause = it,
                    suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(it)
                )
                ViewModelResult.Failure(exception)
            }
        }
    }

    /**
     * Builds the list of locks that could still be connected: locks the house owns that pass
     * canSetupRemoteDevice, minus those the system already reports. It then keeps or repicks the
     * selected lock and publishes both.
     */
    fun getUnconnectedDeviceList() {
        viewModelScope.launch(dispatcher) {
            mutableViewState.value = ViewModelResult.Processing.forEvent()
            // The house id comes from the system record stored locally. If that record or its
            // houseId is missing, the call stops with OtherError before any network request.
            val houseId = windowActuatorSystemRepository.getSystemFromDb(mSystemId)?.houseId
            if (houseId == null) {
                logger.error("get house id failed")
                mutableViewState.value = ViewModelResult.Failure.forEvent(
                    "get house id failed",
                    HubSettingException.OtherError
                )
                return@launch
            }
            val house = houseRepository.houseFromDB(houseId)
            val hubsAndActuatorsResult =
                windowActuatorSystemRepository.getAllWindowActuatorDevices(mSystemId)
            runCatching {
                when (hubsAndActuatorsResult) {
                    is AuResult.Success -> {
                        val deviceIds = hubsAndActuatorsResult.value.locks?.map {
                            it.lockID
                        }
                        // Example: the house owns A, B and C; only A and B pass
                        // canSetupRemoteDevice; the system reports B. That leaves [A], which is
                        // then reread from the database and dropped if missing. A null house or
                        // null lock list gives an empty list.
                        val locks = house?.ownedLocks()
                            ?.filter { it.canSetupRemoteDevice() }
                            ?.map { it.id }
                            ?.minus(
                                (deviceIds ?: emptyList()).toSet()
                            )?.mapNotNull { lockRepository.lockFromDB(it) }
                            ?: emptyList()

                        // Keeps the current selection only if it is still among the candidates.
                        // Otherwise it takes the first candidate, or empty when there are none.
                        // Example: selected C with candidates [A] becomes A.
                        selectedDeviceId = if (!locks.map { it.id }.toSet()
                                .contains(selectedDeviceId)
                        ) {
                            locks.firstOrNull()?.id ?: ""
                        } else {
                            selectedDeviceId
                        }
                        mutableViewState.value = ViewModelResult.Success.forEvent(
                            ViewState.UnconnectedDeviceList(
                                devices = locks,
                                selectedDevice = selectedDeviceId
                            )
                        )
                    }
                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            operationType = OperationType.EVENT,
                            cause = hubsAndActuatorsResult.error,
                            suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(
                                hubsAndActuatorsResult.error
                            )
                        )
                        logger.debug(
                            "get unconnected device list failed",
                            exception.cause
                        )
                        // An UnknownHostException cause is shown as NetworkError; any other cause
                        // is shown as OtherError.
                        if (exception.cause is UnknownHostException) {
                            mutableViewState.value = ViewModelResult.Failure.forEvent(
                                "get unconnected device list failed",
                                HubSettingException.NetworkError
                            )
                        } else {
                            mutableViewState.value = ViewModelResult.Failure.forEvent(
                                "get unconnected device list failed",
                                HubSettingException.OtherError
                            )
                        }
                        ViewModelResult.Failure(exception)
                    }
                }
            }.onFailure {
                val exception = ViewModelException(
                    operationType = OperationType.EVENT,
                    cause = it,
                    suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(it)
                )
                logger.debug(
                    "get unconnected device list failed",
                    exception.cause
                )
                // Exceptions thrown while handling the result get the same NetworkError or
                // OtherError split as a repository Failure.
                if (exception.cause is UnknownHostException) {
                    mutableViewState.value = ViewModelResult.Failure.forEvent(
                        "get unconnected device list failed",
                        HubSettingException.NetworkError
                    )
                } else {
                    mutableViewState.value = ViewModelResult.Failure.forEvent(
                        "get unconnected device list failed",
                        HubSettingException.OtherError
                    )
                }
                ViewModelResult.Failure(exception)
            }
        }
    }

    /**
     * Relies on devicesById, so getHubConnectedDevices must have run first. An empty id is
     * rejected at once on the caller's thread without launching a coroutine.
     */
    fun getZigbeeDeviceInfo(deviceId: String) {
        if (deviceId.isEmpty()) {
            logger.error("deviceId is empty")
            mutableViewState.value = ViewModelResult.Failure.forEvent("deviceId is empty")
            return
        }
        // Processing - show loading
        mutableViewState.value = ViewModelResult.Processing.forEvent()
        viewModelScope.launch(dispatcher) {
            var id = ""
            val device = devicesById[deviceId]
            if (device != null) {
                // Maps the cached device's type to the universal id used for the resource lookup.
                // Types other than actuator and remote end with ValidationError before any
                // request.
                id = when (device.deviceType) {
                    AAEDeviceType.WINDOW_ACTUATOR_WA -> UniversalDeviceId.WINDOW_ACTUATOR_ACTUATOR.value
                    AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> UniversalDeviceId.WINDOW_ACTUATOR_REMOTE.value
                    else -> {
                        logger.error("device type is not supported ${device.deviceType}")
                        mutableViewState.value = ViewModelResult.Failure.forEvent(
                            "",
                            FactoryResetError.ValidationError
                        )
                        return@launch
                    }
                }
            } else {
                // An uncached device does not stop the call. The lookup still runs without a
                // mapped id, and the result carries an empty name and the fallback type.
                logger.error("get Zigbee device info failed because device is null")
            }
            // Name and type are read after the lookup from the same cache, so both reflect
            // devicesById at that moment.
            val result = deviceResourceRepository.getDeviceResourcesCoroutine(id, null, null)
            val name = devicesById[deviceId]?.name ?: ""
            val deviceType = devicesById[deviceId]?.deviceType ?: UNKNOWN_WINDOW_ACTUATOR_DEVICE_TYPE
            runCatching {
                when (result) {
                    is AuResult.Success -> {
                        val imageUrl = result.value.mainImageUrls?.productImage ?: ""
                        mutableViewState.value = ViewModelResult.Success.forEvent(
                            ViewState.ZigbeeDeviceInfo(
                                deviceName = name,
                                deviceImageUrl = imageUrl,
                                deviceType = deviceType
                            )
                        )
                    }
                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            operationType = OperationType.EVENT,
                            cause = result.error,
                            suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(
                                result.error
                            )
                        )
                        logger.error("get device resource failed: ${exception.error}")
                        // return device information even if the image is not found
                        mutableViewState.value = ViewModelResult.Success.forEvent(
                            ViewState.ZigbeeDeviceInfo(
                                deviceName = name,
                                deviceImageUrl = "",
                                deviceType = deviceType
                            )
                        )
                        ViewModelResult.Failure(exception)
                    }
                }
            }.onFailure {
                val exception = ViewModelException(
                    operationType = OperationType.EVENT,
                    cause = it,
                    suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(it)
                )
                logger.error("get device resource failed: ${exception.error}")
                // return device information even if the image is not found
                mutableViewState.value = ViewModelResult.Success.forEvent(
                    ViewState.ZigbeeDeviceInfo(
                        deviceName = name,
                        deviceImageUrl = "",
                        deviceType = deviceType
                    )
                )
                ViewModelResult.Failure(exception)
            }
        }
    }

    /**
     * Only clears the connect-failed flag; viewState is left as it is.
     */
    fun hideFailedBanner() {
        mutableConnectBleDeviceFailed.value = false
    }

    /**
     * Publishes Idle as an event, so the screen stops acting on the last event it handled.
     */
    fun reset() {
        mutableViewState.value = ViewModelResult.Success.forEvent(ViewState.Idle)
    }

    /**
     * Checks are done on the caller's thread before launching. Any Processing state, not only a
     * running reset, makes the call return with no state change. The device must be cached and be
     * an actuator or a remote.
     */
    fun resetDevice(deviceId: String) {
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.debug("mViewState is Processing")
            return
        }
        val device = devicesById[deviceId]
        if (device == null) {
            logger.error("device not found")
            mutableViewState.value = ViewModelResult.Failure.forEvent(
                "",
                FactoryResetError.OtherError
            )
            return
        }
        if (
            device.deviceType != AAEDeviceType.WINDOW_ACTUATOR_WA &&
            device.deviceType != AAEDeviceType.WINDOW_ACTUATOR_REMOTE
        ) {
            mutableViewState.value = ViewModelResult.Failure.forEvent(
                "",
                FactoryResetError.ValidationError
            )
            return
        }
        // Set before launching, so a second call made before this one finishes hits the Processing
        // check above and is ignored.
        mutableViewState.value = ViewModelResult.Processing.forEvent(
            "disconnect_device_reset"
        )
        viewModelScope.launch(dispatcher) {
            // Only actuators and remotes get past the checks above, so every other type reaching
            // this branch is a remote.
            val operation = when (device.deviceType) {
                AAEDeviceType.WINDOW_ACTUATOR_WA -> WAOperation.WA_ACTUATOR_FACTORY_RESET
                else -> WAOperation.WA_REMOTE_FACTORY_RESET
            }
            val result = windowActuatorSystemRepository.operateWADevices(
                mSystemId,
                operation,
                listOf(deviceId),
                null
            )
            runCatching {
                when (result) {
                    is AuResult.Success -> {
                        // completeFactoryReset writes the final success or failure state for this
                        // path.
                        completeFactoryReset(device.name)
                    }
                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            operationType = OperationType.EVENT,
                            cause = result.error,
                            suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(
                                result.error
                            )
                        )
                        logger.error("factory Reset Device error: ${exception.error}")
                        mutableViewState.value =
                            ViewModelResult.Failure.forEvent(
                                "",
                                FactoryResetError.ResetError
                            )
                    }
                }
            }.onFailure {
                val exception = ViewModelException(
                    operationType = OperationType.EVENT,
                    cause = it,
                    suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(it)
                )
                logger.error("factory Reset Device error: ${exception.error}")
                mutableViewState.value =
                    ViewModelResult.Failure.forEvent("", FactoryResetError.ResetError)
            }
        }
    }

    /**
     * A null id clears the selection. The next getUnconnectedDeviceList then picks the first
     * candidate unless the saved id is still in the list.
     */
    fun saveSelectedDevice(deviceId: String?) {
        selectedDeviceId = deviceId ?: ""
    }

    companion object {
        @JvmStatic
        private val logger = LoggerFactory.getLogger(HubSettingViewModel::class.java)

        // device type reported for a Zigbee device whose type is not known
        var UNKNOWN_WINDOW_ACTUATOR_DEVICE_TYPE: AAEDeviceType = AAEDeviceType.WINDOW_ACTUATOR_SYSTEM
    }
}
