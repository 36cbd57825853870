/*
 * Drives the screen that attaches one lock, given by the injected lockId, to a remote device,
 * either a bridge or a window-actuator hub. The screen first calls getExistRemoteDeviceList to
 * publish the candidate bridges and hubs. It then calls setSelectRemoteDeviceIdAndType to record
 * the chosen device and its type, and connectToRemoteDevice to run the matching connect call.
 * Every result lands in one ConnectToHubUiState StateFlow, and its isProcessing flag is claimed
 * atomically at the start of each network operation, so an operation started while another runs
 * quits at once. The init block loads the lock's house from the local database; that house feeds
 * the hub list and the house sync after a connect.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.Luna
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.House
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.multiprotocolgateway.wifi.model.LockConnectToRemoteDeviceException
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.quabevan.LoggerFactory
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import retrofit2.HttpException
import java.net.UnknownHostException

/**
 * Built through the assisted factory so the lockId of the lock being set up is passed in at
 * creation; all repository work is launched in viewModelScope on the injected IO dispatcher.
 */
@HiltViewModel(assistedFactory = LockConnectToRemoteDeviceViewModelFactory::class)
class LockConnectToRemoteDeviceViewModel @AssistedInject constructor(
    @IODispatcher private val ioDispatcher: CoroutineDispatcher,
    private val windowActuatorSystemRepository: WindowActuatorSystemRepository,
    private val lockRepository: LockRepository,
    private val windowActuatorHubRepository: WindowActuatorHubRepository,
    private val houseRepository: HouseRepository,
    private val bridgeCapabilitiesRepository: BridgeCapabilitiesRepository,
    private val bridgeRepository: BridgeRepository,
    @Assisted private val lockId: String,
) : ViewModel() {

    /**
     * Null until the init lookup finds both the lock and its house, and stays null if either is
     * missing.
     */
    private var house: House? = null
    /**
     * Set only by setSelectRemoteDeviceIdAndType and read by connectToRemoteDevice.
     */
    private var remoteDeviceId: String? = null
    /**
     * Readable by the screen but written only through setSelectRemoteDeviceIdAndType.
     */
    var remoteSerialNumber: String? = null
        private set
    /**
     * Derived from the selected serial number; picks the connect path and the string resources
     * below.
     */
    private var deviceType: AAEDeviceType? = null

    /**
     * Single source of screen state; every mutation goes through update or getAndUpdate so
     * concurrent coroutines do not lose each other's changes.
     */
    private val _uiState = MutableStateFlow(ConnectToHubUiState())
    val uiState: StateFlow<ConnectToHubUiState> = _uiState.asStateFlow()

    /**
     * Runs once per instance: looks up the lock, then its house by the lock's houseID. A missing
     * lock or house is reported only through the exception field, and house is left null.
     */
    init {
        viewModelScope.launch(ioDispatcher) {
            val foundLock = lockRepository.lockFromDB(lockId)
            if (foundLock != null) {
                val foundHouse = houseRepository.houseFromDB(foundLock.houseID)
                if (foundHouse != null) {
                    house = foundHouse
                } else {
                    _uiState.update {
                        it.copy(exception = LockConnectToRemoteDeviceException.NotFoundHouseException)
                    }
                }
            } else {
                _uiState.update {
                    it.copy(exception = LockConnectToRemoteDeviceException.NotFoundLockException)
                }
            }
        }
    }

    /**
     * Immutable snapshot the screen observes; each change is a copy, so fields not named in a copy
     * call keep their previous values.
     */
    data class ConnectToHubUiState(
        val isProcessing: Boolean = false,
        val connectBleDeviceState: ConnectBleDeviceState = ConnectBleDeviceState.DEFAULT,
        val deviceType: AAEDeviceType? = null,
        val hubs: List<WindowActuatorHub> = emptyList(),
        val bridges: List<Bridge> = emptyList(),
        val exception: LockConnectToRemoteDeviceException? = null,
    )

    /**
     * SUCCESS comes from either connect path, HUB_FAIL only from the hub path, and the two BRIDGE
     * values only from the bridge path. DEFAULT is the start value and is restored by
     * resetConnectBleDeviceFailed or reset.
     */
    enum class ConnectBleDeviceState {
        SUCCESS,
        HUB_FAIL,
        BRIDGE_MAX_CONNECTIONS,
        BRIDGE_FAIL,
        DEFAULT,
    }

    /**
     * Refreshes the local data of this lock's house by waiting on the Rx sync with the coroutine
     * await bridge. Any exception is logged and swallowed, so a connect that succeeded still
     * reports SUCCESS when the sync fails.
     */
    private suspend fun performHouseSync() {
        try {
            val app = Luna.getApp()
            DatabaseSyncProxy.performHouseSync(app, house?.houseID).await()
        } catch (e: Exception) {
            logger.error("perform house sync failed: ${e.message}")
        }
    }

    /**
     * Links the lock to the given bridge and maps the outcome into connectBleDeviceState and
     * exception, always clearing isProcessing on the paths after the guard.
     */
    fun connectToBridge(remoteDeviceId: String) {
        logger.debug("connect to bridge ...")
        viewModelScope.launch(ioDispatcher) {
            // getAndUpdate sets isProcessing to true and returns the previous state. If that state
            // was already processing, another operation owns the flag, so this launch returns
            // without touching state.
            if (_uiState.getAndUpdate { it.copy(isProcessing = true) }.isProcessing) {
                logger.debug("_uiState is Processing - connectToBridge")
                return@launch
            }
            val result = bridgeRepository.addLockToBridge(remoteDeviceId, lockId)
            val operationType = OperationType.EVENT
            try {
                when (result) {
                    is AuResult.Success -> {
                        // The sync runs before SUCCESS is published, so by the time the screen
                        // reacts the house data already includes the new link.
                        performHouseSync()
                        _uiState.update { currentUiState ->
                            currentUiState.copy(
                                isProcessing = false,
                                connectBleDeviceState = ConnectBleDeviceState.SUCCESS,
                            )
                        }
                        ViewModelResult.Success(operationType, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            operationType,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null,
                        )
                        logger.error("connect to bridge error:$exception")
                        // Example: an HttpException with code 461 gives BRIDGE_MAX_CONNECTIONS,
                        // one with code 500 gives BRIDGE_FAIL, and an UnknownHostException cause
                        // gives BRIDGE_FAIL plus NetworkError. Other causes set exception to null.
                        _uiState.update { currentUiState ->
                            currentUiState.copy(
                                isProcessing = false,
                                // HTTP 461 means the bridge has no free connection left
                                connectBleDeviceState =
                                    if ((exception.cause as? HttpException)?.code() == 461) {
                                        ConnectBleDeviceState.BRIDGE_MAX_CONNECTIONS
                                    } else {
                                        ConnectBleDeviceState.BRIDGE_FAIL
                                    },
                                exception = if (exception.cause is UnknownHostException) {
                                    LockConnectToRemoteDeviceException.NetworkError
                                } else {
                                    null
                                },
                            )
                        }
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                // Applies the same mapping as the Failure branch to exceptions thrown while the
                // result is handled, such as during the house sync or the state update.
                val exception = ViewModelException(operationType, e, DefaultSupplementalErrorCodeMapper(e), null)
                logger.error("connect to bridge error:$exception")
                _uiState.update { currentUiState ->
                    currentUiState.copy(
                        isProcessing = false,
                        connectBleDeviceState =
                            if ((exception.cause as? HttpException)?.code() == 461) {
                                ConnectBleDeviceState.BRIDGE_MAX_CONNECTIONS
                            } else {
                                ConnectBleDeviceState.BRIDGE_FAIL
                            },
                        exception = if (exception.cause is UnknownHostException) {
                            LockConnectToRemoteDeviceException.NetworkError
                        } else {
                            null
                        },
                    )
                }
                ViewModelResult.Failure(exception)
            }
        }
    }

    /**
     * Connects the lock to the window-actuator system identified by remoteDeviceId, with the same
     * processing guard, sync and error mapping as connectToBridge.
     */
    fun connectToHub(remoteDeviceId: String) {
        logger.debug("connect to hub ...")
        viewModelScope.launch(ioDispatcher) {
            if (_uiState.getAndUpdate { it.copy(isProcessing = true) }.isProcessing) {
                logger.debug("_uiState is Processing - connectToHub")
                return@launch
            }
            // Note the argument order here is lockId first, unlike addLockToBridge.
            val result = windowActuatorSystemRepository.connectLockToSystem(lockId, remoteDeviceId)
            val operationType = OperationType.EVENT
            try {
                when (result) {
                    is AuResult.Success -> {
                        performHouseSync()
                        _uiState.update { currentUiState ->
                            currentUiState.copy(
                                isProcessing = false,
                                connectBleDeviceState = ConnectBleDeviceState.SUCCESS,
                            )
                        }
                        ViewModelResult.Success(operationType, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            operationType,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null,
                        )
                        logger.error("connect to hub error:$exception")
                        // The hub path has no connection-limit case: every failure becomes
                        // HUB_FAIL, with NetworkError only when the cause is an
                        // UnknownHostException.
                        _uiState.update { currentUiState ->
                            currentUiState.copy(
                                isProcessing = false,
                                connectBleDeviceState = ConnectBleDeviceState.HUB_FAIL,
                                exception = if (exception.cause is UnknownHostException) {
                                    LockConnectToRemoteDeviceException.NetworkError
                                } else {
                                    null
                                },
                            )
                        }
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(operationType, e, DefaultSupplementalErrorCodeMapper(e), null)
                logger.error("connect to hub error:$exception")
                _uiState.update { currentUiState ->
                    currentUiState.copy(
                        isProcessing = false,
                        connectBleDeviceState = ConnectBleDeviceState.HUB_FAIL,
                        exception = if (exception.cause is UnknownHostException) {
                            LockConnectToRemoteDeviceException.NetworkError
                        } else {
                            null
                        },
                    )
                }
                ViewModelResult.Failure(exception)
            }
        }
    }

    /**
     * Dispatches on the type recorded by setSelectRemoteDeviceIdAndType. With no selected id it
     * does nothing, and a null or other device type is only logged.
     */
    fun connectToRemoteDevice() {
        when (deviceType) {
            AAEDeviceType.WINDOW_ACTUATOR_HUB -> {
                if (remoteDeviceId != null) {
                    // The !! is needed because a mutable property cannot be smart-cast after the
                    // null check.
                    connectToHub(remoteDeviceId!!)
                }
            }

            AAEDeviceType.BRIDGE -> {
                if (remoteDeviceId != null) {
                    connectToBridge(remoteDeviceId!!)
                }
            }

            else -> {
                logger.debug("connect to remote device invalid case")
            }
        }
    }

    /**
     * Any type other than a hub, including null, yields the bridge text.
     */
    @StringRes
    fun getConnectedSucceeded(): Int {
        return when (deviceType) {
            AAEDeviceType.WINDOW_ACTUATOR_HUB -> R.string.lock_connect_to_hub_succeeded
            else -> R.string.lock_connect_to_bridge_succeeded
        }
    }

    /**
     * Same choice as getConnectedSucceeded: the hub string only for WINDOW_ACTUATOR_HUB, the
     * bridge string otherwise.
     */
    @StringRes
    fun getConnectingNewDevice(): Int {
        return when (deviceType) {
            AAEDeviceType.WINDOW_ACTUATOR_HUB -> R.string.hub_settings_connecting_new_device
            else -> R.string.bridge_settings_connecting_new_device
        }
    }

    /**
     * Gathers candidate bridges from all houses of the current user and hubs from this lock's
     * house. It publishes both lists together in one final update, or publishes only an error if a
     * hub lookup fails.
     */
    fun getExistRemoteDeviceList() {
        viewModelScope.launch(ioDispatcher) {
            if (_uiState.getAndUpdate { it.copy(isProcessing = true) }.isProcessing) {
                logger.debug("_uiState is Processing - getExistRemoteDeviceList")
                return@launch
            }
            // Stays empty when there is no current user, so only hubs can be offered then.
            val bridgeList = arrayListOf<Bridge>()
            User.currentUser()?.let { user ->
                val houseList = arrayListOf<House>()
                // Only houses that have locks and that the user is the calculated owner of are
                // searched.
                user.houses.forEach { house ->
                    if (house.hasLocks() && user.isCalculatedOwnerOf(house)) { houseList.add(house) }
                }
                houseList.forEach { house ->
                    val lockList = arrayListOf<Lock>()
                    // A lock adds its bridge only if the user is among the lock's owners and the
                    // lock has a bridge.
                    house.houseLocks().forEach { lock ->
                        if (lock.owners.contains(user) && lock.hasBridge()) { lockList.add(lock) }
                    }
                    lockList.forEach { lock ->
                        when (val result = bridgeCapabilitiesRepository.getBridgeCapabilities(lock.bridge.serial)) {
                            is AuResult.Success -> {
                                val bridgeCapabilities = result.value
                                // A bridge qualifies only if it can serve more than one device:
                                // with numberOfDevicesSupported 1 it is skipped, and with 2 it is
                                // added. The contains check drops a bridge shared by several
                                // locks, and a failed capability lookup only logs and skips that
                                // lock.
                                if (bridgeCapabilities.numberOfDevicesSupported > 1 && !bridgeList.contains(lock.bridge)) {
                                    bridgeList.add(lock.bridge)
                                }
                            }

                            is AuResult.Failure -> logger.error("get bridge capability error ${result.error}")
                        }
                    }
                }
            }
            val onlineBridgeList = arrayListOf<Bridge>()
            // Online checks run one bridge at a time in this coroutine.
            bridgeList.forEach { bridge ->
                val result = bridgeRepository.isBridgeOnline(bridge.id)
                val operationType = OperationType.EVENT
                // a failed online check keeps the stored status of the bridge
                try {
                    when (result) {
                        is AuResult.Success -> {
                            // Updates the online flag on the Bridge object itself, so the
                            // published list carries the fresh status.
                            bridge.setOnline(result.value)
                            ViewModelResult.Success(operationType, Unit, null)
                        }

                        is AuResult.Failure -> ViewModelResult.Failure(
                            ViewModelException(
                                operationType,
                                result.error,
                                DefaultSupplementalErrorCodeMapper(result.error),
                                null,
                            )
                        )
                    }
                } catch (e: Exception) {
                    ViewModelResult.Failure(
                        ViewModelException(operationType, e, DefaultSupplementalErrorCodeMapper(e), null)
                    )
                }
                // Every qualifying bridge is kept whatever its online state, so the list holds the
                // same bridges as bridgeList.
                onlineBridgeList.add(bridge)
            }

            val hubList = arrayListOf<WindowActuatorHub>()
            // Only window-actuator systems of this lock's house are queried; with house still null
            // the hub list is empty.
            val windowActuatorSystemList = house?.ownedWaSystems() ?: emptyList()
            // One async per system runs the lookups concurrently in viewModelScope; awaitAll
            // returns the results in the same order as the systems.
            val deferredList = windowActuatorSystemList.map {
                async { windowActuatorHubRepository.getWindowActuatorHubAndUpdate(it.systemId) }
            }.awaitAll()
            // Walks the results in order; hubs are collected until the first failure.
            deferredList.forEach { result ->
                val operationType = OperationType.EVENT
                try {
                    when (result) {
                        is AuResult.Success -> {
                            // The add happens as a side effect inside building the Success value.
                            ViewModelResult.Success(operationType, hubList.add(result.value), null)
                        }

                        is AuResult.Failure -> {
                            val exception = ViewModelException(
                                operationType,
                                result.error,
                                DefaultSupplementalErrorCodeMapper(result.error),
                                null,
                            )
                            // Example: an UnknownHostException cause shows NetworkError, and any
                            // other failure shows OtherError; both also clear isProcessing.
                            if (exception.cause is UnknownHostException) {
                                _uiState.update {
                                    it.copy(
                                        isProcessing = false,
                                        exception = LockConnectToRemoteDeviceException.NetworkError,
                                    )
                                }
                            } else {
                                _uiState.update {
                                    it.copy(
                                        isProcessing = false,
                                        exception = LockConnectToRemoteDeviceException.OtherError,
                                    )
                                }
                            }
                            // Leaves at the first failed hub, so neither the hubs collected so far
                            // nor the bridges are published.
                            return@launch
                        }
                    }
                } catch (e: Exception) {
                    // Uses the same mapping as the Failure branch for exceptions thrown while a
                    // result is handled.
                    val exception = ViewModelException(operationType, e, DefaultSupplementalErrorCodeMapper(e), null)
                    if (exception.cause is UnknownHostException) {
                        _uiState.update {
                            it.copy(
                                isProcessing = false,
                                exception = LockConnectToRemoteDeviceException.NetworkError,
                            )
                        }
                    } else {
                        _uiState.update {
                            it.copy(
                                isProcessing = false,
                                exception = LockConnectToRemoteDeviceException.OtherError,
                            )
                        }
                    }
                    return@launch
                }
            }

            // Replaces both lists at once and clears any earlier exception, such as one left by a
            // previous attempt.
            _uiState.update {
                it.copy(
                    isProcessing = false,
                    hubs = hubList,
                    bridges = onlineBridgeList,
                    exception = null,
                )
            }
        }
    }

    /**
     * Replaces the whole state with defaults, including isProcessing, so a new operation can start
     * even while one launched earlier is still running and may still write its result.
     */
    fun reset() {
        _uiState.update {
            ConnectToHubUiState()
        }
    }

    /**
     * Resets only the connect outcome, keeping the lists, the device type and any exception, so
     * the screen can react to a later connect result.
     */
    fun resetConnectBleDeviceFailed() {
        _uiState.update {
            it.copy(
                connectBleDeviceState = ConnectBleDeviceState.DEFAULT,
            )
        }
    }

    /**
     * Must be called before connectToRemoteDevice. The device type comes from the serial number,
     * not from the id, and is mirrored into the UI state so the screen sees the same type this
     * class uses.
     */
    fun setSelectRemoteDeviceIdAndType(remoteDeviceId: String?, remoteSerialNumber: String?) {
        this.remoteDeviceId = remoteDeviceId
        this.remoteSerialNumber = remoteSerialNumber
        deviceType = AAEDeviceType.fromString(SerialNumberCollectorUtil.getDeviceType(remoteSerialNumber))
        _uiState.update {
            it.copy(
                deviceType = deviceType,
            )
        }
    }

    companion object {
        /**
         * One logger is shared by all instances of this view model.
         */
        private val logger =
            LoggerFactory.getLogger(LockConnectToRemoteDeviceViewModel::class.java)
    }
}
