/*
 * Holds the state for an alarm device or hub settings screen and runs its repository calls in
 * viewModelScope. Most requests follow one pattern: set a ViewModelResult processing flow to
 * Processing, call a repository, then write Success or Failure back to it. On success, the
 * underscore-prefixed value flows (current device, hub, device list, security areas, resources,
 * network info) keep the last good data. Edits are queued as keys in the shared updatedProperties
 * JSON object. updateAlarmDevice or setDeviceLocation then sends that object, and it is cleared
 * after every outcome. Outcomes are reported as one-shot events on shared flows.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.alarms.VolumeOption
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.alarms.data.dto.NetworkInformationResponse
import com.brabefen.luna.alarms.device_test.AlarmDeviceTestActivity
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmDeviceVolume
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.BreakInSensor
import com.brabefen.luna.alarms.model.KeyFob
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.alarms.model.Siren
import com.brabefen.luna.alarms.model.UserHouse
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.dagger.MainDispatcher
import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository
import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.model.HouseUser
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.pelnetro.design.theme.Icons
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Takes the main dispatcher through the MainDispatcher qualifier. Most coroutines run on it, but
 * the methods that call plain viewModelScope.launch use viewModelScope's own dispatcher instead.
 */
@HiltViewModel
class AlarmDeviceSettingsViewModel @Inject constructor(
    @MainDispatcher internal val dispatcher: CoroutineDispatcher,
    internal val alarmRepository: AlarmRepository,
    internal val deviceResourceRepository: DeviceResourceRepository,
    private val guestListRepository: GuestListRepository,
    internal val accessControlRepository: AccessControlRepository,
) : ViewModel() {

    /**
     * States of a device-name edit, carried inside deviceNameProcessing: the starting state, a
     * verified name, and a saved name returned by the server.
     */
    sealed class DeviceNameViewState {
        data class SaveDeviceNameData(val deviceName: String) : DeviceNameViewState()
        object DeviceNameVerified : DeviceNameViewState()
        object InitialState : DeviceNameViewState()
    }

    /**
     * A Throwable, so it can be carried as an error value. Its single case is an empty name.
     */
    sealed class EditDeviceNameError : Throwable() {
        object EmptyNameError : EditDeviceNameError()
    }

    /**
     * Starts as Processing. getHouseGuestUsers replaces it with the house's guests and owners or
     * with a failure message.
     */
    private val _usersViewState =
        MutableStateFlow<ViewModelResult<List<HouseUser>>>(ViewModelResult.Processing.forEvent())
    val usersViewState = _usersViewState.asStateFlow()

    /**
     * Starts as a Success wrapping InitialState, not Processing. resetDeviceNameProcessingState
     * returns it to that same value after a save has been shown.
     */
    internal val deviceNameProcessing = MutableStateFlow<ViewModelResult<DeviceNameViewState>>(
        ViewModelResult.Success.forInitialization(
            DeviceNameViewState.InitialState
        )
    )
    val deviceNameProcessingState = deviceNameProcessing.asStateFlow()

    /**
     * Shared by getAlarmDeviceDetails, getAlarmHubDetails, failed updateAlarmDevice calls and
     * setDeviceLocation. A failure here can come from any of those calls.
     */
    internal val currentDeviceProcessing =
        MutableStateFlow<ViewModelResult<AlarmDevice>>(ViewModelResult.Processing.forEvent())
    val currentDeviceProcessingState = currentDeviceProcessing.asStateFlow()

    private val networkInformationProcessing =
        MutableStateFlow<ViewModelResult<NetworkInformationResponse>>(
            ViewModelResult.Processing.forEvent()
        )
    val networkInformationProcessingState = networkInformationProcessing.asStateFlow()

    internal val deviceResourcesProcessing =
        MutableStateFlow<ViewModelResult<DeviceResourcesResponse>>(ViewModelResult.Processing.forEvent())

    /**
     * getAffectedUsers reads this after joining getAllAlarmDevices. Any state other than Success
     * there means no key fobs are excluded.
     */
    private val allAlarmDevicesProcessing =
        MutableStateFlow<ViewModelResult<List<AlarmDevice>>>(ViewModelResult.Processing.forEvent())
    val allAlarmDevicesProcessingState = allAlarmDevicesProcessing.asStateFlow()

    /**
     * Filled by getHouseNamesForHubs with one UserHouse per hub, in the same order as the hubs
     * passed in.
     */
    internal val houseNameProcessing =
        MutableStateFlow<ViewModelResult<List<UserHouse>>>(ViewModelResult.Processing.forEvent())
    val houseNameProcessingState = houseNameProcessing.asStateFlow()

    /**
     * No replay and no buffer. An emit while nobody collects is dropped, and with collectors
     * present, emit suspends until each of them receives it.
     */
    internal val changeSavedSuccessfullyEvents = MutableSharedFlow<Boolean>()
    val changeSavedSuccessfully = changeSavedSuccessfullyEvents.asSharedFlow()

    /**
     * Holds the updatesAvailable flag from the last firmware check.
     */
    private val firmwareUpdateAvailableProcessing =
        MutableStateFlow<ViewModelResult<Boolean>>(ViewModelResult.Processing.forEvent())
    val firmwareUpdateAvailableProcessingState = firmwareUpdateAvailableProcessing.asStateFlow()

    /**
     * Null means no delete result is pending. resetDeleteDeviceProcessingState sets it back to
     * null after a result has been handled.
     */
    internal val deleteDeviceProcessing = MutableStateFlow<ViewModelResult<MessageResponse>?>(null)
    val deleteDeviceProcessingState = deleteDeviceProcessing.asStateFlow()

    private val securityAreasProcessing =
        MutableStateFlow<ViewModelResult<List<SecurityArea>>>(ViewModelResult.Processing.forEvent())
    val securityAreasProcessingState = securityAreasProcessing.asStateFlow()

    /**
     * replay = 1 keeps the latest deletion so that a collector that subscribes after the emit
     * still receives it.
     */
    internal val deletedDeviceEvents = MutableSharedFlow<Boolean>(
        replay = 1,
        extraBufferCapacity = 0
    )
    /**
     * Each value that reaches a collector clears the replay cache, so the deletion is delivered
     * once and not replayed to later subscribers.
     */
    val deletedDeviceSuccessfully = deletedDeviceEvents.onEach {
        deletedDeviceEvents.resetReplayCache()
    }

    /**
     * Starts as AlarmDevice.empty until a details fetch or setDeviceLocation stores a real device.
     * batteryResources, launchTestActivity and the volume and location updates all read it.
     */
    private val _currentDevice = MutableStateFlow<AlarmDevice>(AlarmDevice.empty)
    val currentDevice = _currentDevice.asStateFlow()

    /**
     * Starts with AlarmHub.default(). launchTestActivity passes it to the test screen.
     */
    private val _currentHub = MutableStateFlow<AlarmHub>(AlarmHub.default())
    val currentHub = _currentHub.asStateFlow()

    private val _allAlarmDevices = MutableStateFlow<List<AlarmDevice>>(emptyList())
    val allAlarmDevices = _allAlarmDevices.asStateFlow()

    private val _securityAreas = MutableStateFlow<List<SecurityArea>>(emptyList())
    val securityAreas = _securityAreas.asStateFlow()

    /**
     * Starts with DeviceResourcesResponse.default(). launchTestActivity reads the product image
     * URL from it.
     */
    private val _deviceResources = MutableStateFlow(DeviceResourcesResponse.default())
    val deviceResources = _deviceResources.asStateFlow()

    private val _networkInformation = MutableStateFlow<NetworkInformationResponse?>(null)
    val networkInformation = _networkInformation.asStateFlow()

    /**
     * Set true at the start of getDeviceResourcesBySerialNumber and false on both its success and
     * failure paths.
     */
    private val _loading = MutableStateFlow<Boolean>(false)
    val loading = _loading.asStateFlow()

    /**
     * Result of getAffectedUsers. An empty Success list is used for several early exits as well as
     * for a real empty answer.
     */
    private val _affectedUsersProcessing =
        MutableStateFlow<ViewModelResult<List<HouseUser>>>(ViewModelResult.Processing.forEvent())
    val affectedUsersState = _affectedUsersProcessing.asStateFlow()

    private val compositeDisposables = CompositeDisposable()

    /**
     * Pending changes for the next update request. Each caller adds its keys first, and
     * updateAlarmDevice and setDeviceLocation reset it to an empty object on success and failure.
     * Any keys queued earlier are sent along with the next request.
     */
    var updatedProperties: JsonObject = JsonObject()

    /**
     * Finds the house users tied to the device's first security area. It waits for the full device
     * list, loads the alarm's security areas, drops the key fobs in that area and checks how many
     * devices remain. Only when at most one remains does it load house users and filter them by
     * access to the area.
     */
    fun getAffectedUsers(houseId: String, alarmId: String, device: AlarmDevice) =
        viewModelScope.launch(dispatcher) {
            _affectedUsersProcessing.update { ViewModelResult.Processing.forEvent() }
            // join() makes the device list fetch finish first, so allAlarmDevicesProcessingState
            // below holds its result rather than Processing. The list is fetched for
            // device.alarmId, while the security areas use the alarmId parameter.
            getAllAlarmDevices(device.alarmId).join()
            alarmRepository.getAlarmHubSecurityAreas(alarmId).handle(
                onSuccess = { result ->
                    val deviceAreaId = device.areaIds?.firstOrNull().orEmpty()
                    if (deviceAreaId.isEmpty()) {
                        // A device with no area ids, or with an empty first id, has no area to
                        // check, so the result is an empty list.
                        _affectedUsersProcessing.update {
                            ViewModelResult.Success.forEvent(value = emptyList())
                        }
                        // Returns from the whole coroutine, not only from the success lambda.
                        return@launch
                    }
                    val allKeyFobDeviceIds: MutableSet<String> = mutableSetOf()
                    if (allAlarmDevicesProcessingState.value is ViewModelResult.Success) {
                        (allAlarmDevicesProcessingState.value as ViewModelResult.Success<List<AlarmDevice>>).value.forEach { alarmDevice ->
                            if (alarmDevice.deviceType == AAEDeviceType.KEYFOB) {
                                // Collects the ids of key fobs whose first area matches the
                                // device's first area. first() finds an element here because the
                                // empty-area case has already returned.
                                val keyFobAreaId = alarmDevice.areaIds?.firstOrNull()
                                val selectedAreaId = device.areaIds?.first()
                                if (keyFobAreaId == selectedAreaId) {
                                    allKeyFobDeviceIds.add(alarmDevice.ID)
                                }
                            }
                        }
                    }
                    val selectedArea = result.firstOrNull { it.areaId == deviceAreaId } ?: run {
                        // The device's area is not among the alarm's security areas, so the result
                        // is an empty list.
                        _affectedUsersProcessing.update {
                            ViewModelResult.Success.forEvent(value = emptyList())
                        }
                        return@launch
                    }
                    val selectedAreaDevices =
                        selectedArea.devices.filter { !allKeyFobDeviceIds.contains(it.deviceId) }

                    if (selectedAreaDevices.size > 1) {
                        // Counts the area's devices after removing those key fobs. For example,
                        // area devices [this device, sensor2, fob1] become [this device, sensor2],
                        // a count of 2, which gives an empty list. [this device, fob1] becomes a
                        // count of 1, so the users are loaded.
                        _affectedUsersProcessing.update {
                            ViewModelResult.Success.forEvent(value = emptyList())
                        }
                        return@launch
                    }

                    guestListRepository.getHouseUsers(
                        houseId = houseId,
                    ).handle(onSuccess = {
                        val users =
                            it.guests + it.alarmPinOnly + it.owners
                        loadUsersWithAreaAccess(
                            houseId,
                            users,
                            listOf(deviceAreaId)
                        ) { accessibleUsers ->
                            _affectedUsersProcessing.update {
                                // The users passed in are guests, PIN-only alarm users and owners
                                // combined. The completion writes whichever of them the access
                                // check returns.
                                ViewModelResult.Success.forEvent(value = accessibleUsers)
                            }
                        }
                    }, onFailure = { exception ->
                        _affectedUsersProcessing.update {
                            // A failure to load house users is reported in the same state as a
                            // failure to load security areas.
                            ViewModelResult.Failure.forEvent(exception.localizedMessage)
                        }
                        logger.error("Error getting guest users: ${exception.localizedMessage}")
                    }
                    )
                },
                onFailure = { exception ->
                    _affectedUsersProcessing.update {
                        ViewModelResult.Failure.forEvent(exception.localizedMessage)
                    }
                    logger.error("Error getting security areas: ${exception.localizedMessage}")
                }
            )
        }

    // Launches the lookup of which of the given users can access the given security areas
    private fun loadUsersWithAreaAccess(
        houseId: String,
        users: List<HouseUser>,
        securityAreaIds: List<String>,
        completion: (List<HouseUser>) -> Unit,
    ) = viewModelScope.launch(dispatcher) {
        // Forwards to loadAccessibleUsers together with this view model, so the lookup can use its
        // repositories. That call runs in its own coroutine, so getAffectedUsers does not wait for
        // it.
        loadAccessibleUsers(users, this@AlarmDeviceSettingsViewModel, completion, houseId, securityAreaIds)
    }

    /**
     * Computed on each read from the current device's lowBattery flag. The first value is the
     * string resource and the second the icon resource.
     */
    val batteryResources: Pair<Int, Int>
        get() {
        return when {
            currentDevice.value.deviceStatus.lowBattery -> {
                Pair(
                    R.string.keypad_settings_battery_low,
                    Icons.BATTERY_LOW.resId
                )
            }
            else -> {
                Pair(
                    R.string.keypad_settings_battery_full,
                    Icons.BATTERY_FULL.resId
                )
            }
        }
    }

    /**
     * Clears the RxJava disposables collected in compositeDisposables when the view model is
     * destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposables.clear()
    }

    /**
     * Hides the banner at once, then waits 300 ms before restoring the status bar color. The
     * caller's coroutine is suspended for that delay.
     */
    suspend fun dismissBanner(
        toggleBanner: (Boolean) -> Unit,
        systemUiController: SystemUiController,
        originalStatusBarColor: Int,
    ) {
        toggleBanner(false)
        // Restore the original status bar color after a short delay
        delay(300L)
        systemUiController.setStatusBarColor(
            color = Color(originalStatusBarColor),
        )
    }

    suspend fun fetchUserHouse(houseId: String): UserHouse {
        return when (val result = alarmRepository.getHouseInfo(houseId)) {
            is AuResult.Success -> result.value
            is AuResult.Failure -> {
                logger.error(
                    "Error getting house info for house with id: $houseId"
                )
                // Rethrows the repository error instead of wrapping it, so callers such as
                // getHouseNamesForHubs must handle the exception.
                throw result.error
            }
        }
    }

    /**
     * Publishes the house's integrations through the app-wide IntegrationsEventBus. A failure is
     * only logged, and the bus is not changed.
     */
    fun getIntegrations(houseId: String) = viewModelScope.launch(dispatcher) {
        alarmRepository.getIntegrations(houseId).handle(
            onSuccess = {
                IntegrationsEventBus.updateIntegrationsFlow(it)
            }, onFailure = {
                logger.error("There was an error getting integrations ${it.localizedMessage}")
            }
        )
    }

    /**
     * force is passed through to the repository unchanged. The processing state and the stored
     * device are updated separately.
     */
    fun getAlarmDeviceDetails(alarmId: String, deviceId: String, force: Boolean = false) =
        viewModelScope.launch(dispatcher) {
            currentDeviceProcessing.update { ViewModelResult.Processing.forEvent() }
            logger.info("Getting details for device: $deviceId")
            alarmRepository.getAlarmDeviceDetails(alarmId, deviceId, force)
                .handle(onSuccess = { result ->
                    currentDeviceProcessing.update { ViewModelResult.Success.forEvent(value = result) }
                    logger.info("Result Success: $result")
                    if (currentDevice.value != result) {
                        // Reassigns the current device only when the fetched one differs by
                        // equality.
                        updateCurrentDevice(result)
                    }
                }, onFailure = { exception ->
                    currentDeviceProcessing.update {
                        ViewModelResult.Failure.forEvent(
                            errorMessage = exception.localizedMessage
                        )
                    }
                    logger.error("Result Fail: ${exception.localizedMessage}")
                })
        }

    /**
     * Writes its status to currentDeviceProcessing, the same flow that device details use. The hub
     * itself is stored in currentHub, not currentDevice.
     */
    fun getAlarmHubDetails(alarmId: String, force: Boolean = false) =
        viewModelScope.launch(dispatcher) {
            currentDeviceProcessing.update { ViewModelResult.Processing.forEvent() }
            logger.info("Getting details for alarm hub: $alarmId")
            alarmRepository.getAlarmHubDetails(alarmId, force)
                .handle(onSuccess = { result ->
                    currentDeviceProcessing.update { ViewModelResult.Success.forEvent(value = result) }

                    if (currentHub.value != result) {
                        // Reassigns the hub only when the fetched one differs by equality,
                        // mirroring the device path.
                        updateCurrentHub(result)
                    }

                    logger.info("Result Success: $result")
                }, onFailure = { exception ->
                    currentDeviceProcessing.update {
                        ViewModelResult.Failure.forEvent(
                            errorMessage = exception.localizedMessage
                        )
                    }
                    logger.error("Result Fail: ${exception.localizedMessage}")
                })
        }

    /**
     * Runs on viewModelScope's own dispatcher, not the injected one. On success the response is
     * stored in both the processing flow and networkInformation.
     */
    fun getAlarmNetworkInformation(alarmId: String) = viewModelScope.launch {
        networkInformationProcessing.update { ViewModelResult.Processing.forEvent() }
        logger.info("Getting network information for alarmId: $alarmId")
        alarmRepository.getAlarmNetworkInformation(alarmId)
            .handle(onSuccess = { result ->
                networkInformationProcessing.update { ViewModelResult.Success.forEvent(value = result) }
                _networkInformation.update { result }

                logger.info("Successfully got network information for alarmId: $alarmId")
            }, onFailure = { exception ->
                networkInformationProcessing.update {
                    ViewModelResult.Failure.forEvent(
                        errorMessage = exception.localizedMessage
                    )
                }
                logger.error("Error getting network information for alarmId: $alarmId")
            })
    }

    /**
     * Sends the device together with the queued updatedProperties. Hubs go to updateAlarmHub and
     * every other device to updateAlarmDevice. Both branches report success the same way and clear
     * the queue on both outcomes.
     */
    fun updateAlarmDevice(device: AlarmDevice) = viewModelScope.launch(dispatcher) {
        when (device) {
            is AlarmHub -> {
                logger.info("Sending updated devices.Device: $updatedProperties")

                // A success reports the name from the response, or an empty name when the response
                // has no device, as a save. It then emits on changeSavedSuccessfully.
                alarmRepository.updateAlarmHub(device, updatedProperties)
                    .handle(onSuccess = { result ->
                        deviceNameProcessing.update {
                            // A missing device in the response is reported as an empty name.
                            ViewModelResult.Success.forEvent(
                                value = DeviceNameViewState.SaveDeviceNameData(
                                    result?.name ?: ""
                                )
                            )
                        }
                        changeSavedSuccessfullyEvents.emit(true)
                        updatedProperties = JsonObject()
                    }, onFailure = { exception ->
                        currentDeviceProcessing.update {
                            // Failures are written to currentDeviceProcessing, not
                            // deviceNameProcessing, so a name edit shows no failure in its own
                            // state.
                            ViewModelResult.Failure.forEvent(
                                errorMessage = exception.localizedMessage
                            )
                        }
                        updatedProperties = JsonObject()
                    })
            }
            else -> {
                logger.info("Sending updated devices.Device: $updatedProperties")

                alarmRepository.updateAlarmDevice(device, updatedProperties)
                    .handle(onSuccess = { result ->

                        deviceNameProcessing.update {
                            ViewModelResult.Success.forEvent(
                                value = DeviceNameViewState.SaveDeviceNameData(
                                    result?.name ?: ""
                                )
                            )
                        }
                        changeSavedSuccessfullyEvents.emit(true)
                        updatedProperties = JsonObject()
                    }, onFailure = { exception ->
                        currentDeviceProcessing.update {
                            ViewModelResult.Failure.forEvent(
                                errorMessage = exception.localizedMessage
                            )
                        }
                        updatedProperties = JsonObject()
                    })
            }
        }
    }

    /**
     * On success it stores the response and also emits a replayed deletion event. A failure only
     * sets deleteDeviceProcessing.
     */
    fun deleteAlarmDevice(device: AlarmDevice) = viewModelScope.launch(dispatcher) {
        alarmRepository.deleteAlarmDevice(device)
            .handle(onSuccess = { result ->
                deleteDeviceProcessing.update {
                    ViewModelResult.Success.forEvent(value = result)
                }
                deletedDeviceEvents.emit(true)
            }, onFailure = { exception ->
                deleteDeviceProcessing.update {
                    ViewModelResult.Failure.forEvent(
                        errorMessage = exception.localizedMessage
                    )
                }
            })
    }

    fun resetDeleteDeviceProcessingState() {
        deleteDeviceProcessing.value = null
    }

    fun resetDeviceNameProcessingState() {
        deviceNameProcessing.update {
            ViewModelResult.Success.forInitialization(
                DeviceNameViewState.InitialState
            )
        }
    }

    /**
     * Runs validateDeviceName in a coroutine and returns the Job without waiting for it.
     */
    fun verifyDeviceName(deviceName: String) = viewModelScope.launch {
        validateDeviceName(deviceName)
    }

    /**
     * Returns its Job so getAffectedUsers can join it. Runs on viewModelScope's own dispatcher.
     */
    fun getAllAlarmDevices(alarmId: String) = viewModelScope.launch {
        allAlarmDevicesProcessing.update { ViewModelResult.Processing.forEvent() }
        logger.info("Getting list of Alarm devices")
        alarmRepository.getAllAlarmDevices(alarmId)
            .handle(onSuccess = { result ->
                allAlarmDevicesProcessing.update { ViewModelResult.Success.forEvent(value = result) }
                if (allAlarmDevices.value != result) {
                    updateAllAlarmDevices(result)
                }
                logger.info("Successfully fetched devices: $result")
            }, onFailure = { exception ->
                allAlarmDevicesProcessing.update {
                    ViewModelResult.Failure.forEvent(
                        errorMessage = exception.localizedMessage
                    )
                }
                logger.info("Failed to fetch devices: ${exception.localizedMessage}")
            })
    }

    fun getSecurityAreas(alarmId: String) =
        viewModelScope.launch {
            securityAreasProcessing.update { ViewModelResult.Processing.forEvent() }

            logger.info("Getting security areas of alarm: $alarmId")
            alarmRepository.getAlarmHubSecurityAreas(alarmId)
                .handle(onSuccess = { result ->
                    if (result.isEmpty())
                        securityAreasProcessing.update {
                            // An empty area list counts as a failure with a fixed message, and
                            // securityAreas keeps its previous value.
                            ViewModelResult.Failure.forEvent(
                                "No security areas available for alarm $alarmId"
                            )
                        }
                    else {
                        logger.info("securityAreas value: ${securityAreas.value}")
                        logger.info("result value: $result")
                        // Stores the areas before securityAreasProcessing becomes Success, so an
                        // observer reacting to Success already sees the new list in securityAreas.
                        if (securityAreas.value != result) {
                            logger.info("updating sec")
                            updateSecurityAreas(result)
                        } else {
                            logger.info("not updating sec")
                        }
                        securityAreasProcessing.update {
                            ViewModelResult.Success.forEvent(
                                value = result
                            )
                        }
                    }
                },
                    onFailure = { exception ->
                        securityAreasProcessing.update {
                            ViewModelResult.Failure.forEvent(errorMessage = exception.message)
                        }
                    })
        }

    /**
     * Sets the location on the current device and waits for the server's answer. Hubs and other
     * devices take different repository calls, and the result is returned directly instead of
     * through a processing flow only.
     */
    suspend fun setDeviceLocation(location: UniversalDeviceLocation?): AuResult<SuccessResponse> {
        logger.info("setDeviceLocation: $location")
        val alarmDevice = currentDevice.value
        // A null location, or one without an id, is sent as an empty location string.
        val newLocation = location?.locationId.orEmpty()
        val result = alarmRepository.run {
            if (alarmDevice is AlarmHub) {
                updatedProperties.addProperty("location", newLocation)
                updateAlarmHub(alarmDevice, updatedProperties)
            } else {
                updatedProperties.addProperty("location", newLocation)
                // Only non-hub devices also send their type as the server's string form.
                updatedProperties.addProperty("type", AAEDeviceType.toServerString(alarmDevice.deviceType))
                updateAlarmDevice(alarmDevice, updatedProperties)
            }
        }
        // Either branch sends any keys already queued in updatedProperties together with the
        // location.
        return if (result is AuResult.Success) {
            currentDeviceProcessing.update {
                ViewModelResult.Success.forEvent(
                    value = result.value
                )
            }
            // Assumes the success value is an AlarmDevice. The device the server returns becomes
            // the current device.
            updateCurrentDevice(result.value as AlarmDevice)
            updatedProperties = JsonObject()
            AuResult.Success(SuccessResponse("success"))
        } else {
            currentDeviceProcessing.update {
                ViewModelResult.Failure.forEvent(
                    errorMessage = (result as AuResult.Failure).error.message
                )
            }
            updatedProperties = JsonObject()
            // The caller receives a new exception with a fixed message. The repository's own
            // message is only written to currentDeviceProcessing.
            AuResult.Failure(Exception("Error updating camera location"))
        }
    }

    /**
     * Loads the house of every hub in parallel. If any fetch throws, awaitAll fails and the
     * exception handler writes a Failure instead of a list.
     */
    fun getHouseNamesForHubs(alarms: List<AlarmHub>) =
        viewModelScope.launch(
            dispatcher +
                CoroutineExceptionHandler { _, throwable ->
                    logger.error(
                        "Error loading house names for hubs: {}",
                        throwable.message
                    )
                    houseNameProcessing.update {
                        ViewModelResult.Failure.forEvent(
                            throwable.localizedMessage
                        )
                    }
                }
        ) {
            // One async task per hub on Dispatchers.IO. fetchUserHouse throws on a repository
            // failure, which cancels the remaining tasks.
            val deferredAlarmUserHouseList = alarms.map {
                async(Dispatchers.IO) {
                    fetchUserHouse(it.houseId)
                }
            }
            // awaitAll returns the results in the order of the hubs passed in, not the order in
            // which they finish.
            val houseList = deferredAlarmUserHouseList.awaitAll()
            houseNameProcessing.update { ViewModelResult.Success.forEvent(value = houseList) }
        }

    /**
     * Builds the test-screen intent from the current device, current hub and stored resources.
     * Uses the launcher when one is given, so the caller can receive a result, and starts the
     * activity directly otherwise.
     */
    fun launchTestActivity(
        context: Context,
        currentVolume: AlarmDeviceVolume = AlarmDeviceVolume.MID,
        activityResultLauncher: ActivityResultLauncher<Intent>? = null
    ) {
        val currentDevice = currentDevice.value
        // Only a BreakInSensor carries this flag. Every other device type passes false.
        val isBreakInSensorOnly = if (currentDevice is BreakInSensor) {
            currentDevice.isBreakInSensorOnly
        } else {
            false
        }

        // A missing product image URL is passed as an empty string. isFromSetup is always false
        // from this screen.
        val intent = AlarmDeviceTestActivity.createIntent(
            context = context,
            alarmHub = currentHub.value,
            deviceId = currentDevice.ID,
            deviceType = currentDevice.deviceType,
            imageUrl = deviceResources.value.mainImageUrls?.productImage.orEmpty(),
            isFromSetup = false,
            isBreakInSensorOnly = isBreakInSensorOnly,
            currentVolume = currentVolume
        )

        if (activityResultLauncher != null)
            activityResultLauncher.launch(intent)
        else
            context.startActivity(intent)
    }

    /**
     * Copies the current device with the chosen volume changed and sends it. The three hub options
     * need the current device to be an AlarmHub and SIREN_VOLUME needs a Siren, since the casts
     * throw for any other type.
     */
    fun updateAlarmDeviceVolume(volume: AlarmDeviceVolume, option: VolumeOption) {
        val updatedDevice = when (option) {
            VolumeOption.HUB_VOLUME_OPTION_CHIME -> {
                (currentDevice.value as AlarmHub).copy(chimeVolume = volume)
            }
            VolumeOption.HUB_VOLUME_OPTION_TROUBLE -> {
                (currentDevice.value as AlarmHub).copy(troubleVolume = volume)
            }
            VolumeOption.HUB_VOLUME_OPTION_SIREN -> {
                (currentDevice.value as AlarmHub).copy(sirenVolume = volume)
            }
            VolumeOption.SIREN_VOLUME -> {
                (currentDevice.value as Siren).copy(volume = volume)
            }
        }
        // Goes through updateAlarmDevice, so any keys already queued in updatedProperties are sent
        // with this change and then cleared.
        updateAlarmDevice(updatedDevice)
    }

    fun getDeviceResourcesBySerialNumber(serialNumber: String) =
        viewModelScope.launch(dispatcher) {
            // A failure clears the loading flag but leaves deviceResources unchanged.
            updateLoading(true)
            logger.info("Getting device resources via serial number for: $serialNumber")

            deviceResourceRepository.getDeviceResources(serialNumber)
                .handle(onSuccess = { result ->
                    updateDeviceResources(result)
                    updateLoading(false)
                    logger.info("Successfully got resources for $serialNumber")
                }, onFailure = { _ ->
                    updateLoading(false)
                    logger.error("Failed to get resources for $serialNumber")
                })
        }

    /**
     * These setters assign the value directly. A StateFlow emits only when the new value differs
     * from the current one.
     */
    fun updateAllAlarmDevices(devices: List<AlarmDevice>) {
        _allAlarmDevices.value = devices
    }

    fun updateCurrentDevice(device: AlarmDevice) {
        _currentDevice.value = device
    }

    fun updateCurrentHub(alarmHub: AlarmHub) {
        _currentHub.value = alarmHub
    }

    fun updateDeviceResources(resources: DeviceResourcesResponse) {
        _deviceResources.value = resources
    }

    fun updateNetworkInformation(networkResponse: NetworkInformationResponse?) {
        _networkInformation.value = networkResponse
    }

    fun updateLoading(value: Boolean) {
        _loading.value = value
    }

    fun updateSecurityAreas(areas: List<SecurityArea>) {
        _securityAreas.value = areas
    }

    fun getHouseGuestUsers() = viewModelScope.launch(dispatcher) {
        // Reads the house id through the current device's asAlarmHub, so this method is meant for
        // use while a hub is the current device.
        val houseId = currentDevice.value.asAlarmHub.houseId
        // Only guests and owners are listed here. PIN-only users, which getAffectedUsers includes,
        // are left out.
        guestListRepository.getHouseUsers(houseId).handle(
            onSuccess = { houseGuest ->
                val users = houseGuest.guests + houseGuest.owners
                _usersViewState.update { ViewModelResult.Success.forEvent(value = users) }
            },
            onFailure = { exception ->
                logger.error(
                    "Error getting guest users: ${exception.localizedMessage}"
                )
                _usersViewState.update {
                    ViewModelResult.Failure.forEvent(
                        errorMessage = exception.localizedMessage
                    )
                }
            }
        )
    }

    /**
     * Queues and sends an area change for a key fob only when the selection differs from its
     * current setting. A null key fob does nothing.
     */
    fun updateSecurityAreaIfNotAlreadySelected(keyFob: KeyFob?, selectedArea: SecurityArea?) {
        val selectedAreaRequest = JsonArray()
        if (keyFob != null) {
            val hasToUpdate: Boolean
            val stickToAllAreas: Boolean
            // With no area selected and a fob not yet bound to all areas, it sends an empty
            // areaIDs array with stickToAllAreas true. A fob already bound to all areas needs no
            // update.
            if (selectedArea == null && !keyFob.stickToAllAreas) {
                hasToUpdate = true
                stickToAllAreas = true
            } else if (selectedArea != null) {
                // A fob bound to all areas that gets a specific area is switched to that single
                // area. For example, it sends areaIDs ["a2"] with stickToAllAreas false.
                if (keyFob.stickToAllAreas) {
                    selectedAreaRequest.add(selectedArea.areaId)
                    hasToUpdate = true
                    stickToAllAreas = false
                } else {
                    // Compares only the fob's first area id, and first() throws if the list is
                    // empty. A fob in "a1" with "a2" selected is moved to ["a2"], while "a1"
                    // selected again leads to no update.
                    if (keyFob.deviceAreaId.first() != selectedArea.areaId) {
                        selectedAreaRequest.add(selectedArea.areaId)
                        hasToUpdate = true
                        stickToAllAreas = false
                    } else {
                        hasToUpdate = false
                        stickToAllAreas = false
                    }
                }
            } else {
                hasToUpdate = false
                stickToAllAreas = false
            }
            // Both keys are queued in updatedProperties before updateAlarmDevice sends them with
            // the fob.
            if (hasToUpdate) {
                updatedProperties.add("areaIDs", selectedAreaRequest)
                updatedProperties.addProperty(
                    "stickToAllAreas",
                    stickToAllAreas
                )
                updateAlarmDevice(keyFob)
            }
        }
    }

    /**
     * Reduces the repository's firmware answer to its updatesAvailable flag.
     */
    fun checkForFirmwareUpdate(
        alarmId: String
    ) = viewModelScope.launch(dispatcher) {
        firmwareUpdateAvailableProcessing.update { ViewModelResult.Processing.forEvent() }
        alarmRepository.checkFirmwareUpdate(alarmId).handle(onSuccess = { firmwareUpdates ->
            firmwareUpdateAvailableProcessing.update { ViewModelResult.Success.forEvent(value = firmwareUpdates.updatesAvailable) }
        }, onFailure = { exception ->
            firmwareUpdateAvailableProcessing.update {
                ViewModelResult.Failure.forEvent(
                    errorMessage = exception.localizedMessage
                )
            }
        })
    }

    companion object {

        /**
         * A single logger in the companion object, shared by every instance. Being internal, it is
         * visible to code elsewhere in the module.
         */
        internal val logger: Logger = LoggerFactory.getLogger(javaClass)
    }
}
