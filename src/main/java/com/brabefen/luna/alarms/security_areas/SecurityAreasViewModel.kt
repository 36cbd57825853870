/*
 * Drives the screens that list an alarm hub's security areas, move sensors between them, and
 * create, update and delete areas, and works out which house users lose area access. Repository
 * results flow into held StateFlows for the area list, the device list and the users. One-shot
 * outcomes (a single area, a sensor save, a deletion) go out on SharedFlows without replay.
 * Several methods share mutable fields: selectedSecurityArea, the selected-sensor list, and
 * updatedProperties, which callers fill before a save and which is reset afterwards. The area and
 * device lists must be loaded first, because getAffectedUsers, the empty-area checks and key-fob
 * deletion read their current values and find nothing otherwise.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.AddAlarmSecurityAreaRequest
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AreaId
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository
import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.isViewModelResultSuccess
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.model.HouseUser
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import com.brabefen.luna.utils.parallelMap

/**
 * Hilt injects the dispatcher qualified with IODispatcher, and most work here is launched in
 * viewModelScope on it. deleteSecurityArea and safeDeleteSecurityArea instead launch on the
 * scope's own dispatcher.
 */
@HiltViewModel
class SecurityAreasViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val repository: AlarmRepository,
    private val guestListRepository: GuestListRepository,
    private val accessControlRepository: AccessControlRepository
) : ViewModel() {

    companion object {
        /**
         * javaClass is evaluated inside the companion object, so the logger takes the companion's
         * class name.
         */
        private val LOGGER: Logger = LoggerFactory.getLogger(javaClass)
    }

    /**
     * Starts in Processing so observers show loading before the first fetch. getAffectedUsers,
     * containsSecurityAreaName and the empty-area checks read its current value and treat anything
     * but Success as no data.
     */
    private val securityAreasMutableState = MutableStateFlow<ViewModelResult<List<SecurityArea>>>(
        ViewModelResult.Processing.forEvent()
    )
    val securityAreasViewState: StateFlow<ViewModelResult<List<SecurityArea>>> = securityAreasMutableState.asStateFlow()

    /**
     * Like the other SharedFlows here, it is created with no replay and no buffer. An emit while
     * no one collects is dropped, and with collectors the emit suspends until each has taken the
     * value. It carries the results of updating or adding one area.
     */
    private val securityAreaMutableState = MutableSharedFlow<ViewModelResult<SecurityArea>>()
    val securityAreaViewState: SharedFlow<ViewModelResult<SecurityArea>> = securityAreaMutableState.asSharedFlow()

    private val devicesMutableState = MutableStateFlow<ViewModelResult<List<AlarmDevice>>>(
        ViewModelResult.Processing.forEvent()
    )
    /**
     * Exposed as the MutableStateFlow itself rather than a read-only view, so outside code can
     * replace its value. That value is what key-fob lookups and the empty-area checks read.
     */
    val devicesViewState: MutableStateFlow<ViewModelResult<List<AlarmDevice>>> = devicesMutableState

    private val usersMutableState = MutableStateFlow<ViewModelResult<List<HouseUser>>>(
        ViewModelResult.Processing.forEvent()
    )
    val usersViewState: StateFlow<ViewModelResult<List<HouseUser>>> = usersMutableState.asStateFlow()

    /**
     * Events from addSensors: Processing once, then a Failure for each failed device and a Success
     * when the last device succeeds.
     */
    private val changeSavedMutableState = MutableSharedFlow<ViewModelResult<Boolean>>()
    val changeSavedSuccessfully: SharedFlow<ViewModelResult<Boolean>> = changeSavedMutableState.asSharedFlow()

    /**
     * Shared by key-fob deletion and every area-deletion path, so one observer sees Processing,
     * Success and Failure from all of them.
     */
    private val deleteDeviceEvent = MutableSharedFlow<ViewModelResult<Boolean>>()
    val deletedSecurityAreaSuccessfully: SharedFlow<ViewModelResult<Boolean>> = deleteDeviceEvent.asSharedFlow()

    /**
     * Reading it before any assignment throws UninitializedPropertyAccessException.
     * getAlarmHubSecurityAreas sets it to the first area unless told not to, and the update, add
     * and reassign calls replace it.
     */
    lateinit var selectedSecurityArea: SecurityArea

    /**
     * A Compose snapshot list, so UI reading selectedSensors recomposes when sensors are selected
     * or cleared. selectedSensors is a read-only view of the same list.
     */
    private val selectedSensorList = mutableStateListOf<AlarmDevice>()
    val selectedSensors: List<AlarmDevice> = selectedSensorList

    /**
     * Only appended to, by collectKeyFobsForArea. No method here clears it, so entries from
     * earlier calls stay.
     */
    private val affectedKeyFobList = mutableStateListOf<AlarmDevice>()
    val affectedKeyFobs: List<AlarmDevice> = affectedKeyFobList

    /**
     * Cleared and refilled by getFilteredDevices, which returns this same instance, so an earlier
     * result changes when it is called again.
     */
    val filteredDevices: MutableList<AlarmDevice> = mutableListOf()

    var removeSecurityAreaFlow: Boolean = false
    /**
     * Target of the no-argument deleteAlarmSecurityArea; when null, that call does nothing.
     */
    var securityAreaToBeDeleted: SecurityArea? = null
    /**
     * Used by the delete calls. deleteSecurityArea and safeDeleteSecurityArea refuse a blank
     * value, while the one-argument deleteAlarmSecurityArea sends it as it is.
     */
    var alarmId: String = ""
    /**
     * Sent as the name of the new area by addAlarmSecurityArea.
     */
    var securityAreaName: String = ""

    /**
     * JSON body of pending changes. Callers add properties before updateAlarmHubSecurityArea,
     * which sends the body and then resets it. addSensors writes "type" and "areaIDs" into it for
     * each device and resets it after each successful update.
     */
    var updatedProperties: JsonObject = JsonObject()

    /**
     * Publishes Processing, then the loaded list or a Failure. removeSecurityArea (true by
     * default) decides whether the first returned area becomes selectedSecurityArea; with false,
     * the current selection is kept.
     */
    fun getAlarmHubSecurityAreas(alarmId: String, removeSecurityArea: Boolean = true) = viewModelScope.launch(dispatcher) {
        LOGGER.info("Getting alarm hub security areas")
        securityAreasMutableState.update { ViewModelResult.Processing.forEvent() }
        val result = repository.getAlarmHubSecurityAreas(alarmId)
        try {
            when (result) {
                is AuResult.Success -> {
                    // A hub with zero areas is reported as a Failure with a fixed message rather
                    // than an empty Success, so observers never get an empty area list from here.
                    if (result.value.isEmpty()) {
                        securityAreasMutableState.update { ViewModelResult.Failure.forEvent("Alarm Hub has no security area!") }
                    } else {
                        if(removeSecurityArea) {
                            selectedSecurityArea = result.value.first()
                        }
                        securityAreasMutableState.update { ViewModelResult.Success.forEvent(result.value) }
                    }
                }
                is AuResult.Failure -> {
                    // The mapper derives supplemental error codes from the error, and
                    // localizedMessage becomes the message carried by the Failure.
                    val exception = ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error))
                    securityAreasMutableState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
                    LOGGER.error("Error getting alarm hub security areas: ${exception.localizedMessage}")
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e))
            securityAreasMutableState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
            LOGGER.error("Error getting alarm hub security areas: ${exception.localizedMessage}")
        }
    }

    /**
     * Publishes Processing, then the hub's full device list or a Failure. The Success value is
     * what collectKeyFobsForArea, deleteKeyfobAndSecurityArea and the empty-area checks scan for
     * key fobs.
     */
    fun getAllAlarmDevices(alarmId: String) = viewModelScope.launch(dispatcher) {
        devicesMutableState.update { ViewModelResult.Processing.forEvent() }
        LOGGER.info("Getting alarm devices")
        val result = repository.getAllAlarmDevices(alarmId)
        try {
            when (result) {
                is AuResult.Success -> {
                    devicesMutableState.update {
                        ViewModelResult.Success.forEvent(result.value)
                    }
                    LOGGER.info("Successfully fetched devices: ${result.value}")
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error))
                    devicesMutableState.update {
                        ViewModelResult.Failure.forEvent(exception.localizedMessage)
                    }
                    LOGGER.info("Failed to fetch devices: ${exception.localizedMessage}")
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e))
            devicesMutableState.update {
                ViewModelResult.Failure.forEvent(exception.localizedMessage)
            }
            LOGGER.info("Failed to fetch devices: ${exception.localizedMessage}")
        }
    }

    /**
     * Null users are skipped. The found HouseUser instances are changed in place through apply,
     * and each matching user is inserted once.
     */
    fun assignUsersToSecurityAreas(houseId: String, allHouseUsers: List<HouseUser?>, securityAreaIds: List<String>) = viewModelScope.launch(dispatcher) {
        // Filled in input order, since each access-rule request is awaited before the next user is
        // handled.
        val usersPlaceHolder = mutableListOf<HouseUser>()

        // A null user, or a user with a null id, skips the request through the labeled return.
        allHouseUsers.forEach forEachUser@ { houseUser ->
            when (val response = accessControlRepository.getUserAccessRuleQueryResult(houseId, houseUser?.id ?: return@forEachUser)) {
                is AuResult.Success -> {
                    for (accessRule in response.value) {
                        // A rule applies when it names at least one of the given areas, or when
                        // its area list is null or empty. Example: with targets [a2], a rule [a1,
                        // a2] applies, [a3] does not, and [] applies.
                        if(accessRule.securityAreaIds?.any { it in securityAreaIds } == true || accessRule.securityAreaIds.isNullOrEmpty()) {
                            usersPlaceHolder.add(
                                element = houseUser.apply {
                                    // Every inclusion flag of every propagation entry of that user
                                    // becomes false, not only the flags for the matching areas.
                                    propagationStatus?.forEach { areaPropagation ->
                                        areaPropagation.inclusions.indices.forEach { disableIndex ->
                                            areaPropagation.inclusions.set(index = disableIndex, element = false)
                                        }
                                    }
                                })
                            break
                        }
                    }
                }
                is AuResult.Failure -> {
                    // A failed lookup is only logged, and that user is left out of the published
                    // list.
                    LOGGER.error(response.error?.localizedMessage.orEmpty())
                }
            }
        }
        // Always published as Success, even when every lookup failed, in which case the list is
        // empty.
        usersMutableState.update { ViewModelResult.Success.forEvent(usersPlaceHolder) }
    }

    /**
     * Works out which users would lose access when the device leaves its area. Processing is
     * published first. The final result arrives later from updateUsersSecurityAreas, which runs in
     * a separate coroutine.
     */
    fun getAffectedUsers(houseId: String, device: AlarmDevice): Job = viewModelScope.launch(dispatcher) {
        usersMutableState.update {
            ViewModelResult.Processing.forEvent()
        }

        // When the areas are not loaded, users stay in Processing and nothing else is done.
        if (securityAreasViewState.value !is ViewModelResult.Success) return@launch

        // Only the first area id counts. A device with no area ids gets an empty id, which matches
        // only an area or key fob whose id is also empty.
        val currentAreaId = device.areaIds?.firstOrNull() ?: ""
        val keyFobsForThisArea = collectKeyFobsForArea(currentAreaId)
        // The returned list can hold key fobs collected on earlier calls for other areas, so it is
        // filtered again by first area id. first() does not fail here, because every collected fob
        // matched on a non-null first area id.
        val affectedKeyFobIds = keyFobsForThisArea.filter { it.areaIds?.first() == currentAreaId }.map { it.ID }

        // When the device's area is not among the loaded areas, no users are affected.
        val affectedSecurityArea =
            (securityAreasViewState.value as ViewModelResult.Success).value.firstOrNull { it.areaId == currentAreaId }
                ?: run {
                    usersMutableState.update { ViewModelResult.Success.forEvent(listOf()) }
                    return@launch
                }

        // Key fobs are ignored when counting what the area still holds. Example: devices [door,
        // pir, fob] with the fob matched leave 2 entries, so no users are affected. Devices [door,
        // fob] leave 1, and users are looked up.
        val affectedDeviceList = affectedSecurityArea.devices.filterNot { it.deviceId in affectedKeyFobIds }

        // More than one remaining device in the area: no users are affected
        if (affectedDeviceList.size > 1) {
            usersMutableState.update { ViewModelResult.Success.forEvent(listOf()) }
            return@launch
        }

        // Reached only when the area holds at most one non-key-fob device.
        val result = guestListRepository.getHouseUsers(houseId)
        try {
            when (result) {
                is AuResult.Success -> {
                    // Guests, alarmPinOnly users and owners are joined in that order. The list is
                    // then passed on with currentAreaId as the only area and publishUsers as the
                    // callback that sets the users state.
                    val allHouseUsers = result.value.guests + result.value.alarmPinOnly + result.value.owners
                    updateUsersSecurityAreas(houseId, allHouseUsers, listOf(currentAreaId), ::publishUsers)
                }

                is AuResult.Failure -> {
                    val exception = ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error))
                    usersMutableState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
                    LOGGER.error("Error getting guest users: ${exception.localizedMessage}")
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e))
            usersMutableState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
            LOGGER.error("Error getting guest users: ${exception.localizedMessage}")
        }
    }

    /**
     * Handles users one after another. For each user with an id, it fetches the access rules,
     * clears the inclusion flags tied to the given areas in a flattened copy, and writes that copy
     * back into the user's propagation entries in place. At the end, publishUsers gets the whole
     * input list, nulls included.
     */
    private fun updateUsersSecurityAreas(
        houseId: String,
        allHouseUsers: List<HouseUser?>,
        securityAreaIds: List<String>,
        publishUsers: (List<HouseUser?>) -> Unit
    ): Job = viewModelScope.launch(dispatcher) {

        allHouseUsers.forEachIndexed forEachUser@ { index, houseUser ->
            val id = houseUser?.id ?: return@forEachUser

            when (val response = accessControlRepository.getUserAccessRuleQueryResult(houseId, id)) {
                is AuResult.Success -> {
                    if (allHouseUsers.size > index) {

                        // Gathers every propagation entry's flags into one list. Example: entries
                        // X [true, false] and Y [true] flatten to [true, false, true].
                        val updatedInclusions = houseUser.propagationStatus
                            ?.flatMap {
                                it.inclusions
                            }?.toMutableList()

                        for (accessRule in response.value) {

                            // An empty set when the rule names none of the target areas; null when
                            // the rule has no area list.
                            val intersectingSecurityArea = accessRule.securityAreaIds?.intersect(securityAreaIds.toSet())
                            val alarmRulesIds = houseUser.propagationStatus?.map {
                                it.propagateSecurityAreaID
                            }?.filterNotNull()

                            // The first of the rule's areas for which the user has a propagation
                            // entry, or null when there is none. With null, the lookup below
                            // matches an entry whose area id is also null.
                            val areaId = accessRule.securityAreaIds?.find { it in alarmRulesIds.orEmpty() }

                            if (intersectingSecurityArea?.isNotEmpty() == true || accessRule.securityAreaIds.isNullOrEmpty()) {
                                // Position of the first true flag in that area's entry, or -1 when
                                // there is no entry or every flag is already false. At most one
                                // flag is cleared per rule.
                                val indexInInclusions = houseUser.propagationStatus
                                    ?.find { securityAreaPropagation ->
                                        securityAreaPropagation.propagateSecurityAreaID == areaId
                                    }?.inclusions?.indexOfFirst { it == true } ?: -1

                                if (indexInInclusions != -1) {
                                    // Converts the in-entry position to the flat one. Continuing
                                    // the example, a true at position 0 of Y becomes flat index 2,
                                    // so the list turns into [true, false, false].
                                    updatedInclusions?.set(index = flatInclusionIndex(houseUser, areaId, indexInInclusions), element = false)
                                } else if (intersectingSecurityArea?.isEmpty() == true) {
                                    updatedInclusions?.add(element = false)
                                }
                            }
                        }
                        // Copies updatedInclusions back into the user's propagation entries,
                        // in the same order they were flattened.
                        var flatIndex = 0
                        houseUser.propagationStatus?.forEach { securityAreaPropagation ->
                            securityAreaPropagation.inclusions.indices.forEach { inclusionIndex ->
                                securityAreaPropagation.inclusions.set(
                                    index = inclusionIndex,
                                    element = updatedInclusions?.get(flatIndex++) == true
                                )
                            }
                        }
                    }
                }
                is AuResult.Failure -> {
                    LOGGER.error(response.error?.localizedMessage.orEmpty())
                    // When the rules cannot be loaded, every flag of that user is cleared.
                    houseUser.propagationStatus?.forEach { currentArea ->
                        currentArea.inclusions.indices.forEach { disableIndex ->
                            currentArea.inclusions.set(disableIndex, false)
                        }
                    }
                }
            }
        }

        LOGGER.info("Setted hard coded houseUser publishUsers")
        // Runs after the loop inside this coroutine, so the users state changes only once all
        // users are processed.
        publishUsers(allHouseUsers)
    }

    /**
     * Null entries are dropped before publishing.
     */
    private fun publishUsers(allHouseUsers: List<HouseUser?>) {
        usersMutableState.update {
            ViewModelResult.Success.forEvent(allHouseUsers.mapNotNull { it })
        }
    }

    /**
     * Adds the sizes of all entries before the first one whose id equals areaId. Example: entry
     * sizes [2, 3, 1], with areaId on the third entry and indexInArea 0, give 5. If no entry
     * matches, every size is added; the caller only gets here after finding the entry.
     */
    private fun flatInclusionIndex(houseUser: HouseUser, areaId: String?, indexInArea: Int): Int =
        indexInArea + (houseUser.propagationStatus
            ?.takeWhile { it.propagateSecurityAreaID != areaId }
            ?.sumOf { it.inclusions.size } ?: 0)

    /**
     * Moves each selected sensor to areaId by sending its type and a one-element areaIDs array,
     * one device at a time. Processing is emitted first, and a failure emits Failure but does not
     * stop the loop.
     */
    fun addSensors(areaId: String) = viewModelScope.launch(dispatcher) {
        val updatedAlarmDevices: MutableList<AlarmDevice> = mutableListOf()
        changeSavedMutableState.emit(ViewModelResult.Processing.forEvent())
        LOGGER.info("Adding sensors")
        selectedSensorList.forEachIndexed { index, device ->
            val updatedAreaIDs = JsonArray()
            updatedAreaIDs.add(areaId)

            // addProperty and add overwrite the same keys for each device, so a body left over
            // from a failed update is replaced rather than merged.
            updatedProperties.addProperty("type", AAEDeviceType.toServerString(device.deviceType))
            updatedProperties.add("areaIDs", updatedAreaIDs)

            val result = repository.updateAlarmDevice(device, updatedProperties)
            try {
                when (result) {
                    is AuResult.Success -> {
                        updatedAlarmDevices.add(result.value)
                        updatedProperties = JsonObject()
                        // Success is emitted only when the last selected sensor succeeds. Example:
                        // with three sensors where the second fails, observers get Processing,
                        // Failure, then Success. With no selected sensors, only Processing is
                        // emitted.
                        if(selectedSensorList.lastIndex == index) {
                            changeSavedMutableState.emit(ViewModelResult.Success.forEvent(true))
                        }
                    }
                    is AuResult.Failure -> {
                        val exception = ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error))
                        changeSavedMutableState.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
                        LOGGER.error("Error adding sensors: ${exception.localizedMessage}")
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e))
                changeSavedMutableState.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
                LOGGER.error("Error adding sensors: ${exception.localizedMessage}")
            }
        }
    }

    fun removeSelectedSensors() {
        selectedSensorList.clear()
    }

    /**
     * Sends updatedProperties for the selected area, whose alarm id and area id must both be
     * non-blank. On success, the server's version replaces selectedSecurityArea.
     */
    fun updateAlarmHubSecurityArea() = viewModelScope.launch(dispatcher) {
        LOGGER.info("Updating alarm hub security area")
        if (!selectedSecurityArea.alarmId.isNullOrBlank() && selectedSecurityArea.areaId.isNotBlank()) {
            val result = repository.updateAlarmSecurityArea(
                selectedSecurityArea.alarmId, selectedSecurityArea.areaId, updatedProperties
            )
            try {
                when (result) {
                    is AuResult.Success -> {
                        selectedSecurityArea = result.value
                        securityAreaMutableState.emit(ViewModelResult.Success.forEvent(result.value))
                    }
                    is AuResult.Failure -> {
                        val exception = ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error))
                        securityAreaMutableState.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
                        LOGGER.error("Error updating alarm hub security area: ${exception.localizedMessage}")
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e))
                securityAreaMutableState.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
                LOGGER.error("Error updating alarm hub security area: ${exception.localizedMessage}")
            }
        } else {
            val errorMsg = "Alarm id and area id cannot be empty"
            securityAreaMutableState.emit(ViewModelResult.Failure.forEvent(errorMsg))
        }
        // Reset after success, failure and the blank-id case alike, so the next update starts from
        // an empty body.
        updatedProperties = JsonObject()
    }

    /**
     * Creates an area named securityAreaName on the hub of the currently selected area, so a
     * selection must exist. On success, the new area becomes selectedSecurityArea.
     */
    fun addAlarmSecurityArea() = viewModelScope.launch(dispatcher) {
        LOGGER.info("Adding alarm security area")
        if (!selectedSecurityArea.alarmId.isNullOrBlank()) {
            val result = repository.addAlarmSecurityArea(
                selectedSecurityArea.alarmId, AddAlarmSecurityAreaRequest(securityAreaName)
            )
            try {
                when (result) {
                    is AuResult.Success -> {
                        selectedSecurityArea = result.value
                        securityAreaMutableState.emit(ViewModelResult.Success.forEvent(result.value))
                        LOGGER.info("Successfully added security area ${result.value}")
                    }
                    is AuResult.Failure -> {
                        val exception = ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error))
                        securityAreaMutableState.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
                        LOGGER.error("Error adding alarm security area: ${exception.localizedMessage}")
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e))
                securityAreaMutableState.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
                LOGGER.error("Error adding alarm security area: ${exception.localizedMessage}")
            }
        } else {
            val errorMsg = "Alarm id cannot be empty"
            securityAreaMutableState.emit(ViewModelResult.Failure.forEvent(errorMsg))
        }
    }

    /**
     * Goes through deleteKeyfobAndSecurityArea, so a key fob bound to the area is removed first.
     */
    fun deleteAlarmSecurityArea(): Job = viewModelScope.launch(dispatcher) {
        securityAreaToBeDeleted?.let { deleteKeyfobAndSecurityArea(it.areaId) }
    }

    /**
     * Deletes the area on the hub given by alarmId without touching key fobs and without emitting
     * Processing.
     */
    fun deleteAlarmSecurityArea(securityAreaId: String): Job = viewModelScope.launch(dispatcher) {
        when (val result = repository.deleteAlarmSecurityArea(alarmId, securityAreaId)) {
            is AuResult.Success -> {
                deleteDeviceEvent.emit(ViewModelResult.Success.forEvent(true))
            }
            is AuResult.Failure -> {
                val exception = ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error))
                LOGGER.error("Error deleting security area: ${exception.localizedMessage}")
                deleteDeviceEvent.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
            }
        }
    }

    /**
     * Looks in the loaded device list for a KEYFOB whose area ids include securityAreaId; find
     * returns only the first such device. If there is a fob, it is deleted first and the area only
     * after that succeeds; a failed fob deletion emits Failure and keeps the area. Without a fob,
     * or when devices are not loaded, the area is deleted directly.
     */
    fun deleteKeyfobAndSecurityArea(securityAreaId: String): Job = viewModelScope.launch(dispatcher) {
        val affectedKeyFob = (devicesMutableState.value as? ViewModelResult.Success<List<AlarmDevice>>)?.value?.find {
            it.areaIds?.contains(securityAreaId) == true && it.deviceType == AAEDeviceType.KEYFOB
        }

        // The let block always yields a non-null value (a Job or Unit), so the elvis branch runs
        // only when no fob was found.
        affectedKeyFob?.let { keyFob ->
            deleteDeviceEvent.emit(ViewModelResult.Processing.forEvent())

            when (val result = repository.deleteAlarmDevice(device = keyFob)) {
                is AuResult.Success -> {
                    LOGGER.info("Successfully deleted security area $securityAreaId")
                    // Launches a separate coroutine, whose outcome arrives later on the same event
                    // flow.
                    deleteAlarmSecurityArea(securityAreaId)
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error))
                    LOGGER.error("Error deleting security area: ${exception.localizedMessage}")
                    deleteDeviceEvent.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
                }
            }

        } ?: deleteAlarmSecurityArea(securityAreaId)

    }

    /**
     * False while areas are not loaded. Matching is exact and case-sensitive, and areas with a
     * null or blank name never match, so a blank name is never reported as taken.
     */
    fun containsSecurityAreaName(name: String) =
        securityAreasViewState.value.isViewModelResultSuccess() && (securityAreasViewState.value as ViewModelResult.Success<List<SecurityArea>>)
            .value.any {
                !it.name.isNullOrBlank() && it.name == name
            }

    /**
     * Each id starts its own deletion coroutine, so their events on
     * deletedSecurityAreaSuccessfully may interleave.
     */
    fun deleteEmptySecurityAreas() {
        getEmptySecurityAreaIdsBasedOnSelectedSensors().forEach {
            deleteKeyfobAndSecurityArea(it)
        }
    }

    /**
     * An area counts as emptied when every non-key-fob device in it is among the selected sensors,
     * and the hub's AREA_1 is never included. Example: area devices [s1, s2, fob] with s1 and s2
     * selected qualify. An area holding only key fobs, or no devices, qualifies too, since
     * containsAll on an empty list is true.
     */
    internal fun getEmptySecurityAreaIdsBasedOnSelectedSensors(): MutableSet<String> =
        mutableSetOf<String>().apply {
            val selectedSensorIds = selectedSensorList.map { it.ID }

            if (securityAreasViewState.value.isViewModelResultSuccess()) {
                (securityAreasViewState.value as ViewModelResult.Success<List<SecurityArea>>).value.forEach { securityArea ->
                    val areaDeviceIds = securityArea.devices.map { it.deviceId }
                    // With no loaded devices, the key-fob list is empty, so fobs then count as
                    // devices that must be selected.
                    val keyFobIds = (devicesMutableState.value as? ViewModelResult.Success<List<AlarmDevice>>)?.value?.filter { it.deviceType == AAEDeviceType.KEYFOB }?.map { it.ID }.orEmpty()
                    if (securityArea.hubFirmwareAreaId != AreaId.AREA_1 && selectedSensorIds.containsAll(areaDeviceIds.filterNot { it in keyFobIds })) {
                        add(securityArea.areaId)
                    }
                }
            }
        }

    /**
     * Applies the same rule as getEmptySecurityAreaIdsBasedOnSelectedSensors but collects names. A
     * null name is kept, and areas sharing a name collapse into one entry.
     */
    internal fun getEmptySecurityAreaNamesBasedOnSelectedSensors(): MutableSet<String?> =
        mutableSetOf<String?>().apply {
            val selectedSensorIds = selectedSensorList.map { it.ID }

            if (securityAreasViewState.value.isViewModelResultSuccess()) {
                val keyFobIds = (devicesMutableState.value as? ViewModelResult.Success<List<AlarmDevice>>)?.value?.filter { it.deviceType == AAEDeviceType.KEYFOB }?.map { it.ID }.orEmpty()
                (securityAreasViewState.value as ViewModelResult.Success<List<SecurityArea>>).value.forEach { securityArea ->
                    val areaDeviceIds = securityArea.devices.map { it.deviceId }
                    if (securityArea.hubFirmwareAreaId != AreaId.AREA_1 && selectedSensorIds.containsAll(areaDeviceIds.filterNot { it in keyFobIds })) {
                        add(securityArea.name)
                    }
                }
            }
        }

    /**
     * Loads the house users and hands them to assignUsersToSecurityAreas, which launches its own
     * coroutine and publishes the users later. Failures publish a fixed message instead of the
     * mapped one.
     */
    fun determineHouseUsers(houseId: String, securityAreaIds: List<String>): Job = viewModelScope.launch(dispatcher) {

        val result = guestListRepository.getHouseUsers(houseId)
        try {
            when (result) {
                is AuResult.Success -> {
                    val allHouseUsers = result.value.guests + result.value.alarmPinOnly + result.value.owners
                    assignUsersToSecurityAreas(houseId, allHouseUsers, securityAreaIds)
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error))
                    LOGGER.error("Error getting guest users: ${exception.localizedMessage}")
                    usersMutableState.update {
                        ViewModelResult.Failure.forEvent("There was an error getting house")
                    }
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e))
            LOGGER.error("Error getting guest users: ${exception.localizedMessage}")
            usersMutableState.update {
                ViewModelResult.Failure.forEvent("There was an error getting house")
            }
        }
    }

    /**
     * Setting Processing makes the area-dependent checks above treat the areas as not loaded until
     * the next fetch.
     */
    fun resetSecurityAreasState() = securityAreasMutableState.update {
        ViewModelResult.Processing.forEvent()
    }

    fun resetUsersViewState() = usersMutableState.update {
        ViewModelResult.Processing.forEvent()
    }

    /**
     * Appends matching fobs to affectedKeyFobList and returns that shared list itself, so the
     * result also holds fobs from earlier calls. Only a device's first area id is compared.
     */
    fun collectKeyFobsForArea(currentAreaId: String): List<AlarmDevice> {
        if (devicesMutableState.value is ViewModelResult.Success) {
            (devicesMutableState.value as ViewModelResult.Success<List<AlarmDevice>>).value.forEach { device ->
                if (device.deviceType == AAEDeviceType.KEYFOB
                        && device.areaIds?.firstOrNull() == currentAreaId) {
                    affectedKeyFobList.add(device)
                }
            }
        }
        return affectedKeyFobList
    }

    /**
     * Keeps the sensors among devices that are listed in the selected area. The outer loop over
     * AreaId values adds only on the value equal to the selected area's hubFirmwareAreaId, so the
     * result is empty when that id equals none of them. Order follows devices, and the contains
     * check prevents duplicates.
     */
    fun getFilteredDevices(devices: List<AlarmDevice>): MutableList<AlarmDevice> {
        filteredDevices.clear()
        AreaId.values().forEach {
            devices.forEach { device ->
                selectedSecurityArea.devices.forEach { alarmAreaDevice ->
                    if (isSensor(device.deviceType)) {
                        if (selectedSecurityArea.hubFirmwareAreaId == it && device.ID == alarmAreaDevice.deviceId) {
                            if (!filteredDevices.contains(device)) {
                                filteredDevices.add(device)
                            }
                        }
                    }
                }
            }
        }
        return filteredDevices
    }

    /**
     * Searches the current user's houses with alarms for the alarm whose ID equals the selected
     * area's alarm id, and returns its house id. It returns an empty string when nothing matches
     * or currentUser() is null. Reading it needs selectedSecurityArea to be set.
     */
    val houseId: String
        get() {
            User.currentUser()?.houses?.forEach { house ->
                if (house.hasAlarms()) {
                    house.houseAlarms().forEach { alarm ->
                        if (alarm.ID == selectedSecurityArea.alarmId) {
                            return alarm.houseId
                        }
                    }
                }
            }

            return ""
        }

    /**
     * Moves the selected sensors between areas locally, with no server call. The selected area's
     * devices are split into those matching a selected sensor and the rest. For the area with
     * areaId, changeSecurityArea true makes that area plus the moved devices the selection; false
     * makes the old area without them the selection. If no area has areaId, the selection stays as
     * it was.
     */
    fun reassignSecurityAreaByAreaId(areaId: String, changeSecurityArea: Boolean) {
        val unaffectedDevices = mutableListOf<SecurityArea.AlarmAreaDevice>()
        val affectedDevices = mutableListOf<SecurityArea.AlarmAreaDevice>()

        selectedSecurityArea.devices.forEach { alarmAreaDevice ->
            if (selectedSensorList.any { it.ID == alarmAreaDevice.deviceId }) {
                affectedDevices.add(alarmAreaDevice)
            } else {
                unaffectedDevices.add(alarmAreaDevice)
            }
        }

        // The split above has already captured the matching devices, so the selection can be
        // cleared here. The cast below throws ClassCastException when the area list is not a
        // Success.
        removeSelectedSensors()
        (securityAreasMutableState.value as ViewModelResult.Success<List<SecurityArea>>).value.forEach { securityArea ->
            if (securityArea.areaId == areaId) {
                val affectedArea = securityArea.devices.toMutableList()
                affectedArea += affectedDevices

                if (changeSecurityArea) {
                    selectedSecurityArea = securityArea.copy(devices = affectedArea)
                } else {
                    selectedSecurityArea = selectedSecurityArea.copy(devices = unaffectedDevices)
                }
            }
        }
    }

    /**
     * Adds without a duplicate check. unselectSensor removes one matching occurrence, compared
     * with equals.
     */
    fun selectSensor(sensor: AlarmDevice) {
        selectedSensorList.add(sensor)
    }

    fun unselectSensor(sensor: AlarmDevice) {
        selectedSensorList.remove(sensor)
    }

    /**
     * Five contact, PIR and break-in types count as sensors; key fobs and all other types do not.
     */
    fun isSensor(deviceType: AAEDeviceType): Boolean {
        return deviceType == AAEDeviceType.INDOOR_CONTACT
                || deviceType == AAEDeviceType.OUTDOOR_CONTACT
                || deviceType == AAEDeviceType.ALARM_PIR_INDOOR
                || deviceType == AAEDeviceType.ALARM_PIR_OUTDOOR
                || deviceType == AAEDeviceType.BREAK_IN_SENSOR
    }

    /**
     * Deletion outcomes are reported as one-shot events on deletedEvents rather than as held state;
     * they reach the observers of deletedSecurityAreaSuccessfully.
     */
    private val deletedEvents: MutableSharedFlow<ViewModelResult<Boolean>>
        get() = deleteDeviceEvent

    /**
     * Deletes one area directly, without key-fob handling, and reports through deletedEvents. A
     * blank alarmId or areaId fails without calling the repository. Launched on viewModelScope's
     * own dispatcher, not the injected one.
     */
    fun deleteSecurityArea(areaId: String) {
        viewModelScope.launch {
            LOGGER.info("Deleting alarm security area: $areaId")
            if (alarmId.isBlank() || areaId.isBlank()) {
                deletedEvents.emit(
                    ViewModelResult.Failure.forEvent("Alarm id or area id cannot be blank")
                )
                return@launch
            }

            val result = repository.deleteAlarmSecurityArea(alarmId, areaId)

            // Failures, including those thrown while emitting, are reported as EVENT errors
            try {
                when (result) {
                    is AuResult.Success -> {
                        LOGGER.info("Successfully deleted security area $areaId")
                        deletedEvents.emit(ViewModelResult.Success.forEvent(true))
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                        )
                        LOGGER.error("Error deleting alarm security area: ${exception.localizedMessage}")
                        deletedEvents.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e),
                    null
                )
                LOGGER.error("Error deleting alarm security area: ${exception.localizedMessage}")
                deletedEvents.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
            }
        }
    }

    /**
     * This follows the same steps as deleteSecurityArea but calls
     * repository.safeDeleteSecurityArea. Both emit to deletedEvents, so observers cannot tell
     * which path sent an event.
     */
    fun safeDeleteSecurityArea(areaId: String) {
        // Like deleteSecurityArea, launched without the injected dispatcher.
        viewModelScope.launch {
            LOGGER.info("Deleting alarm security area: $areaId")
            if (alarmId.isBlank() || areaId.isBlank()) {
                deletedEvents.emit(
                    ViewModelResult.Failure.forEvent("Alarm id or area id cannot be blank")
                )
                return@launch
            }

            val result = repository.safeDeleteSecurityArea(alarmId, areaId)

            // Failures, including those thrown while emitting, are reported as EVENT errors
            try {
                when (result) {
                    is AuResult.Success -> {
                        LOGGER.info("Successfully deleted security area $areaId")
                        deletedEvents.emit(ViewModelResult.Success.forEvent(true))
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                        )
                        LOGGER.error("Error deleting alarm security area: ${exception.localizedMessage}")
                        deletedEvents.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e),
                    null
                )
                LOGGER.error("Error deleting alarm security area: ${exception.localizedMessage}")
                deletedEvents.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
            }
        }
    }


    /**
     * Keeps users whose accessible alarm areas are exactly one arm area and one disarm area, both
     * listed in armedDisarmedAreas. Example: arm [a1] and disarm [a1], with the list [a1, a2],
     * keep the user; arm [a1, a2] drops them. The houseId argument receives alarmIdentifier.
     */
    private suspend fun filterUsers(
        users: List<HouseUser>,
        alarmIdentifier: String,
        onUsersFiltered: (List<HouseUser>) -> Unit,
        armedDisarmedAreas: List<String>
    ) {
        val houseUsersValid: MutableList<HouseUser> = mutableListOf()
        // Each user's request runs inside parallelMap on the dispatcher. The per-user results
        // returned here are not used, only houseUsersValid.
        users.parallelMap(dispatcher) { houseUser ->
            val response = accessControlRepository.getUserAccessibleDevices(
                houseId = alarmIdentifier,
                managedUserId = houseUser.id
            )
            val operationType = OperationType.EVENT

            try {
                when (response) {
                    is AuResult.Success -> {
                        val hasArmedValidAreas = (
                            response.value.alarm.areaArm.size == 1 && armedDisarmedAreas.contains(
                                response.value.alarm.areaArm.first()
                            )
                        )

                        val hasDisarmedValidAreas = (
                            response.value.alarm.areaDisarm.size == 1 && armedDisarmedAreas.contains(
                                response.value.alarm.areaDisarm.first()
                            )
                        )

                        if (hasArmedValidAreas && hasDisarmedValidAreas) {
                            houseUsersValid.add(houseUser)
                        }
                        ViewModelResult.Success(operationType, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            operationType,
                            response.error,
                            DefaultSupplementalErrorCodeMapper(response.error),
                            null
                        )
                        LOGGER.error("Error getting user accessible devices: ${exception.message}")
                        // onUsersFiltered can therefore run several times: once with an empty list
                        // for each failed user, then once at the end with the kept users.
                        onUsersFiltered(emptyList())
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(
                    operationType,
                    e,
                    DefaultSupplementalErrorCodeMapper(e),
                    null
                )
                LOGGER.error("Error getting user accessible devices: ${exception.message}")
                onUsersFiltered(emptyList())
                ViewModelResult.Failure(exception)
            }
        }
        onUsersFiltered(houseUsersValid)
    }

    /**
     * Publishes the users kept by getUserAccess. A Failure is published only when some lookup
     * failed and no user was kept; otherwise the result is a Success with the kept users, even if
     * some lookups failed. Example: three users, with one failing and one kept, give a Success
     * with one user.
     */
    private suspend fun checkUsers(
        users: List<HouseUser>,
        alarmIdentifier: String,
        armedDisarmedAreas: List<String>
    ) {

        val houseUsers: MutableList<HouseUser> = mutableListOf()
        var encounteredError = false

        users.parallelMap(dispatcher) { houseUser ->
            getUserAccess(
                alarmId = alarmIdentifier,
                armedDisarmedAreas = armedDisarmedAreas,
                houseUsers = houseUsers,
                cancelOperation = { encounteredError = true },
                houseUser = houseUser
            )
        }

        if (encounteredError && houseUsers.isEmpty()) {
            usersMutableState.value =
                ViewModelResult.Failure.Factory.forEvent("There was an error")
            return
        }

        usersMutableState.value = ViewModelResult.Success.Factory.forEvent(houseUsers)
    }

    /**
     * Applies the same one-arm-area, one-disarm-area rule as filterUsers, but adds a kept user to
     * the caller's list. A failed lookup is signalled through cancelOperation before the Failure
     * is returned.
     */
    private suspend fun getUserAccess(
        alarmId: String,
        armedDisarmedAreas: List<String>,
        houseUsers: MutableList<HouseUser>,
        cancelOperation: () -> Unit,
        houseUser: HouseUser
    ): ViewModelResult<Unit> {
        val response = accessControlRepository.getUserAccessibleDevices(
            houseId = alarmId,
            managedUserId = houseUser.id
        )
        val operationType = OperationType.EVENT

        return try {
            when (response) {
                is AuResult.Success -> {
                    val hasArmedValidAreas = (
                        response.value.alarm.areaArm.size == 1 && armedDisarmedAreas.contains(
                            response.value.alarm.areaArm.first()
                        )
                    )

                    val hasDisarmedValidAreas = (
                        response.value.alarm.areaDisarm.size == 1 && armedDisarmedAreas.contains(
                            response.value.alarm.areaDisarm.first()
                        )
                    )

                    if (hasArmedValidAreas && hasDisarmedValidAreas) {
                        houseUsers.add(houseUser)
                    }
                    ViewModelResult.Success(operationType, Unit, null)
                }

                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        operationType,
                        response.error,
                        DefaultSupplementalErrorCodeMapper(response.error),
                        null
                    )
                    cancelOperation()
                    LOGGER.error("Error getting managed users: ${exception.localizedMessage}")
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(
                operationType,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )
            cancelOperation()
            LOGGER.error("Error getting managed users: ${exception.localizedMessage}")
            ViewModelResult.Failure(exception)
        }
    }
}
