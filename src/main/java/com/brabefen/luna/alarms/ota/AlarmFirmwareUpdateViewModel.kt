/*
 * Drives the firmware update screen for one alarm hub: it asks the repository whether the hub's
 * devices need updates, turns on test mode and starts the update, then follows progress through
 * events on the hub's pub/sub channel. Four private state flows (hub, availability flag, device
 * list, processing stage) are combined into the single state the UI reads, while completion and
 * abort results go out separately as one-off events. Order matters: checkForFirmwareUpdates resets
 * state and cancels any event listener, so listenForOtaEvents has to be called again afterwards to
 * keep tracking progress.
 */
package com.brabefen.luna.alarms.ota

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.AlarmDataStreamChannel
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.UpdateDetails
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.isSuccessFul
import com.brabefen.luna.utils.replace
import com.brabefen.luna.utils.viewmodel.OperationType
import com.google.gson.JsonObject
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = OTAUpdatesViewModelFactory::class)
class AlarmFirmwareUpdateViewModel @AssistedInject constructor(
    @IODispatcher private val ioDispatcher: CoroutineDispatcher,
    deviceOnlineHelperFactory: DeviceOnlineHelper.Factory,
    private val alarmRepository: AlarmRepository,
    @Assisted val alarmHub: AlarmHub
): ViewModel() {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(AlarmFirmwareUpdateViewModel::class.java.simpleName)
    }

    private val alarmHubState = MutableStateFlow(alarmHub)
    /**
     * Null means no check has finished yet; true or false comes from the last successful check.
     */
    private val updatesAvailableState = MutableStateFlow<Boolean?>(null)
    private val devicesToUpdate = MutableStateFlow<List<AlarmDeviceToUpdate>>(emptyList())
    private val processingState = MutableStateFlow<AlarmFirmwareViewState.ProcessingState>(AlarmFirmwareViewState.ProcessingState.IDLE)
    /**
     * This flow has no replay or buffer, so an ABORTED or COMPLETED emitted while nothing collects
     * updatingProcessEvents is dropped, not delivered later.
     */
    private val processStatusFlow = MutableSharedFlow<AlarmFirmwareProcessStatus>()
    val updatingProcessEvents = processStatusFlow.asSharedFlow()

    /**
     * The flows are passed to the AlarmFirmwareViewState constructor in this order, so reordering
     * them would put values in the wrong fields. Upstream runs only while the UI subscribes, and
     * readers see a default AlarmFirmwareViewState() until the first combined value arrives.
     */
    private val viewState: StateFlow<AlarmFirmwareViewState> = combine(
        alarmHubState,
        updatesAvailableState,
        devicesToUpdate,
        processingState,
        ::AlarmFirmwareViewState
    ).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        AlarmFirmwareViewState())

    val state: StateFlow<AlarmFirmwareViewState>
        get() = viewState

    /**
     * Holds the single event-listening coroutine: listenForOtaEvents replaces it and
     * resetViewState cancels it.
     */
    private var otaJob: Job? = null
    private val deviceOnlineHelper = deviceOnlineHelperFactory.create()

    /**
     * DEVICE_UPDATED changes only the matching device's row in the list. Both an abort by the hub
     * and a completion with failure set are reported to the UI as ABORTED. Any other status is
     * ignored.
     */
    suspend fun handlePubNubEvent(event: AlarmFirmwarePubNubEvent) {
        when (event.status) {
            "DEVICE_UPDATED" -> {
                val currentList = devicesToUpdate.value
                val updatedList = replaceElementInDeviceList(currentList, event)
                devicesToUpdate.value = updatedList
            }
            "UPDATE_ABORTED_BY_HUB" -> {
                processStatusFlow.emit(AlarmFirmwareProcessStatus.ABORTED)
            }
            "UPDATE_PROCESS_COMPLETED" -> {
                if (event.failure) {
                    processStatusFlow.emit(AlarmFirmwareProcessStatus.ABORTED)
                } else {
                    processStatusFlow.emit(AlarmFirmwareProcessStatus.COMPLETED)
                }
            }
            else -> {

            }
        }
    }

    /**
     * failedToUpdate starts null, meaning there is no result yet; a later DEVICE_UPDATED event
     * sets it to that event's failure flag.
     */
    private fun List<UpdateDetails>.toDevicesToUpdate(): List<AlarmDeviceToUpdate> = map {
        AlarmDeviceToUpdate(
            id = it.deviceId,
            name = it.deviceName,
            type = AAEDeviceType.fromString(it.deviceType),
            failedToUpdate = null,
            requiresInteraction = isInteractionRequired(it.deviceType)
        )
    }

    fun checkForFirmwareUpdates() = viewModelScope.launch(ioDispatcher) {
        // Clearing state first keeps an earlier result from showing while the new check runs. It
        // also cancels the OTA listener.
        resetViewState()
        processingState.value = AlarmFirmwareViewState.ProcessingState.CHECKING_FOR_UPDATES_LOADING
        alarmRepository.checkFirmwareUpdate(alarmHub.ID).viewModelResult(operation = OperationType.EVENT) {
            updatesAvailableState.value = it.updatesAvailable
            // When no updates are available, the device list stays as resetViewState left it,
            // which is empty.
            if (it.updatesAvailable) {
                val toUpdate = it.updateDetails.toDevicesToUpdate()
                devicesToUpdate.value = toUpdate
            }
            processingState.value = AlarmFirmwareViewState.ProcessingState.CHECKING_FOR_UPDATES_SUCCESS
        }.onFailure {
            logger.error("Error checking for firmware $it")
            processingState.value = AlarmFirmwareViewState.ProcessingState.CHECKING_FOR_UPDATES_ERROR
        }
    }

    @VisibleForTesting
    internal fun decodeEvent(event: JsonObject):AlarmFirmwarePubNubEvent? {
        // Unknown keys are ignored so extra fields in the payload don't make decoding fail. The
        // Gson object is turned into a string because kotlinx.serialization can't read Gson trees
        // directly.
        val jsonDecoder = Json { ignoreUnknownKeys = true }
        val eventString = event.toString()
        // Any decoding error gives null, which the mapNotNull in listenForOtaEvents then drops.
        return try {
            jsonDecoder.decodeFromString<AlarmFirmwarePubNubEvent>(eventString)
        } catch (e: Exception) {
            logger.error("Failed to decode pubnub event: $e")
            null
        }
    }

    suspend fun disableTestMode() {
        val maxAttempts = 3
        var attemptCount = 0

        // The loop runs while attemptCount is 0 through 3, so it makes at most four calls, with no
        // delay between them. It returns on the first success, and nothing is reported to the
        // caller if every call fails.
        while (attemptCount <= maxAttempts) {
            val setTestRequest = alarmRepository.setAlarmHubTestMode(alarmHub.ID, false)
            if (isSuccessFul(setTestRequest)) {
                logger.info("Successfully disabled test mode")
                return
            }
            logger.error("Error disabling test mode for alarm: ${alarmHub.ID}, attempting to disable test mode ${maxAttempts - attemptCount} more times")
            attemptCount++
        }
    }

    /**
     * This returns true if either the SerialNumberCollectorUtil checks or the parsed AAEDeviceType
     * identifies a keyfob or panic button. It feeds requiresInteraction for each device to update.
     */
    @VisibleForTesting
    internal fun isInteractionRequired(deviceType: String) =
        with(SerialNumberCollectorUtil) { deviceType.isKeyfob() } ||
            with(SerialNumberCollectorUtil) { deviceType.isPanicButton() } ||
        AAEDeviceType.fromString(deviceType) == AAEDeviceType.KEYFOB ||
            AAEDeviceType.fromString(deviceType) == AAEDeviceType.BUTTON

    fun listenForOtaEvents() {
        // Cancelling first leaves at most one collector, so repeated calls don't handle each event
        // twice.
        otaJob?.cancel()
        otaJob = viewModelScope.launch(ioDispatcher) {
            val channel = AlarmDataStreamChannel(alarmHub.pubSubChannel)
            val events = listOf("DEVICE_UPDATED", "UPDATE_ABORTED_BY_HUB", "UPDATE_PROCESS_COMPLETED")
            // Only the three statuses that handlePubNubEvent acts on are requested from the
            // channel.
            deviceOnlineHelper.listenForAlarmEvents(channel, events).mapNotNull {
                decodeEvent(it)
            }.collect {
                handlePubNubEvent(it)
            }
        }
    }

    @VisibleForTesting
    internal fun replaceElementInDeviceList(
        list: List<AlarmDeviceToUpdate>,
        event: AlarmFirmwarePubNubEvent
    ): List<AlarmDeviceToUpdate> {
        // Devices are matched by id. For example, with devices 1 and 2 and an event for device 2
        // with failure=false, only device 2 gets failedToUpdate=false. An unknown id returns the
        // list unchanged.
        val elementToUpdate = list.find { it.id == event.deviceID }
        return if(elementToUpdate != null) {
            val updatedElement = elementToUpdate.copy(failedToUpdate = event.failure)
             list.replace(updatedElement) {
                 it.id == updatedElement.id
             }
        } else {
            logger.error("Unable to find device, returning early with original list")
            list
        }
    }


    fun resetViewState() {
        updatesAvailableState.value = null
        devicesToUpdate.value = emptyList()
        processingState.value = AlarmFirmwareViewState.ProcessingState.IDLE
        // Cancelling here stops events from an earlier update from changing the list after a
        // reset.
        otaJob?.cancel()
    }

    fun triggerFirmwareUpdate() = viewModelScope.launch(ioDispatcher) {
        logger.debug("Attempting to enable test mode and launch firmware update for alarm: ${alarmHub.ID}")
        processingState.value = AlarmFirmwareViewState.ProcessingState.TRIGGER_UPDATE_LOADING
        // The firmware update is requested only after test mode is enabled successfully. A failure
        // at either step leaves TRIGGER_UPDATE_ERROR, so the UI can't tell which step failed.
        alarmRepository
                .setAlarmHubTestMode(alarmHub.ID, true)
                .viewModelResult(operation = OperationType.EVENT) {
                    alarmRepository
                        .triggerFirmwareUpdate(alarmHub.ID)
                        .viewModelResult {
                            processingState.value = AlarmFirmwareViewState.ProcessingState.TRIGGER_UPDATE_SUCCESS
                        }.onFailure {
                            logger.error("Error attempting to start firmware update: $it")
                            processingState.value = AlarmFirmwareViewState.ProcessingState.TRIGGER_UPDATE_ERROR
                        }
                }.onFailure {
                    logger.error("Error attempting to toggle test mode: $it")
                    processingState.value = AlarmFirmwareViewState.ProcessingState.TRIGGER_UPDATE_ERROR
                }
    }
}
