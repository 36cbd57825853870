/*
 * Drives the window actuator settings screen for one system in one house: it loads the hub,
 * remotes and actuators, factory-resets the hub or a single remote or actuator, and fetches
 * product images and a help page intent. Every outcome goes into one state flow holding a
 * ViewModelResult that wraps a ViewState, so the UI reads Processing, Success or Failure from
 * viewState. The reset entry points and the image loader return early while the state is
 * Processing, and they set Processing before launching, so these operations do not overlap. A
 * device reset runs operateWADevices, then verifyResetResult, and if that check fails it falls
 * back to fetchAndCheckDevice; both paths end in deleteDeviceAndUpdateState on success. The banner
 * fields and cached image URLs are plain mutable properties shared between these paths and read
 * back when the device list or image state is next published.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.ui.settings.dualLock.usecase.IsLinkedLockUseCase
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.isAllSuccessful
import com.brabefen.luna.utils.isSuccessFul
import com.brabefen.luna.utils.isUnavailableNetwork
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.WAOperation
import com.brabefen.luna.windowactuators.model.settings.FactoryResetError
import com.brabefen.luna.windowactuators.model.settings.GetWindowDevicesError
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote
import com.brabefen.luna.windowactuators.repository.WindowActuatorActuatorRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Built through WADeviceSettingsViewModelFactory: houseId and systemId come from the assisted
 * factory for each screen, while the repositories, dispatcher, use case and URL creator are
 * injected; the nested fetcher classes reach the repositories through the instance passed to them.
 */
