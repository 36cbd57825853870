/*
 * Builds the screen state for an alarm hub that has gone off: it loads the hub's devices and
 * security areas, refreshes the hub's details and the house state, and derives which areas and
 * devices are triggered and why. Four private flows (hub, triggered areas, triggered devices,
 * loading flag) are combined into the public state. The device and area lists are kept apart as
 * lookup inputs for that derivation. The init block runs the two list fetches in sequence before
 * the hub and house loads, and listenForAlarmEvents repeats the refresh on each "ALARM" arming
 * event.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.AlarmReason
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.PirAlarmDevice
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.google.common.annotations.VisibleForTesting
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The hub and credentials are given per instance through the assisted factory; the repository,
 * dispatcher and helper factory come from injection.
 */
@HiltViewModel(assistedFactory = AlarmTriggeredViewModelFactory::class)
class AlarmTriggeredViewModel @AssistedInject constructor(
    private val repository: AlarmRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    deviceOnlineHelperFactory: DeviceOnlineHelper.Factory,
    @Assisted private val alarm: AlarmHub,
    @Assisted private val credentials: CredentialsResponse
) : ViewModel() {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(javaClass)
    }

    /**
     * Starts as the hub passed in and is replaced by each successful getAlarmHubDetails result.
     */
    private val alarmHubState = MutableStateFlow(alarm)
    /**
     * Starts true so the state shows loading until the first fetch ends; only the two list fetches
     * set and clear it, not the hub or house loads.
     */
    private val fetchingData = MutableStateFlow(true)
    private val triggeredAreas = MutableStateFlow<List<TriggeredSecurityArea>>(emptyList())
    private val triggeredDevices = MutableStateFlow<List<TriggeredAlarmDevice>>(emptyList())
    /**
     * Holds the hub's devices plus the hub itself; it is the input for getTriggeredDevices, and
     * while empty it is fetched again on each alarm event.
     */
    private val alarmDevices = MutableStateFlow<List<AlarmDevice>>(emptyList())
    private val securityAreas = MutableStateFlow<List<SecurityArea>>(emptyList())
    /**
     * The four flows feed the view state constructor in this argument order. WhileSubscribed runs
     * the combine only while the state is collected, and the default view state is served until
     * the first combination.
     */
    val state: StateFlow<AlarmTriggeredViewState> = combine(
        alarmHubState,
        triggeredAreas,
        triggeredDevices,
        fetchingData,
        ::AlarmTriggeredViewState
    ).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        AlarmTriggeredViewState()
    )

    private val deviceOnlineHelper: DeviceOnlineHelper = deviceOnlineHelperFactory.create()

    /**
     * The two suspending fetches finish before the hub and house loads start, so getTriggeredAreas
     * and getTriggeredDevices see the loaded lists; the last two calls each launch their own job
     * and run concurrently.
     */
    init {
        viewModelScope.launch(dispatcher) {
            fetchAlarmDevices()
            fetchSecurityAreas()
            getAlarmHubDetails()
            loadHouseState()
        }
    }

    private suspend fun fetchAlarmDevices() {
        fetchingData.update { true }

        val result = repository.getAllAlarmDevices(alarm.id)
        val type = OperationType.EVENT
        try {
            when (result) {
                is AuResult.Success -> {
                    // The hub itself is listed together with its devices
                    val devices = result.value + alarmHubState.value
                    // The hub is appended last, taken from alarmHubState at this moment: the
                    // passed-in hub on the first load, the refreshed one later.
                    alarmDevices.update { devices }
                    ViewModelResult.Success(type, Unit, null)
                }
                is AuResult.Failure -> {
                    // On failure the error is logged and the previous device list is kept.
                    val exception = ViewModelException(type, result.error, DefaultSupplementalErrorCodeMapper(result.error), null)
                    logger.error("Error fetching alarm devices for: ${alarm.id}")
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(type, e, DefaultSupplementalErrorCodeMapper(e), null)
            logger.error("Error fetching alarm devices for: ${alarm.id}")
            ViewModelResult.Failure(exception)
        }
        // Runs after success and failure alike, so the flag is always cleared here.
        fetchingData.update { false }
    }

    private suspend fun fetchSecurityAreas() {
        fetchingData.update { true }
        val result = repository.getAlarmHubSecurityAreas(alarm.id)
        val type = OperationType.EVENT
        try {
            when (result) {
                is AuResult.Success -> {
                    val areas = result.value
                    // Replaces the area list wholesale; the areas are only used to look up names
                    // for triggered areas.
                    securityAreas.update { areas }
                    ViewModelResult.Success(type, Unit, null)
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(type, result.error, DefaultSupplementalErrorCodeMapper(result.error), null)
                    logger.error("Error fetching security areas for: ${alarm.id}")
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(type, e, DefaultSupplementalErrorCodeMapper(e), null)
            logger.error("Error fetching security areas for: ${alarm.id}")
            ViewModelResult.Failure(exception)
        }
        fetchingData.update { false }
    }

    /**
     * Returns the launched job at once, so callers go on before the house state arrives.
     */
    private fun loadHouseState(): Job = viewModelScope.launch(context = dispatcher) {
        val result = repository.getHouseState(alarm.houseId)
        val type = OperationType.EVENT
        try {
            when (result) {
                is AuResult.Success -> {
                    val houseStateDto = result.value
                    // Fetch the latest reasons to check if the current alarm device is still in the state
                    if (houseStateDto.resources.any { it.id == alarm.id }) {
                        // If the hub has no matching resource, triggeredDevices keeps its old
                        // value; a null alarmReason leads getTriggeredDevices to return an empty
                        // list, which clears it.
                        val alarmReasons = houseStateDto.resources.find { it.id == alarm.id }?.alarmReason
                        triggeredDevices.update {
                            getTriggeredDevices(
                                alarmReasons = alarmReasons,
                                alarmDevices = alarmDevices.value
                            )
                        }
                    }
                    ViewModelResult.Success(type, Unit, null)
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(type, result.error, DefaultSupplementalErrorCodeMapper(result.error), null)
                    logger.error("Error fetching state for house: ${alarm.houseId}")
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(type, e, DefaultSupplementalErrorCodeMapper(e), null)
            logger.error("Error fetching state for house: ${alarm.houseId}")
            ViewModelResult.Failure(exception)
        }
    }

    /**
     * Only these three device types count as contacts, which map an ALARM_DEVICE reason to OPEN.
     */
    private fun isContactDevice(deviceType: AAEDeviceType): Boolean = deviceType == AAEDeviceType.INDOOR_CONTACT
            || deviceType == AAEDeviceType.OUTDOOR_CONTACT
            || deviceType == AAEDeviceType.BREAK_IN_SENSOR

    /**
     * Replaces the hub and rebuilds the triggered areas from its area alarm state, using whatever
     * area list is loaded at that moment for the names.
     */
    fun getAlarmHubDetails(): Job = viewModelScope.launch(context = dispatcher) {
        val result = repository.getAccessLimitedAlarmDetails(alarm.id, credentials)
        val type = OperationType.EVENT
        try {
            when (result) {
                is AuResult.Success -> {
                    val alarmHub = result.value
                    alarmHubState.update { alarmHub }
                    triggeredAreas.update { getTriggeredAreas(alarmHub, securityAreas.value) }
                    ViewModelResult.Success(type, Unit, null)
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(type, result.error, DefaultSupplementalErrorCodeMapper(result.error), null)
                    logger.error("Error fetching alarm hub details for: ${alarm.id}")
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(type, e, DefaultSupplementalErrorCodeMapper(e), null)
            logger.error("Error fetching alarm hub details for: ${alarm.id}")
            ViewModelResult.Failure(exception)
        }
    }

    // PIRs are motion detectors, open contacts could be any opening device such as a door or window
    @VisibleForTesting
    internal fun getAlarmReasonText(alarmDevice: AlarmDevice, alarmReason: AlarmReason?): AlarmReasonText {
        // A null alarmReason gives a null reason, which matches no branch and ends in the TAMPERED
        // default below.
        val reason = alarmReason?.reason
        when {
            reason == "TAMPER" -> {
                return AlarmReasonText.TAMPERED
            }
            reason == "SHOCK_DETECTED" -> {
                return AlarmReasonText.SHOCK_DETECTED
            }
            reason == "FIRE" -> {
                return AlarmReasonText.FIRE
            }
            reason == "PANIC" -> {
                return AlarmReasonText.PANIC
            }
            reason == "ALARM_DEVICE" -> { // open, PIR detection, shock
                return when {
                    // The details check comes first, so a PIR device reporting a shock yields
                    // SHOCK_DETECTED, not MOTION_DETECTED.
                    alarmReason?.details == "SHOCK_DETECTED" -> {
                        AlarmReasonText.SHOCK_DETECTED
                    }
                    alarmDevice is PirAlarmDevice -> {
                        AlarmReasonText.MOTION_DETECTED
                    }
                    isContactDevice(alarmDevice.deviceType) -> {
                        AlarmReasonText.OPEN
                    }
                    else -> {
                        logger.error("getAlarmReasonText, unknown alarm device:\nalarmDevice: $alarmDevice\nalarmReason: $alarmReason")
                        return AlarmReasonText.TAMPERED // Fall back to tampered as a generic default
                    }
                }
            }
        }
        // Fall back to tampered as a generic default
        logger.error("getAlarmReasonText, unknown alarm device or reason:\nalarmDevice: $alarmDevice\nalarmReason: $alarmReason")
        // Example: reason "FIRE" returns FIRE, while a null reason or an unlisted string is logged
        // and returns TAMPERED.
        return AlarmReasonText.TAMPERED
    }

    @VisibleForTesting
    internal fun getTriggeredAreas(alarm: AlarmHub, areas: List<SecurityArea>): List<TriggeredSecurityArea> {
        // Example: the hub reports area 1 in alarm and area 2 not, and the list names area 1
        // "Ground floor"; the result holds one entry with area 1, in alarm, named "Ground floor".
        // An in-alarm area missing from the list gets an empty name.
        val alarmHubAreas = alarm.status.areaAlarmState.filter { it.inAlarm }
        // If two areas share an id, associateBy keeps the last one.
        val triggeredAreas = areas.associateBy { it.areaId }
        return alarmHubAreas.map {
            TriggeredSecurityArea(
                it.areaId,
                it.inAlarm,
                triggeredAreas[it.areaId]?.name ?: ""
            )
        }
    }

    @VisibleForTesting
    internal fun getTriggeredDevices(alarmReasons: List<AlarmReason>?, alarmDevices: List<AlarmDevice>): List<TriggeredAlarmDevice> {
        // Either a null reason list or an empty device list returns an empty result, so the caller
        // clears the triggered devices.
        if (alarmReasons == null || alarmDevices.isEmpty()) {
            logger.error("getTriggeredDevices, parameters null or empty:\nalarmReasons: $alarmReasons\nalarmDevices: $alarmDevices")
            return emptyList()
        }
        // Devices of these types get an empty area id instead of their first area.
        val aaeDeviceTypeList = listOf(
            AAEDeviceType.ALARM_HUB,
            AAEDeviceType.BUTTON,
            AAEDeviceType.EXTERNAL_SIREN,
            AAEDeviceType.INTERNAL_SIREN,
            AAEDeviceType.ALARM_KEYPAD,
            AAEDeviceType.SMOKE_SENSOR
        )
        // Reasons are keyed by device id, the last one winning on duplicates; the result keeps the
        // order of alarmDevices and drops devices with no reason.
        val reasons = alarmReasons.associateBy { it.id }
        return alarmDevices
            .filter { alarmDevice -> reasons.containsKey(alarmDevice.id) }
            .map { alarmDevice ->
                TriggeredAlarmDevice(
                    icon = alarmDevice.icon,
                    name = alarmDevice.name ?: "",
                    location = alarmDevice.location,
                    reason = getAlarmReasonText(alarmDevice, reasons[alarmDevice.id]),
                    areaId = if (aaeDeviceTypeList.contains(alarmDevice.deviceType)) {
                        ""
                    } else {
                        // A device with null or empty areaIds also gets an empty area id.
                        alarmDevice.areaIds?.firstOrNull() ?: ""
                    },
                    deviceId = alarmDevice.id,
                    deviceType = alarmDevice.deviceType
                )
            }
    }

    /**
     * Suspends for as long as the event flow is collected. collectLatest cancels a running block
     * when a new event comes, but the hub and house loads are launched in viewModelScope and carry
     * on.
     */
    suspend fun listenForAlarmEvents() {
        // Reload the house state when devices or areas are already shown as triggered
        if (triggeredDevices.value.isNotEmpty() || triggeredAreas.value.isNotEmpty()) {
            // Refreshes the already shown triggers once before waiting for events, since they may
            // have changed meanwhile.
            loadHouseState()
        }
        // Only events of the "ALARM" kind reach the block below.
        deviceOnlineHelper.listenForArmingEvents(alarm, listOf("ALARM"))
            .collectLatest {
                // The lists are fetched again only while empty, so once loaded they are not
                // refreshed by later events.
                if (alarmDevices.value.isEmpty()) {
                    fetchAlarmDevices()
                }
                if (securityAreas.value.isEmpty()) {
                    fetchSecurityAreas()
                }

                // The two lists are in place before these loads start, because the fetches above
                // suspend until done.
                getAlarmHubDetails()
                loadHouseState()
            }
    }
}
