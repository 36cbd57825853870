/*
 * A Hilt view model for integrations, which link a house's devices so that an event on a lock or
 * alarm triggers an action on an alarm or on cameras; it creates, edits, lists and removes them.
 * Screens first store their choices through the setters (house, lock, alarm and camera ids, event
 * and action type, editing flag). createOrUpdateIntegration then turns that stored state into a
 * create or an update request. Results come back through pairs of a private MutableStateFlow and a
 * public read-only StateFlow; the create, delete and update flows start as null and are reset to
 * null once consumed. getIntegrations cleans up the house's integration list through the
 * repository and publishes what remains on IntegrationsEventBus, which addIntegration also appends
 * to.
 */
package com.brabefen.luna.sharedUseCases.integrations.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.IntegrationAction
import com.brabefen.luna.alarms.data.dto.IntegrationEvent
import com.brabefen.luna.alarms.data.dto.IntegrationRequest
import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationUser
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.sharedUseCases.integrations.isAlarmAction
import com.brabefen.luna.sharedUseCases.integrations.isAlarmEvent
import com.brabefen.luna.sharedUseCases.integrations.isCameraAction
import com.brabefen.luna.sharedUseCases.integrations.isLockEvent
import com.brabefen.luna.sharedUseCases.integrations.isSingleCameraAction
import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jetbrains.annotations.VisibleForTesting
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import javax.inject.Inject

/**
 * Each network call runs in viewModelScope on the injected dispatcher. Each returns the launched
 * Job, and callers can join that Job to wait for it.
 */