@HiltViewModel(assistedFactory = WADeviceSettingsViewModelFactory::class)
class WADeviceSettingsViewModel @AssistedInject constructor(
    val houseRepository: HouseRepository,
    val systemRepository: WindowActuatorSystemRepository,
    val hubRepository: WindowActuatorHubRepository,
    val remoteRepository: WindowActuatorRemoteRepository,
    val actuatorRepository: WindowActuatorActuatorRepository,
    private val deviceResourceRepository: DeviceResourceRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    @Assisted("houseId") val houseId: String,
    @Assisted("systemId") val systemId: String,
    val linkedLockUseCase: IsLinkedLockUseCase,
    val brandedUrlCreator: BrandedUrlCreator,
) : ViewModel() {

    /**
     * Starts as a Success event carrying Initialization, so collectors get a value before any
     * load; every later step replaces the whole value through update rather than merging into it.
     */
    private val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(
        ViewModelResult.Success.Factory.forEvent(
            ViewState.Initialization
        )
    )
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()
    /**
     * Cached product image URLs; an empty string means not fetched yet, and
     * getRegistrationResource fetches all three again unless every one is non-empty.
     */
    var hubImageUrl: String = ""
    var remoteImageUrl: String = ""
    var actuatorImageUrl: String = ""
    /**
     * Set by deleteDeviceAndUpdateState and copied into the next WindowActuatorDevices state so
     * the list can show which device was reset; the name is kept after the banner is hidden.
     */
    var resetDeviceName: String = ""
    /**
     * Set to true after each device reset and cleared only by resetSuccessBanner.
     */
    var resetBannerVisible: Boolean = false

    /**
     * Gives OwnHouseFactoryResetSuccess only when the house is found in the local database and
     * isCalculatedOwner is true for the current user; a missing house or a false answer gives
     * NotOwnHouseFactoryResetSuccess.
     */
    private suspend fun getHouseOwnershipState(): ViewState {
        return if (houseRepository.houseFromDB(houseId)?.isCalculatedOwner(User.currentUser()) == true) {
            ViewState.OwnHouseFactoryResetSuccess
        } else {
            ViewState.NotOwnHouseFactoryResetSuccess
        }
    }

    /**
     * Removes all locally stored data for this one system in this house; called only after a
     * successful hub reset.
     */
    private suspend fun deleteSystemData() {
        systemRepository.deleteAllSystemDataBySystemIdsAndHouseId(listOf(systemId), houseId)
    }

    /**
     * Final step of a confirmed remote or actuator reset: drops the device from the local store,
     * records the banner data and publishes ResetDeviceSuccess. For any other type nothing is
     * deleted but the banner and success state are still set; resetDevice rejects such types
     * before this point is reached.
     */
    private suspend fun deleteDeviceAndUpdateState(
        aaeDeviceType: AAEDeviceType,
        deviceId: String,
        deviceName: String,
    ) {
        when (aaeDeviceType) {
            AAEDeviceType.WINDOW_ACTUATOR_WA -> actuatorRepository.deleteWindowActuatorByActuatorId(deviceId)
            AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> remoteRepository.deleteWindowActuatorRemoteByRemoteId(deviceId)
            else -> {
                logger.debug("error aaeDeviceType in updateSuccessState")
            }
        }
        resetBannerVisible = true
        resetDeviceName = deviceName

        mutableViewState.update {
            ViewModelResult.Success.Factory.forEvent(
                ViewState.ResetDeviceSuccess(
                    deviceName = deviceName
                )
            )
        }
    }

    /**
     * Asks the system repository for the reset outcome of this system. A Success with true
     * completes the reset, a Success with false is reported as ResetError, and a Failure does not
     * fail at once but falls back to fetchAndCheckDevice, which decides by whether the device
     * still appears in a freshly fetched list.
     */
    private suspend fun verifyResetResult(
        aaeDeviceType: AAEDeviceType,
        deviceId: String,
        deviceName: String,
    ) {
        when (val pubNubResult = systemRepository.checkResetResult(systemId)) {
            is AuResult.Success -> {
                if (pubNubResult.value) {
                    deleteDeviceAndUpdateState(aaeDeviceType, deviceId, deviceName)
                } else {
                    logger.error("factory Reset Device error,because result value is false")
                    mutableViewState.update {
                        ViewModelResult.Failure.Factory.forEvent("", FactoryResetError.ResetError)
                    }
                }
            }
            is AuResult.Failure -> {
                logger.error("factory Reset Device error by Pubnub: ${pubNubResult.error}")
                fetchAndCheckDevice(aaeDeviceType, deviceId, deviceName)
            }
        }
    }

    /**
     * Fallback check that treats the reset as done when no fetched entry carries deviceId.
     * Example: resetting remote r2 while the fetch returns r1 and r3 makes any() false, so r2 is
     * deleted locally and ResetDeviceSuccess is published; if r2 is still listed, ResetError is
     * published. A failed fetch also ends in ResetError, and types other than actuator and remote
     * only log.
     */
    private suspend fun fetchAndCheckDevice(
        aaeDeviceType: AAEDeviceType,
        deviceId: String,
        deviceName: String,
    ) {
        when (aaeDeviceType) {
            AAEDeviceType.WINDOW_ACTUATOR_WA -> {
                val result = actuatorRepository.getWindowActuatorAndUpdate(systemId)
                try {
                    when (result) {
                        is AuResult.Success -> {
                            result.value.any { it.actuatorId == deviceId }.let { res ->
                                if (res) {
                                    logger.error("factory Reset Device error by API")
                                    mutableViewState.update {
                                        ViewModelResult.Failure.Factory.forEvent(
                                            "",
                                            FactoryResetError.ResetError
                                        )
                                    }
                                } else {
                                    deleteDeviceAndUpdateState(aaeDeviceType, deviceId, deviceName)
                                }
                            }
                        }
                        is AuResult.Failure -> {
                            // The wrapped exception and its mapped error code feed only the log
                            // line; the published failure is ResetError in every branch of this
                            // method.
                            val resetException = ViewModelException(
                                OperationType.EVENT,
                                result.error,
                                DefaultSupplementalErrorCodeMapper(result.error).toInt(),
                                null
                            )
                            logger.error("get actuator list error: ${resetException.error}")
                            mutableViewState.update {
                                ViewModelResult.Failure.Factory.forEvent(
                                    "",
                                    FactoryResetError.ResetError
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    val resetException = ViewModelException(
                        OperationType.EVENT,
                        e,
                        DefaultSupplementalErrorCodeMapper(e).toInt(),
                        null
                    )
                    logger.error("get actuator list error: ${resetException.error}")
                    mutableViewState.update {
                        ViewModelResult.Failure.Factory.forEvent("", FactoryResetError.ResetError)
                    }
                }
            }
            // Same check as the actuator branch, matched on remoteId against the remote list of
            // this system.
            AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> {
                val result = remoteRepository.getWindowActuatorRemoteAndUpdate(systemId)
                try {
                    when (result) {
                        is AuResult.Success -> {
                            result.value.any { it.remoteId == deviceId }.let { res ->
                                if (res) {
                                    logger.error("factory Reset Device error by API")
                                    mutableViewState.update {
                                        ViewModelResult.Failure.Factory.forEvent(
                                            "",
                                            FactoryResetError.ResetError
                                        )
                                    }
                                } else {
                                    deleteDeviceAndUpdateState(aaeDeviceType, deviceId, deviceName)
                                }
                            }
                        }
                        is AuResult.Failure -> {
                            val resetException = ViewModelException(
                                OperationType.EVENT,
                                result.error,
                                DefaultSupplementalErrorCodeMapper(result.error).toInt(),
                                null
                            )
                            logger.error("get remote list error: ${resetException.error}")
                            mutableViewState.update {
                                ViewModelResult.Failure.Factory.forEvent(
                                    "",
                                    FactoryResetError.ResetError
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    val resetException = ViewModelException(
                        OperationType.EVENT,
                        e,
                        DefaultSupplementalErrorCodeMapper(e).toInt(),
                        null
                    )
                    logger.error("get remote list error: ${resetException.error}")
                    mutableViewState.update {
                        ViewModelResult.Failure.Factory.forEvent("", FactoryResetError.ResetError)
                    }
                }
            }
            else -> logger.debug("error type")
        }
    }

    /**
     * Loads the hub, remotes and actuators of this system in parallel and publishes them together
     * as one WindowActuatorDevices state, or as a single failure. Unlike the reset methods it does
     * not check for a running Processing state before replacing it.
     */
    fun getWindowActuatorInfo() {
        mutableViewState.update {
            ViewModelResult.Processing.Factory.forEvent("get_wa_devices")
        }
        viewModelScope.launch(dispatcher) {
            // The hub isn't fetched when the system supports an omni hub
            val system = systemRepository.getSystemFromDb(systemId)
            // A system missing from the local database makes the safe call yield null, which is
            // not true, so the hub is still fetched; a null deferred marks the skipped hub.
            val hubResultAsync =
                if (system?.supportOmniHub() == true) {
                    null
                } else {
                    async { hubRepository.getWindowActuatorHubAndUpdate(systemId) }
                }
            val remotesResultAsync = async { remoteRepository.getWindowActuatorRemoteAndUpdate(systemId) }
            val actuatorsResultAsync = async { actuatorRepository.getWindowActuatorAndUpdate(systemId) }

            // All three requests are awaited before any decision; a null hubResult means the hub
            // was skipped, not that it failed.
            val hubResult = hubResultAsync?.await()
            val remotesResult = remotesResultAsync.await()
            val actuatorsResult = actuatorsResultAsync.await()

            // Any failed request fails the whole load, and a network-unavailable error in any of
            // them takes priority. Example: remotes failing for lack of network while actuators
            // fail for another reason gives NetworkError; only when every failure is of another
            // kind is OtherError published.
            if ((hubResult != null && !isSuccessFul(hubResult)) || !isSuccessFul(remotesResult) || !isSuccessFul(actuatorsResult)) {
                if ((hubResult != null && isUnavailableNetwork(hubResult)) ||
                    isUnavailableNetwork(remotesResult) || isUnavailableNetwork(actuatorsResult)
                ) {
                    mutableViewState.update {
                        ViewModelResult.Failure.Factory.forEvent("", GetWindowDevicesError.NetworkError)
                    }
                } else {
                    mutableViewState.update {
                        ViewModelResult.Failure.Factory.forEvent("", GetWindowDevicesError.OtherError)
                    }
                }
            } else {
                // Every result checked above is a Success here, so the hard casts hold; the hub
                // uses a safe cast so a skipped hub becomes a null hubInfo. The banner fields
                // carry over the last device reset.
                mutableViewState.update {
                    ViewModelResult.Success.Factory.forEvent(
                        ViewState.WindowActuatorDevices(
                            (hubResult as? AuResult.Success)?.value,
                            (remotesResult as AuResult.Success).value,
                            (actuatorsResult as AuResult.Success).value,
                            resetBannerVisible,
                            resetDeviceName,
                        )
                    )
                }
            }
        }
    }

    /**
     * Factory-resets the hub and is ignored while another operation is Processing. On success the
     * local data of the system is deleted before the ownership-dependent success state is
     * published; any failure, returned or thrown while handling it, publishes
     * FactoryResetHubError.
     */
    fun factoryResetWithHubId(hubId: String) {
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.debug("mViewState is Processing")
            return
        }
        // Set before launching, so a second call arriving before the coroutine starts is already
        // turned away by the check above.
        mutableViewState.update { ViewModelResult.Processing.Factory.forEvent("factory_reset") }
        viewModelScope.launch(dispatcher) {
            val result =
                systemRepository.operateWADevices(
                    systemId,
                    WAOperation.WA_HUB_FACTORY_RESET,
                    listOf(hubId),
                    null
                )
            try {
                when (result) {
                    is AuResult.Success -> {
                        deleteSystemData()
                        // getHouseOwnershipState runs inside the update lambda, so the house
                        // lookup happens as part of publishing the new state.
                        mutableViewState.update { ViewModelResult.Success.Factory.forEvent(getHouseOwnershipState()) }
                    }
                    is AuResult.Failure -> {
                        val resetException = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error).toInt(),
                            null
                        )
                        logger.error("factory Reset Hub error: ${resetException.error}")
                        mutableViewState.update {
                            ViewModelResult.Failure.Factory.forEvent("", FactoryResetError.FactoryResetHubError)
                        }
                    }
                }
            } catch (e: Exception) {
                val resetException = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e).toInt(),
                    null
                )
                logger.error("factory Reset Hub error: ${resetException.error}")
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent("", FactoryResetError.FactoryResetHubError)
                }
            }
        }
    }

    /**
     * Returns the state to Initialization, marked as initialization rather than an event; this
     * also replaces a Processing state, so the guarded operations can start again.
     */
    fun reset() {
        mutableViewState.update {
            ViewModelResult.Success.Factory.forInitialization(
                ViewState.Initialization
            )
        }
    }

    /**
     * Factory-resets one actuator or remote. It is ignored while Processing, and any other device
     * type publishes ValidationError without sending a request. WINDOW_ACTUATOR_WA maps to
     * WA_ACTUATOR_FACTORY_RESET and WINDOW_ACTUATOR_REMOTE to WA_REMOTE_FACTORY_RESET; a
     * successful request is not yet taken as a finished reset, since verifyResetResult confirms
     * it.
     */
    fun resetDevice(
        aaeDeviceType: AAEDeviceType,
        deviceId: String,
        deviceName: String,
    ) {
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.debug("mViewState is Processing")
            return
        }
        if (aaeDeviceType != AAEDeviceType.WINDOW_ACTUATOR_WA && aaeDeviceType != AAEDeviceType.WINDOW_ACTUATOR_REMOTE) {
            mutableViewState.update {
                ViewModelResult.Failure.Factory.forEvent("", FactoryResetError.ValidationError)
            }
            return
        }
        mutableViewState.update { ViewModelResult.Processing.Factory.forEvent("disconnect_device_reset") }
        viewModelScope.launch(dispatcher) {
            val result =
                systemRepository.operateWADevices(
                    systemId,
                    if (aaeDeviceType == AAEDeviceType.WINDOW_ACTUATOR_WA) {
                        WAOperation.WA_ACTUATOR_FACTORY_RESET
                    } else {
                        WAOperation.WA_REMOTE_FACTORY_RESET
                    },
                    listOf(deviceId),
                    null
                )
            // verifyResetResult and its fallback run inside this try, so an exception thrown by
            // either is caught here and published as ResetError, the same as a failed request.
            try {
                when (result) {
                    is AuResult.Success -> {
                        verifyResetResult(
                            aaeDeviceType,
                            deviceId,
                            deviceName
                        )
                    }
                    is AuResult.Failure -> {
                        val resetException = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error).toInt(),
                            null
                        )
                        logger.error("factory Reset Device error: ${resetException.error}")
                        mutableViewState.update {
                            ViewModelResult.Failure.Factory.forEvent("", FactoryResetError.ResetError)
                        }
                    }
                }
            } catch (e: Exception) {
                val resetException = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e).toInt(),
                    null
                )
                logger.error("factory Reset Device error: ${resetException.error}")
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent("", FactoryResetError.ResetError)
                }
            }
        }
    }

    /**
     * Only clears the flag; the current state is not republished, so the banner disappears with
     * the next WindowActuatorDevices state from getWindowActuatorInfo.
     */
    fun resetSuccessBanner() {
        resetBannerVisible = false
    }

    /**
     * Gate before a hub reset: the hub is reset only when no lock of this system reports a linked
     * lock. Locks are checked in order, and the first failure or the first true answer stops the
     * loop; for example, locks A false and B true publish HasLinkedLock and no reset is made. A
     * null lock list skips the check, and this coroutine runs on the viewModelScope dispatcher
     * rather than the injected one.
     */
    fun checkFactoryReset(
        hubId: String
    ) {
        viewModelScope.launch {
            val windowActuatorSystemResponse = systemRepository.getAllWindowActuatorDevices(systemId)
            // The error message of the failed device fetch is passed as the first argument of the
            // failure, alongside FetchConnectedLockException.
            if (windowActuatorSystemResponse is AuResult.Failure) {
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent(
                        windowActuatorSystemResponse.error.message,
                        FactoryResetError.FetchConnectedLockException,
                    )
                }
                return@launch
            }
            if (windowActuatorSystemResponse is AuResult.Success) {
                windowActuatorSystemResponse.value.locks?.let { locks ->
                    for (lock in locks) {
                        val hasLinkedLockResponse = linkedLockUseCase(lock.lockID)
                        if (hasLinkedLockResponse is AuResult.Failure) {
                            mutableViewState.update {
                                ViewModelResult.Failure.Factory.forEvent(
                                    hasLinkedLockResponse.error.message,
                                    FactoryResetError.FetchConnectedLockException,
                                )
                            }
                            return@launch
                        } else if (hasLinkedLockResponse is AuResult.Success && hasLinkedLockResponse.value) {
                            mutableViewState.update {
                                ViewModelResult.Success.Factory.forEvent(ViewState.HasLinkedLock)
                            }
                            return@launch
                        }
                    }
                }
                // Reached only when every lock answered false or there were none; the Processing
                // guard of factoryResetWithHubId applies from this point.
                factoryResetWithHubId(hubId)
            }
        }
    }

    /**
     * Publishes the help page intent built by the branded URL creator as a Success event; the
     * value of the expression is whatever update returns.
     */
    fun getHelpIntent() =
        mutableViewState.update {
            ViewModelResult.Success.Factory.forEvent(
                ViewState.WebPageIntent(
                    brandedUrlCreator.getBrandedIntent(Urls.HELP_WINDOW_ACTUATOR)
                )
            )
        }

    /**
     * Runs updateImageState once all three product image URLs are known, fetching them first if
     * any is empty; the call is ignored while Processing. The three fetches run in parallel and
     * the URLs are stored only when all succeed, with a missing productImage stored as empty, so
     * the next call fetches again. Any failure publishes one Failure with a fixed message and
     * leaves the cached URLs unchanged.
     */
    fun getRegistrationResource(
        updateImageState: () -> Unit,
    ) {
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.error("mViewState is Processing - getRegistrationResource")
            return
        }
        if (hubImageUrl.length > 0 &&
            remoteImageUrl.length > 0 &&
            actuatorImageUrl.length > 0
        ) {
            // In the cached case updateImageState runs at once on the calling thread; after a
            // fetch it runs inside the coroutine on the injected dispatcher.
            updateImageState()
        } else {
            // While this untagged Processing state stands, the reset methods and this method
            // return early.
            mutableViewState.update { ViewModelResult.Processing.Factory.forEvent() }
            viewModelScope.launch(dispatcher) {
                val resources =
                    listOf(
                        async { HubResourcesFetcher(this@WADeviceSettingsViewModel).fetch() },
                        async { RemoteResourcesFetcher(this@WADeviceSettingsViewModel).fetch() },
                        async { ActuatorResourcesFetcher(this@WADeviceSettingsViewModel).fetch() },
                    ).awaitAll()
                // The indices follow the order of the list above: 0 is the hub, 1 the remote and 2
                // the actuator.
                if (isAllSuccessful(resources)) {
                    hubImageUrl = (resources[0] as AuResult.Success<DeviceResourcesResponse>).value.mainImageUrls?.productImage ?: ""
                    remoteImageUrl = (resources[1] as AuResult.Success<DeviceResourcesResponse>).value.mainImageUrls?.productImage ?: ""
                    actuatorImageUrl = (resources[2] as AuResult.Success<DeviceResourcesResponse>).value.mainImageUrls?.productImage ?: ""
                    updateImageState()
                } else {
                    mutableViewState.update {
                        ViewModelResult.Failure.Factory.forEvent(
                            "getRegistrationResource error at WADeviceSettingsViewModel"
                        )
                    }
                }
            }
        }
    }

    /**
     * Publishes the image URL for the given type as SelectedDeviceImageUrl, loading the URLs first
     * when needed; any type other than actuator and remote maps to the hub image.
     */
    fun getRegistrationResourceForSelectedDevice(aaeDeviceType: AAEDeviceType) =
        getRegistrationResource {
            this.mutableViewState.update {
                ViewModelResult.Success.Factory.forEvent(
                    ViewState.SelectedDeviceImageUrl(
                        when (aaeDeviceType) {
                            AAEDeviceType.WINDOW_ACTUATOR_WA -> actuatorImageUrl
                            AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> remoteImageUrl
                            else -> hubImageUrl
                        }
                    )
                )
            }
        }

    class HubLoader(private val model: WADeviceSettingsViewModel) {
        suspend fun load(): AuResult<WindowActuatorHub> {
            return model.hubRepository.getWindowActuatorHubAndUpdate(model.systemId)
        }
    }

    class ActuatorLoader(private val model: WADeviceSettingsViewModel) {
        suspend fun load(): AuResult<List<WindowActuatorActuator>> {
            return model.actuatorRepository.getWindowActuatorAndUpdate(model.systemId)
        }
    }

    class RemoteLoader(private val model: WADeviceSettingsViewModel) {
        suspend fun load(): AuResult<List<WindowActuatorRemote>> {
            return model.remoteRepository.getWindowActuatorRemoteAndUpdate(model.systemId)
        }
    }

    /**
     * Each fetcher requests resources for one fixed universal device id with the same other
     * arguments; the three differ only in that id.
     */
    class HubResourcesFetcher(private val model: WADeviceSettingsViewModel) {
        suspend fun fetch(): AuResult<DeviceResourcesResponse> {
            return model.deviceResourceRepository.getDeviceResourcesCoroutine(
                UniversalDeviceId.WINDOW_ACTUATOR_HUB.value, null, null, false
            )
        }
    }

    class ActuatorResourcesFetcher(private val model: WADeviceSettingsViewModel) {
        suspend fun fetch(): AuResult<DeviceResourcesResponse> {
            return model.deviceResourceRepository.getDeviceResourcesCoroutine(
                UniversalDeviceId.WINDOW_ACTUATOR_ACTUATOR.value, null, null, false
            )
        }
    }

    class RemoteResourcesFetcher(private val model: WADeviceSettingsViewModel) {
        suspend fun fetch(): AuResult<DeviceResourcesResponse> {
            return model.deviceResourceRepository.getDeviceResourcesCoroutine(
                UniversalDeviceId.WINDOW_ACTUATOR_REMOTE.value, null, null, false
            )
        }
    }

    /**
     * Payloads carried inside ViewModelResult: the ownership variants follow a hub reset,
     * ResetDeviceSuccess follows a single device reset, HasLinkedLock blocks a hub reset, and
     * WindowActuatorDevices carries the loaded lists with the banner data.
     */
    sealed class ViewState {
        object Initialization : ViewState()

        object OwnHouseFactoryResetSuccess : ViewState()

        object NotOwnHouseFactoryResetSuccess : ViewState()

        data class ResetDeviceSuccess(
            val deviceName: String
        ) : ViewState()

        /**
         * hubInfo is null when the hub was not fetched because the system supports an omni hub.
         */
        data class WindowActuatorDevices(
            val hubInfo: WindowActuatorHub?,
            val remotesList: List<WindowActuatorRemote>,
            val devicesList: List<WindowActuatorActuator>,
            val shouldShowResetBanner: Boolean,
            val resetDeviceName: String
        ) : ViewState()

        data class WebPageIntent(
            val intent: Intent
        ) : ViewState()

        data class SelectedDeviceImageUrl(
            val productImage: String
        ) : ViewState()

        object HasLinkedLock : ViewState()
    }

    companion object {
        private val logger = LoggerFactory.getLogger(WADeviceSettingsViewModel::class.java.simpleName)
    }
}