@HiltViewModel
class SharedUseCasesViewModel @Inject constructor(
    private val dispatcher: CoroutineDispatcher,
    internal val alarmRepository: AlarmRepository,
    private val doorbellRepository: DoorbellRepository,
    private val guestListRepository: GuestListRepository,
) : ViewModel() {

    /**
     * Starts empty and changes only through setAlarmId or setAlarmIdFromCurrentHouse.
     */
    var alarmId: String = ""
        private set
    /**
     * Read by getCameras, setAlarmIdFromCurrentHouse and createOrUpdateIntegration. Because of
     * this, it must be set before those are called.
     */
    var houseId: String = ""
        private set
    /**
     * Passed as the event device id when createOrUpdateIntegration creates a new integration.
     */
    var lockId: String = ""
        private set
    /**
     * Written by setDoorbellId. The name differs from the setter, but it is the same value.
     */
    var cameraId: String = ""
        private set
    var deviceId: String? = null
    var armState: String? = null
        private set
    var selectedCameraIds: List<String> = emptyList()
        private set
    /**
     * Together with actionType, this picks the instruction and dialog texts, chooses between the
     * single-camera and multi-camera paths, and is matched in getConnectedIntegrationId.
     */
    var eventType: IntegrationEventType? = null
        private set
    /**
     * When this is null, createOrUpdateIntegration takes the multi-camera branch, and
     * createIntegrations then fails on its non-null assertion.
     */
    var actionType: IntegrationActionType? = null
        private set
    /**
     * The integration being edited. createOrUpdateIntegration passes it to updateIntegration as
     * the old integration.
     */
    var currentIntegration: IntegrationsDto? = null

    /**
     * Starts as Processing. getAlarmHubSecurityAreas resets it to Processing and then ends it in
     * Success or Failure; an empty area list counts as Failure.
     */
    private val securityAreasState =
        MutableStateFlow<ViewModelResult<List<SecurityArea>>>(ViewModelResult.Processing.forEvent())
    val securityAreasViewState: StateFlow<ViewModelResult<List<SecurityArea>>> =
        securityAreasState.asStateFlow()

    /**
     * Null means there is nothing to report. addIntegration writes it, and
     * resetCreateIntegrationsViewState clears it after the screen has reacted.
     */
    private val createIntegrationsState = MutableStateFlow<ViewModelResult<IntegrationsDto>?>(null)
    val createIntegrationsViewState: StateFlow<ViewModelResult<IntegrationsDto>?> =
        createIntegrationsState.asStateFlow()

    /**
     * On success it holds the deleted count that the repository returned.
     */
    private val deleteIntegrationState = MutableStateFlow<ViewModelResult<Int>?>(null)
    val deleteIntegrationViewState: StateFlow<ViewModelResult<Int>?> =
        deleteIntegrationState.asStateFlow()

    /**
     * Internal rather than private, unlike the other state flows, so code elsewhere in the module
     * can reach it. resetUpdateIntegrationsViewState clears it.
     */
    internal val updateIntegrationState =
        MutableStateFlow<ViewModelResult<MessageResponse>?>(null)
    val updateIntegrationViewState: StateFlow<ViewModelResult<MessageResponse>?> =
        updateIntegrationState.asStateFlow()

    /**
     * Filled by getHouseAlarmUsers or getHouseUsers, whichever finished last.
     */
    private val usersState =
        MutableStateFlow<ViewModelResult<List<IntegrationUser>>>(ViewModelResult.Processing.forEvent())
    val usersViewState: StateFlow<ViewModelResult<List<IntegrationUser>>> =
        usersState.asStateFlow()

    /**
     * Holds the last non-empty area list. An empty or failed fetch leaves it unchanged, while
     * securityAreasState reports Failure.
     */
    private val alarmSecurityAreasState = MutableStateFlow<List<SecurityArea>>(emptyList())
    val allAreas: StateFlow<List<SecurityArea>> = alarmSecurityAreasState.asStateFlow()

    /**
     * Decides whether createOrUpdateIntegration updates currentIntegration or creates a new
     * integration.
     */
    private val editingState = MutableStateFlow(false)
    val isEditing: StateFlow<Boolean> = editingState.asStateFlow()

    /**
     * The same list that usersState carries on success, kept without the result wrapper. A failed
     * fetch leaves the previous list in place.
     */
    private val houseUsersState = MutableStateFlow<List<IntegrationUser>>(emptyList())
    val allHouseUsers: StateFlow<List<IntegrationUser>> = houseUsersState.asStateFlow()

    fun setAlarmId(id: String) {
        alarmId = id
    }

    fun setHouseId(id: String) {
        houseId = id
    }

    fun setLockId(id: String) {
        lockId = id
    }

    fun setDoorbellId(id: String) {
        cameraId = id
    }

    fun setArmState(newArmState: String) {
        armState = newArmState
    }

    fun setSelectedCameraIds(cameras: List<String>) {
        selectedCameraIds = cameras
    }

    fun setEventType(event: IntegrationEventType) {
        eventType = event
    }

    fun setActionType(action: IntegrationActionType) {
        actionType = action
    }

    /**
     * Maps an event type to its request shape. Lock events carry the device id as lockId plus user
     * ids, and drop area ids, arm states and alarm id. Alarm events carry deviceId, alarmId, area
     * ids, user ids and arm states. Any other type yields null.
     */
    private fun buildEvent(
        type: IntegrationEventType,
        deviceId: String?,
        areaIds: List<String>?,
        userIds: List<String>?,
        armStates: List<String>?,
        alarmId: String?
    ): IntegrationEvent? {
        return when {
            type.isLockEvent() -> IntegrationEvent(
                type = type.name,
                lockId = deviceId,
                userIds = userIds
            )

            type.isAlarmEvent() -> IntegrationEvent(
                type = type.name,
                deviceId = deviceId,
                alarmId = alarmId,
                areaIds = areaIds,
                userIds = userIds,
                armStates = armStates
            )

            else -> null
        }
    }

    /**
     * Alarm actions put the device id in alarmId; camera actions put it in doorbellId, with the
     * camera list and the on/off state. The alarm check comes first, so a type that passes both
     * checks is built as an alarm action. Other types yield null.
     */
    private fun buildAction(
        actionType: IntegrationActionType,
        deviceId: String?,
        areaIds: List<String>?,
        cameraIds: List<String>?,
        state: Boolean?
    ): IntegrationAction? {
        return when {
            actionType.isAlarmAction() -> IntegrationAction(
                type = actionType.name,
                alarmId = deviceId,
                areaIds = areaIds
            )

            actionType.isCameraAction() -> IntegrationAction(
                type = actionType.name,
                doorbellId = deviceId,
                doorbellIds = cameraIds,
                state = state
            )

            else -> null
        }
    }

    /**
     * Looks the camera up in the local doorbell store, takes its house id, and returns that
     * house's locks from the current user. It returns an empty list when the user or house lookup
     * yields null.
     */
    fun getHouseLocks(cameraId: String): ArrayList<Lock> {
        val camera = doorbellRepository.doorbellFromDB(cameraId)
        val houseId = camera?.houseID
        return User.currentUser()?.getHouse(houseId)?.houseLocks() ?: arrayListOf()
    }

    /**
     * Filters by the stored houseId, not by any argument. With outdoorOnly set, it keeps only the
     * two Eagle camera types.
     */
    fun getCameras(outdoorOnly: Boolean = false): List<Doorbell> {
        if (outdoorOnly) {
            return getDoorbellsForHouseEagle()
        }
        return doorbellRepository.doorbellsFromDB().filter { it.houseID == houseId }
    }

    private fun getDoorbellsForHouseEagle(): List<Doorbell> {
        return doorbellRepository.doorbellsFromDB().filter {
            it.houseID == houseId &&
                    (it.cameraType == Doorbell.CameraType.EagleDoorbell || it.cameraType == Doorbell.CameraType.EagleOutdoor)
        }
    }

    /**
     * Routes the stored selection to update or create. Example: while editing with a single-camera
     * action and cameras [a, b], only a is sent as cameraId and b is ignored. With an empty list,
     * firstOrNull sends null. Every other case, including a null actionType, sends the whole list.
     */
    fun createOrUpdateIntegration(cameras: List<String>) {
        if (isEditing.value) {
            when {
                // The non-null assertion reads the var a second time after the null check, because
                // a mutable property cannot be smart-cast.
                actionType != null && actionType!!.isSingleCameraAction() -> updateIntegration(
                    currentIntegration,
                    houseId,
                    cameraId = cameras.firstOrNull()
                )

                else -> updateIntegration(currentIntegration, houseId, cameraIds = cameras)
            }
        } else {
            when {
                actionType != null && actionType!!.isSingleCameraAction() -> createIntegrations(
                    eventType,
                    actionType,
                    houseId,
                    lockId,
                    actionDeviceId = cameras.firstOrNull()
                )

                else -> createIntegrations(
                    eventType,
                    actionType,
                    houseId,
                    lockId,
                    selectedCameras = cameras
                )
            }
        }
    }

    /**
     * A user is kept only when its id is in the integration's event userIds. A null integration,
     * event or userIds list gives an empty result.
     */
    fun getConnectedUsers(
        integration: IntegrationsDto?,
        allUsers: List<IntegrationUser>
    ): List<IntegrationUser> {
        return allUsers.filter { user -> integration?.event?.userIds?.contains(user.id) ?: false }
    }

    /**
     * A camera counts as connected when it is the event's doorbell, the action's single doorbell,
     * or one of the action's doorbells.
     */
    fun getConnectedCameras(
        integration: IntegrationsDto?,
        allCameras: List<Doorbell>
    ): List<Doorbell> {
        val connectedCameras = allCameras.filter { camera ->
            val cameraId = camera.id
            integration?.event?.doorbellId == cameraId ||
                    integration?.action?.doorbellIds?.contains(cameraId) == true ||
                    integration?.action?.doorbellId == cameraId
        }

        return connectedCameras
    }

    /**
     * An area counts when it appears in either the event's or the action's areaIds. Nulls along
     * the chain count as no match.
     */
    fun getConnectedAreas(
        integration: IntegrationsDto?,
        allAreas: List<SecurityArea>
    ): List<SecurityArea> {
        val connectedAreas = allAreas.filter { area ->
            integration?.event?.areaIds?.contains(area.areaId) == true ||
                    integration?.action?.areaIds?.contains(area.areaId) == true
        }

        return connectedAreas
    }

    /**
     * True when any lock in the camera's house reports remote connect. It is false when the user,
     * the house or its lock list is null.
     */
    fun hasLockWithConnectInHouse(camera: Doorbell): Boolean {
        val share = User.currentUser()?.getHouse(camera.houseID)?.houseLocks()
        val hasRemoteConnect = share?.any { lock ->
            lock.hasRemoteConnect()
        } ?: false
        return hasRemoteConnect
    }

    /**
     * True only when the camera's house has at least one owned alarm hub. A null list counts as
     * none.
     */
    fun hasAlarmHubInHouse(camera: Doorbell): Boolean {
        val hubs = User.currentUser()?.getHouse(camera.houseID)?.ownedAlarmHubs()
        val hasAlarmHub = hubs.isNullOrEmpty().not()

        return hasAlarmHub
    }

    /**
     * All three conditions must hold: the primary id matches the event's lock or alarm id; the
     * event's deviceId equals secondaryDeviceId and the event type equals the stored eventType;
     * and the action type equals the stored actionType. With the default null secondary id, only
     * events whose deviceId is null match. When nothing matches, orEmpty returns an empty string.
     */
    fun getConnectedIntegrationId(
        allIntegrations: List<IntegrationsDto>,
        primaryDeviceId: String,
        secondaryDeviceId: String? = null,
    ): String {
        return allIntegrations.find { integration ->
            val matchesPrimaryDevice =
                integration.event.lockId == primaryDeviceId || integration.event.alarmId == primaryDeviceId
            val matchesSecondaryDevice =
                integration.event.deviceId == secondaryDeviceId && integration.event.type == this.eventType?.name
            val matchesAction = integration.action.type == actionType?.name
            matchesPrimaryDevice && matchesSecondaryDevice && matchesAction
        }?.id.orEmpty()
    }

    /**
     * Returns the first integration with that id, or null when none has it.
     */
    fun getIntegration(
        integrationId: String?,
        allIntegrations: List<IntegrationsDto>
    ): IntegrationsDto? {
        return allIntegrations.find { integration ->
            integration.id == integrationId
        }
    }

    /**
     * Picks the instruction text from the stored event/action pair. Branches are tried in order
     * and the first match wins. Any pair not listed, including null types, falls back to the text
     * for disabling cameras when the lock is unlocked.
     */
    fun getResourceIdForInstructionsText(): Int {
        return when {
            eventType == IntegrationEventType.LOCK_UNLOCKED && actionType == IntegrationActionType.COMMAND_ALARM_AREA_DISARM -> {
                R.string.lock_integration_select_security_areas
            }

            eventType == IntegrationEventType.LOCK_UNLOCKED && actionType == IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING -> {
                R.string.lock_integration_select_cameras_when_user_operates_lock
            }

            eventType == IntegrationEventType.LOCK_UNLOCKED && actionType == IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING -> {
                R.string.select_camera_instructions_for_lock_and_users
            }

            eventType == IntegrationEventType.LOCK_TAMPERED && actionType == IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING -> {
                R.string.lock_integration_select_cameras_when_lock_tampered_with
            }

            eventType == IntegrationEventType.LOCK_DOORBELL_PRESSED && actionType == IntegrationActionType.COMMAND_DOORBELL_CAMERA_VIDEOCALL -> {
                R.string.select_camera_instructions_for_lock_doorbell
            }

            else -> {
                R.string.lock_integration_disable_camera_when_unlocking_lock_instructions
            }
        }
    }

    /**
     * Maps an instruction string id to its connected-devices or disconnect text. Example: the
     * select-security-areas id gives the connected-areas id, and passing that result back in gives
     * the connected-areas dialog content. The two keypad ids map to themselves. Unknown ids fall
     * back to the sensor text.
     */
    fun getResourceIdForDisconnectDevices(
        instructionsResourceId: Int,
    ): Int {
        return when (instructionsResourceId) {
            R.string.lock_integration_select_security_areas -> {
                R.string.lock_integration_with_security_areas_connected_security_areas
            }

            R.string.lock_integration_with_security_areas_connected_security_areas -> {
                R.string.lock_integration_connected_security_areas_dialog_content
            }

            R.string.lock_integration_disable_camera_when_unlocking_lock_instructions -> {
                R.string.lock_integration_disable_camera_when_unlocking_lock_instructions_connected
            }

            R.string.lock_integration_select_cameras_when_user_operates_lock -> {
                R.string.lock_integration_for_selected_users_lock_connected_devices
            }

            R.string.lock_integration_select_cameras_when_lock_tampered_with -> {
                R.string.lock_integration_when_tampered_with_connected_devices
            }

            R.string.select_camera_instructions_for_lock_doorbell -> {
                R.string.lock_integration_when_lock_doorbell_pressed_connected_devices
            }

            R.string.select_camera_instructions_for_panic_button -> {
                R.string.disconnect_devices_instructions_for_panic_button
            }

            R.string.select_camera_instructions_for_doorbell -> {
                R.string.disconnect_devices_instructions_for_doorbell
            }

            R.string.select_camera_instructions_for_smoke_sensor -> {
                R.string.connected_devices_for_smoke_sensor
            }

            R.string.select_camera_instructions_for_alarm -> {
                R.string.disconnect_devices_instructions_for_alarm
            }

            R.string.select_camera_instructions_for_tamper_all_devices -> {
                R.string.disconnect_devices_instructions_for_alarm_device_tamper
            }

            R.string.connected_devices_for_chime_keypad -> {
                R.string.connected_devices_for_chime_keypad
            }

            R.string.connected_devices_for_tampered_keypad -> {
                R.string.connected_devices_for_tampered_keypad
            }

            else -> {
                R.string.disconnect_devices_instructions_for_sensor
            }
        }
    }

    /**
     * Same ordered pair matching as the instruction text. Pairs not listed fall back to the
     * connected-security-areas text.
     */
    fun getDisconnectDevicesDialogContentStringResourceId(): Int {
        return when {
            eventType == IntegrationEventType.LOCK_UNLOCKED && actionType == IntegrationActionType.COMMAND_ALARM_AREA_DISARM -> {
                R.string.lock_integration_connected_security_areas_dialog_content
            }

            eventType == IntegrationEventType.LOCK_UNLOCKED && actionType == IntegrationActionType.COMMAND_DOORBELL_CAMERA_ENABLED_MODE -> {
                R.string.lock_integration_disable_camera_when_unlocking_lock_connected_dialog_content
            }

            eventType == IntegrationEventType.LOCK_UNLOCKED && actionType == IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING -> {
                R.string.lock_integration_when_particular_users_operate_lock_dialog_content
            }

            eventType == IntegrationEventType.LOCK_TAMPERED && actionType == IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING -> {
                R.string.lock_integration_when_tampered_with_connected_devices_dialog_content
            }

            eventType == IntegrationEventType.LOCK_DOORBELL_PRESSED && actionType == IntegrationActionType.COMMAND_DOORBELL_CAMERA_VIDEOCALL -> {
                R.string.disconnect_devices_instructions_for_lock_doorbell
            }

            else -> {
                R.string.lock_integration_with_security_areas_connected_security_areas
            }
        }
    }

    /**
     * Cleans up the house list before publishing it. Example: from [A, A2, B], where A2 has the
     * same event and action as A, unique is [A, B] and the duplicates are [A2]. If B is an
     * arm-state camera enabler without its disarm partner, leftovers are [B], so A2 and B are
     * deleted and only [A] is published. The try wraps the handling of the result; the repository
     * call sits before it.
     */
    fun getIntegrations(houseId: String) = viewModelScope.launch(dispatcher) {
        val result = alarmRepository.getIntegrations(houseId)
        try {
            when (result) {
                is AuResult.Success -> {
                    val allIntegrations = result.value
                    val uniqueIntegrations = getUniqueIntegrations(allIntegrations)
                    val leftOverCounterIntegrations = getLeftOverCounterIntegrations(uniqueIntegrations)
                    val duplicateIntegrations = getDuplicateIntegrations(allIntegrations) + leftOverCounterIntegrations
                    val correctIntegrations = uniqueIntegrations.minus(leftOverCounterIntegrations)

                    // Each deletion is started in its own viewModelScope coroutine, not a child of
                    // this one. The list is therefore published, and this Job completes, without
                    // waiting for the deletions or checking whether they succeeded.
                    duplicateIntegrations.forEach {
                        removeIntegration(houseId, it.id)
                    }

                    // Publishes the cleaned list in place of the bus's previous contents.
                    IntegrationsEventBus.updateIntegrationsFlow(correctIntegrations)

                    ViewModelResult.Success(OperationType.EVENT, Unit, null)
                }

                is AuResult.Failure -> {
                    // On failure nothing is published, so the bus keeps its previous list; the
                    // error is only logged.
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    logger.error("There was an error getting integrations ${exception.localizedMessage}")
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (exception: Exception) {
            val viewModelException = ViewModelException(
                OperationType.EVENT,
                exception,
                DefaultSupplementalErrorCodeMapper(exception),
                null
            )
            logger.error("There was an error getting integrations ${viewModelException.localizedMessage}")
            ViewModelResult.Failure(viewModelException)
        }
    }

    /**
     * Keeps the first integration of every event/action pair; the remaining copies are duplicates.
     */
    private fun getDuplicateIntegrations(integrations: List<IntegrationsDto>): List<IntegrationsDto> {
        // Subtraction compares whole IntegrationsDto values. An extra copy is reported only when
        // it is not equal to the entry that was kept, and every element equal to a kept entry is
        // removed.
        val uniqueIntegrations = integrations.distinctBy { it.event to it.action }
        return integrations.minus(uniqueIntegrations.toSet())
    }

    @VisibleForTesting
    internal fun getUniqueIntegrations(integrations: List<IntegrationsDto>): List<IntegrationsDto> {
        // Keeps the first integration for each event/action pair, in the original order.
        return integrations.distinctBy { it.event to it.action }
    }

    /**
     * Camera-enabling integrations on alarm arm states that have no counter integration
     * disabling the same cameras on disarm.
     */
    @VisibleForTesting
    internal fun getLeftOverCounterIntegrations(integrations: List<IntegrationsDto>): List<IntegrationsDto> {
        // Example: an integration with event ALARM_AREA_STATE_CHANGED, arm states [FULL_ARM],
        // action COMMAND_DOORBELL_CAMERA_ENABLED_MODE, state true, area [1] and cameras [c] needs
        // a partner with the same areas, alarm id and cameras, arm states that contain both DISARM
        // and PARTIAL_ARM, and state false. For [FULL_ARM, PARTIAL_ARM], the partner must contain
        // DISARM but not PARTIAL_ARM.
        return integrations.filter { integration ->
            val isCameraModeOnAreaStateChange =
                integration.event.type == "ALARM_AREA_STATE_CHANGED" &&
                        integration.action.type == "COMMAND_DOORBELL_CAMERA_ENABLED_MODE"
            // The arm-state checks are plain string membership tests. Order and extra states in
            // the list do not matter.
            val isFullArmOnly = integration.event.armStates?.contains("FULL_ARM") == true &&
                    !integration.event.armStates.contains("PARTIAL_ARM")
            val isFullAndPartialArm = integration.event.armStates?.contains("FULL_ARM") == true &&
                    integration.event.armStates.contains("PARTIAL_ARM")
            val isArmed = isFullArmOnly || isFullAndPartialArm
            val enablesCamera = integration.action.state == true
            // The partner's own event and action types are not compared. An integration never
            // counts as its own partner, because its state is true while a partner needs false.
            val hasNoCounterIntegration = integrations.none { other ->
                other.event.areaIds == integration.event.areaIds &&
                        other.event.alarmId == integration.event.alarmId &&
                        other.action.doorbellIds == integration.action.doorbellIds &&
                        when {
                            isFullArmOnly -> other.event.armStates?.contains("DISARM") == true &&
                                    other.event.armStates.contains("PARTIAL_ARM")

                            isFullAndPartialArm -> other.event.armStates?.contains("DISARM") == true &&
                                    !other.event.armStates.contains("PARTIAL_ARM")

                            else -> false
                        } &&
                        other.action.state == false
            }
            // Only integrations that pass all four checks are reported. Anything on a non-alarm
            // event, or one that disables cameras, is never flagged.
            isCameraModeOnAreaStateChange && isArmed && enablesCamera && hasNoCounterIntegration
        }
    }

    /**
     * Fire and forget. The repository result is dropped, so a failed deletion leaves no trace
     * here.
     */
    private fun removeIntegration(houseId: String, integrationId: String) = viewModelScope.launch(dispatcher) {
        alarmRepository.deleteIntegration(houseId, integrationId)
    }

    /**
     * Unlike addIntegration, it updates neither createIntegrationsState nor the event bus. The
     * outcome is only logged.
     */
    private fun addCounterIntegration(houseId: String, integration: IntegrationRequest) =
        viewModelScope.launch(dispatcher) {
            val result = alarmRepository.createIntegration(houseId, integration)
            try {
                when (result) {
                    is AuResult.Success -> {
                        val newIntegrations = result.value
                        logger.error("Successfully added counterIntegration: ${newIntegrations.id}")

                        ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val viewException = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                        )
                        logger.error("There was an error creating an integration ${viewException.localizedMessage}")
                        ViewModelResult.Failure(viewException)
                    }
                }
            } catch (exception: Exception) {
                val viewModelException = ViewModelException(
                    OperationType.EVENT,
                    exception,
                    DefaultSupplementalErrorCodeMapper(exception),
                    null
                )
                logger.error("There was an error creating an integration ${viewModelException.localizedMessage}")
                ViewModelResult.Failure(viewModelException)
            }
        }

    /**
     * On success it reports the new integration through createIntegrationsState and publishes the
     * bus's current list with the new entry appended. This is a read followed by a write, not one
     * atomic step. Failures reach only createIntegrationsState, and the bus is left unchanged.
     */
    private fun addIntegration(houseId: String, integration: IntegrationRequest) =
        viewModelScope.launch(dispatcher) {
            val result = alarmRepository.createIntegration(houseId, integration)
            try {
                when (result) {
                    is AuResult.Success -> {
                        val newIntegrations = result.value
                        createIntegrationsState.update {
                            ViewModelResult.Success.forEvent(newIntegrations)
                        }
                        val currentIntegrations = IntegrationsEventBus.events.value
                        IntegrationsEventBus.updateIntegrationsFlow(currentIntegrations + newIntegrations)
                        ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val viewException = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                        )
                        logger.error("There was an error creating an integration ${viewException.localizedMessage}")
                        createIntegrationsState.update {
                            ViewModelResult.Failure.forEvent(errorMessage = viewException.localizedMessage)
                        }
                        ViewModelResult.Failure(viewException)
                    }
                }
            } catch (exception: Exception) {
                val viewModelException = ViewModelException(
                    OperationType.EVENT,
                    exception,
                    DefaultSupplementalErrorCodeMapper(exception),
                    null
                )
                logger.error("There was an error creating an integration ${viewModelException.localizedMessage}")
                createIntegrationsState.update {
                    ViewModelResult.Failure.forEvent(errorMessage = viewModelException.localizedMessage)
                }
                ViewModelResult.Failure(viewModelException)
            }
        }

    /**
     * Event and action must be non-null and of types that buildEvent and buildAction support.
     * Otherwise a non-null assertion throws inside this coroutine before any request is sent. The
     * single armState becomes a one-element list, secondaryDeviceId becomes the event's alarm id,
     * and areaIds goes into both the event and the action.
     */
    fun createIntegrations(
        event: IntegrationEventType?,
        action: IntegrationActionType?,
        houseId: String,
        eventDeviceId: String,
        actionDeviceId: String? = null,
        secondaryDeviceId: String? = null,
        areaIds: List<String>? = null,
        selectedCameras: List<String>? = null,
        selectedUsers: List<String>? = null,
        armState: String? = null,
        state: Boolean? = null
    ) =
        viewModelScope.launch(dispatcher) {
            val integration = IntegrationRequest(
                event = buildEvent(
                    event!!,
                    eventDeviceId,
                    areaIds,
                    selectedUsers,
                    armState?.let { listOf(it) },
                    secondaryDeviceId
                )!!,
                action = buildAction(
                    action!!,
                    actionDeviceId,
                    areaIds,
                    selectedCameras,
                    state
                )!!
            )
            // Starts a separate coroutine in viewModelScope, so this Job can finish before the
            // request does. The outcome is observed through createIntegrationsViewState.
            addIntegration(houseId, integration)
        }

    /**
     * Reports Processing first. On success it waits for the getIntegrations refresh to finish
     * before reporting the count, so the bus already holds the refreshed list when observers see
     * Success. The refresh's own duplicate removals are not awaited.
     */
    fun deleteIntegration(houseId: String, integrationId: String) = viewModelScope.launch(dispatcher) {
        deleteIntegrationState.update {
            ViewModelResult.Processing.forEvent()
        }

        val result = alarmRepository.deleteIntegration(houseId, integrationId)
        try {
            when (result) {
                is AuResult.Success -> {
                    val deletedCount = result.value
                    getIntegrations(houseId).join()
                    deleteIntegrationState.update {
                        ViewModelResult.Success.forEvent(deletedCount)
                    }
                    ViewModelResult.Success(OperationType.EVENT, Unit, null)
                }

                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    logger.error("There was an error deleting an integration ${exception.localizedMessage}")
                    deleteIntegrationState.update {
                        // If the exception has no message, toString on null puts the text "null"
                        // into the error.
                        ViewModelResult.Failure.forEvent(errorMessage = exception.message.toString())
                    }
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (exception: Exception) {
            val viewModelException = ViewModelException(
                OperationType.EVENT,
                exception,
                DefaultSupplementalErrorCodeMapper(exception),
                null
            )
            logger.error("There was an error deleting an integration ${viewModelException.localizedMessage}")
            deleteIntegrationState.update {
                ViewModelResult.Failure.forEvent(errorMessage = viewModelException.message.toString())
            }
            ViewModelResult.Failure(viewModelException)
        }
    }

    /**
     * These resets clear a consumed result, so a screen that collects again does not replay an old
     * success or failure.
     */
    fun resetCreateIntegrationsViewState() {
        createIntegrationsState.value = null
    }

    fun resetDeleteIntegrationsViewState() {
        deleteIntegrationState.value = null
    }

    fun resetUpdateIntegrationsViewState() {
        updateIntegrationState.value = null
    }

    /**
     * The work is done by UpdateIntegrationCoroutine, which receives this view model and is
     * invoked with the launched coroutine's scope.
     */
    fun updateIntegration(
        oldIntegration: IntegrationsDto?,
        houseId: String,
        cameraId: String? = null,
        lockId: String? = null,
        areaIds: List<String>? = null,
        cameraIds: List<String>? = null,
        userIds: List<String>? = null
    ) =
        viewModelScope.launch(dispatcher) {
            // cameraId is the single camera of a single-camera action, cameraIds the cameras of a
            // multi-camera action.
            UpdateIntegrationCoroutine(
                oldIntegration, this@SharedUseCasesViewModel, lockId, cameraId, areaIds, cameraIds, userIds, houseId
            )(this)
        }

    /**
     * Forwards the flag to IntegrationsEventBus on the injected dispatcher.
     */
    fun setDisconnectedIntegration(value: Boolean) =
        viewModelScope.launch(dispatcher) {
            IntegrationsEventBus.setDisconnectedIntegration(value)
        }

    /**
     * Depends on houseId being set first. It searches the current user's houses, then that house's
     * alarms, for one with the same house id. It returns without change when the user, the house,
     * the alarm or its ID is missing.
     */
    fun setAlarmIdFromCurrentHouse() {
        val account = User.currentUser() ?: return
        val house = account.houses.find { currentHouse ->
            currentHouse.houseID == houseId
        } ?: return
        val alarmHub = house.houseAlarms().find { it.houseId == houseId }
        alarmHub?.ID?.let { setAlarmId(it) }
    }

    /**
     * The lambda's parameter shadows the flow's name, but it returns the passed value, so the flow
     * is simply replaced by it.
     */
    fun setIsEditing(value: Boolean) {
        value.also { editingState ->
            this.editingState.update { editingState }
        }
    }

    /**
     * Reports Processing first. A successful but empty area list is turned into a Failure with a
     * fixed message. Only a non-empty list also updates allAreas.
     */
    fun getAlarmHubSecurityAreas(alarmId: String) =
        viewModelScope.launch(dispatcher) {
            logger.info("Getting alarm hub security areas")
            securityAreasState.update {
                ViewModelResult.Processing.forEvent()
            }

            val result = alarmRepository.getAlarmHubSecurityAreas(alarmId = alarmId)
            try {
                when (result) {
                    is AuResult.Success -> {
                        val areas = result.value
                        when (areas.isEmpty()) {
                            true -> securityAreasState.update {
                                ViewModelResult.Failure.forEvent(errorMessage = "Alarm Hub has no security area!")
                            }

                            false -> {
                                securityAreasState.update {
                                    ViewModelResult.Success.forEvent(areas)
                                }
                                alarmSecurityAreasState.value = areas
                            }
                        }

                        ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                        )
                        securityAreasState.update {
                            ViewModelResult.Failure.forEvent(errorMessage = exception.localizedMessage)
                        }
                        logger.error("Error getting alarm hub security areas: ${exception.localizedMessage}")
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (exception: Exception) {
                val viewModelException = ViewModelException(
                    OperationType.EVENT,
                    exception,
                    DefaultSupplementalErrorCodeMapper(exception),
                    null
                )
                securityAreasState.update {
                    ViewModelResult.Failure.forEvent(errorMessage = viewModelException.localizedMessage)
                }
                logger.error("Error getting alarm hub security areas: ${viewModelException.localizedMessage}")
                ViewModelResult.Failure(viewModelException)
            }
        }

    /**
     * Keeps only users whose alarm schedule has a credential id. Owners are labelled owner; guests
     * and alarm-PIN-only users are labelled guest. distinctBy keeps the first entry per id, so
     * someone listed both as owner and as guest stays an owner.
     */
    fun getHouseAlarmUsers(houseId: String) = viewModelScope.launch(dispatcher) {
        val result = guestListRepository.getHouseUsers(houseId)
        try {
            when (result) {
                is AuResult.Success -> {
                    val usersMerged = mutableListOf(
                        result.value.owners.filter { it.rules.alarmSchedules?.credentialId != null }.map {
                            IntegrationUser(
                                id = it.id,
                                name = it.name,
                                roleStringResourceId = R.string.access_level_owner
                            )
                        },
                        (result.value.guests + result.value.alarmPinOnly).filter { it.rules.alarmSchedules?.credentialId != null }.map {
                            IntegrationUser(
                                id = it.id,
                                name = it.name,
                                roleStringResourceId = R.string.access_level_guest
                            )
                        }
                    ).flatten()

                    val filteredUsers = usersMerged.distinctBy { it.id }

                    houseUsersState.value = filteredUsers

                    usersState.update {
                        ViewModelResult.Success.forEvent(filteredUsers)
                    }

                    ViewModelResult.Success(OperationType.EVENT, Unit, null)
                }

                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    logger.error("Error getting guest users: ${exception.localizedMessage}")
                    usersState.update {
                        ViewModelResult.Failure.forEvent(errorMessage = exception.localizedMessage)
                    }
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (exception: Exception) {
            val viewModelException = ViewModelException(
                OperationType.EVENT,
                exception,
                DefaultSupplementalErrorCodeMapper(exception),
                null
            )
            logger.error("Error getting guest users: ${viewModelException.localizedMessage}")
            usersState.update {
                ViewModelResult.Failure.forEvent(errorMessage = viewModelException.localizedMessage)
            }
            ViewModelResult.Failure(viewModelException)
        }
    }

    /**
     * Unlike getHouseAlarmUsers, it applies no credential filter and no deduplication, and it
     * reads pinOnly rather than alarmPinOnly. A user who appears in two lists shows up twice.
     */
    fun getHouseUsers(houseId: String) = viewModelScope.launch(dispatcher) {
        val result =
            guestListRepository.getHouseUsers(houseId)
        try {
            when (result) {
                is AuResult.Success -> {
                    val usersMerged = mutableListOf(
                        result.value.owners.map {
                            IntegrationUser(
                                id = it.id,
                                name = it.name,
                                roleStringResourceId = R.string.access_level_owner
                            )
                        },
                        result.value.guests.map {
                            IntegrationUser(
                                id = it.id,
                                name = it.name,
                                roleStringResourceId = R.string.access_level_guest
                            )
                        },
                        result.value.pinOnly.map {
                            IntegrationUser(
                                id = it.id,
                                name = it.name,
                                roleStringResourceId = R.string.access_level_guest
                            )
                        },
                    ).flatten()

                    houseUsersState.value = usersMerged

                    usersState.update {
                        ViewModelResult.Success.forEvent(usersMerged)
                    }

                    ViewModelResult.Success(OperationType.EVENT, Unit, null)
                }

                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    logger.error("Error getting guest users: ${exception.localizedMessage}")
                    usersState.update {
                        ViewModelResult.Failure.forEvent(errorMessage = exception.localizedMessage)
                    }
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (exception: Exception) {
            val viewModelException = ViewModelException(
                OperationType.EVENT,
                exception,
                DefaultSupplementalErrorCodeMapper(exception),
                null
            )
            logger.error("Error getting guest users: ${viewModelException.localizedMessage}")
            usersState.update {
                ViewModelResult.Failure.forEvent(errorMessage = viewModelException.localizedMessage)
            }
            ViewModelResult.Failure(viewModelException)
        }
    }

    /**
     * Unlike getConnectedIntegrationId, a null secondary id matches any deviceId, and event and
     * action types are not compared. Returns null when nothing matches.
     */
    fun getIntegrationIdFromDeviceId(
        deviceId: String,
        secondaryDeviceId: String?,
        allIntegrations: List<IntegrationsDto>
    ): String? {
        return allIntegrations.find { integration ->
            val matchesPrimaryDevice =
                integration.event.lockId == deviceId || integration.event.alarmId == deviceId
            val matchesSecondaryDevice =
                secondaryDeviceId == null || integration.event.deviceId == secondaryDeviceId
            matchesPrimaryDevice && matchesSecondaryDevice
        }?.id
    }

    companion object {
        /**
         * Inside the companion object, javaClass is the companion's own class, so the logger is
         * named after that class.
         */
        internal val logger: Logger = LoggerFactory.getLogger(javaClass)
    }
}
