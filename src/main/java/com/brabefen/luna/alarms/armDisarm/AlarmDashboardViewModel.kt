/*
 * Backs an alarm dashboard screen. It loads the user's credentials first, then fetches devices,
 * areas, hub details and banner messages in parallel, and derives dashboard, access, icon,
 * area-card and banner values into private MutableStateFlows. Two collectors started in init merge
 * those flows into viewState and dynamicBannerViewState, so callers only write the small source
 * flows. Arm and disarm calls set a processing icon and send repository requests. An arming window
 * drives ArmingProgressAnimation and a one-second banner countdown, held in armingJob and
 * countdownJob, and each job is cancelled before it is replaced. Later refreshes reuse the
 * credentials and devices stored by setUpDashboard, which createAlarmDashboard starts.
 */
package com.brabefen.luna.alarms.armDisarm

import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmDataStreamChannel
import com.brabefen.luna.alarms.common.DateTimeStringFormattingUtils
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.ArmStateErrorResponse
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.data.dto.DynamicBannerMessages
import com.brabefen.luna.alarms.data.dto.UpdateAlarmStateRequest
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.AreaId
import com.brabefen.luna.alarms.model.ArmState
import com.brabefen.luna.alarms.model.ArmStateRequest
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.alarms.model.SensorDevice
import com.brabefen.luna.alarms.model.armStateToArmStateRequest
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.common.UiText
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.isAllSuccessful
import com.brabefen.luna.utils.isSuccessFul
import com.brabefen.luna.utils.valueOr
import com.brabefen.luna.utils.valueOrNull
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Counts the arming progress of the [AlarmDashboardViewModel] down to zero.
 * @param duration the total [Long] time in milliseconds that the animation must last.
 * @param fullProgress the [Float] progress fraction that the animation starts from.
 * @param viewModel the view model whose arming progress is updated.
 */
internal class ArmingProgressAnimation(
    private val duration: Long,
    private val fullProgress: Float,
    private val viewModel: AlarmDashboardViewModel
) {
    /**
     * Counts the remaining milliseconds down from duration * fullProgress and publishes remaining
     * / duration about every 10 ms. Elapsed time is measured with Instant rather than assumed, so
     * a slow delay still shrinks progress by the real time passed. Example: duration 10000 and
     * fullProgress 0.75 start at 7500 ms, first publish 0.75, then about 0.749 after one tick.
     */
    suspend fun animate() {
        val increment = 10L
        // With a duration of 0 this product is 0, so the loop never runs and no division by zero
        // happens.
        var progress = duration * fullProgress
        while (progress > 0) {
            val start = Instant.now()
            // Writes the flow directly instead of calling updateArmingProgress, because that
            // method would cancel armingJob, the very job running this loop.
            viewModel.armingProgress.update { progress / duration }
            delay(increment)
            val end = Instant.now()
            progress -= Duration.between(start, end).toMillis()
        }
    }
}

/**
 * The assisted factory supplies alarmId and currentNumberOfAreas for each screen; the repository,
 * the IO dispatcher and the helper factory come from injection.
 */
@HiltViewModel(assistedFactory = AlarmDashboardViewModelFactory::class)
class AlarmDashboardViewModel @AssistedInject constructor(
    internal val repository: AlarmRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    deviceOnlineHelperFactory: DeviceOnlineHelper.Factory,
    @Assisted internal val alarmId: String,
    @Assisted private val currentNumberOfAreas: Int,
) : ViewModel() {

    companion object {
        internal val LOG = LoggerFactory.getLogger(AlarmDashboardViewModel::class.java.simpleName)
        /**
         * Parses the schedule rule's start time text. 'T' and 'Z' are quoted literals, so the
         * trailing Z is matched as plain text and no zone offset is applied to the LocalDateTime.
         */
        private val TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    }

    // Main state
    var alarm: AlarmHub? = null
    /**
     * Stored by setUpDashboard once the credential fetch succeeds. refreshDashboard and
     * updateAreaIconState pass it to the repository, and getGuestAccessScheduleText reads it.
     */
    var credentials: CredentialsResponse? = null
    /**
     * Running ArmingProgressAnimation job; updateArmingProgress cancels it before each new
     * progress value is set.
     */
    internal var armingJob: Job? = null
    /**
     * Running startCountdown job. restartCountdown and startArmingAnimation cancel it before
     * starting another, so only one countdown ticks the banner.
     */
    internal var countdownJob: Job? = null
    /**
     * Becomes true only after a fully successful setUpDashboard; resumeAlarmDashboard does nothing
     * until then.
     */
    private var setupComplete: Boolean = false
    var areas: List<SecurityArea> = emptyList()
    /**
     * Holds the area id and arm state last passed to showAddSensorsDialog.
     */
    var latestArmingRequest: Pair<String, ArmState> = Pair("", ArmState.UNINITIALISED)

    /**
     * The areas of the loaded alarm that are in alarm now.
     */
    val triggeredAreasIds: List<String>
        get() = alarm?.status?.areaAlarmState?.filter { it.inAlarm }?.map { it.areaId }.orEmpty()

    /**
     * Loaded only by setUpDashboard. refreshDashboard reuses this list for area cards, and
     * parseInhibitErrors matches error ids against it.
     */
    private var devices: List<AlarmDevice> = emptyList()
    /**
     * One helper instance serves all three listenFor methods.
     */
    private val deviceOnlineHelper = deviceOnlineHelperFactory.create()

    // UI State holders
    private val dashBoardState = MutableStateFlow<DashboardState>(DashboardState.Loading)
    internal val areaModalState = MutableStateFlow(AreaModalState.HIDDEN)
    private val systemIconSetState = MutableStateFlow(IconSetState.NEUTRAL)
    private val areaIconSetState = MutableStateFlow(IconSetState.NEUTRAL)
    /**
     * Arming ring fraction between 0 and 1, written by updateArmingProgress and by
     * ArmingProgressAnimation.
     */
    internal val armingProgress = MutableStateFlow(0f)
    internal val dialogState = MutableStateFlow(AlarmDashboardDialogState.NONE)
    private val accessState = MutableStateFlow(AccessState.NO_ACCESS)
    private val areaCards = MutableStateFlow<List<AreaCardData>>(emptyList())
    private val hasSensors = MutableStateFlow(false)

    /**
     * Area whose modal is open, set by openAreaModal; refreshDashboard uses it to compute the area
     * icon.
     */
    private val selectedAreaId = MutableStateFlow<String?>(null)

    private val bannerMessages = MutableStateFlow(DynamicBannerMessages())
    private val bannerCountdown = MutableStateFlow(DynamicBannerCountdownContent())
    /**
     * Within this class only startCountdown writes this, and it switches it to DisplayCountdown.
     */
    internal val bannerState = MutableStateFlow<DynamicBannerState>(DynamicBannerState.DisplayMessages)

    /**
     * Created with no replay and no buffer. emit in handleArmError therefore suspends until the
     * current collectors take the event, and an event sent with no collector is lost.
     */
    private val bypassSensorsEvents = MutableSharedFlow<BypassSensorsEvent>()
    val bypassSensorsFlow: SharedFlow<BypassSensorsEvent> = bypassSensorsEvents.asSharedFlow()

    /**
     * Within this class it is written only by the init collector; outside callers get it read-only
     * as viewState.
     */
    internal val viewStateMutable = MutableStateFlow(AlarmDashboardViewState())
    val viewState: StateFlow<AlarmDashboardViewState> = viewStateMutable.asStateFlow()

    /**
     * Within this class it is written only by the banner collector in init.
     */
    internal val bannerViewStateMutable = MutableStateFlow(DynamicBannerViewState())
    val dynamicBannerViewState: StateFlow<DynamicBannerViewState> = bannerViewStateMutable.asStateFlow()

    /**
     * Both collectors run on dispatcher for the life of viewModelScope, so any write to a source
     * flow reaches the public state without further calls.
     */
    init {
        viewModelScope.launch(dispatcher) {
            // Emits as soon as all three banner flows have a value, which is at once for
            // StateFlows, and again on any change to any of them.
            combine(
                bannerState,
                bannerMessages,
                bannerCountdown,
            ) { bannerState, bannerMessages, countdown ->
                DynamicBannerViewState(bannerState, bannerMessages, countdown)
            }.collect { countdownContent ->
                bannerViewStateMutable.update {
                    it.copy(
                        dynamicBannerState = countdownContent.dynamicBannerState,
                        dynamicBannerMessages = countdownContent.dynamicBannerMessages,
                        dynamicBannerCountdown = countdownContent.dynamicBannerCountdown,
                    )
                }
            }
        }

        viewModelScope.launch(dispatcher) {
            // combine has typed overloads for at most five flows. The ten source flows are
            // therefore combined in two groups of five, each filling only its half of an
            // AlarmDashboardViewState, and the two halves are then merged.
            combine(
                combine(
                    dashBoardState,
                    areaModalState,
                    systemIconSetState,
                    areaIconSetState,
                    armingProgress,
                ) { dashboardState, areaModalState, systemIconSetState, areaIconSetState, armingProgress ->
                    AlarmDashboardViewState(
                        dashboardState = dashboardState,
                        areaModalState = areaModalState,
                        systemIconSetState = systemIconSetState,
                        areaIconSetState = areaIconSetState,
                        armingProgress = armingProgress,
                    )
                },
                combine(
                    dialogState,
                    accessState,
                    areaCards,
                    hasSensors,
                    selectedAreaId,
                ) { dialogState, accessState, areaCards, hasSensors, selectedAreaId ->
                    AlarmDashboardViewState(
                        dialogState = dialogState,
                        accessState = accessState,
                        areaCardViewState = areaCards,
                        hasSensorsSetup = hasSensors,
                        selectedArea = selectedAreaId,
                    )
                }
            ) { dashboardState, dialogState ->
                dashboardState.copy(
                    dialogState = dialogState.dialogState,
                    accessState = dialogState.accessState,
                    areaCardViewState = dialogState.areaCardViewState,
                    hasSensorsSetup = dialogState.hasSensorsSetup,
                    selectedArea = dialogState.selectedArea,
                )
            }.collect { viewState ->
                viewStateMutable.update { it.copy(
                    systemIconSetState = viewState.systemIconSetState,
                    areaIconSetState = viewState.areaIconSetState,
                    dashboardState = viewState.dashboardState,
                    areaModalState = viewState.areaModalState,
                    armingProgress = viewState.armingProgress,
                    dialogState = viewState.dialogState,
                    accessState = viewState.accessState,
                    areaCardViewState = viewState.areaCardViewState,
                    hasSensorsSetup = viewState.hasSensorsSetup,
                    selectedArea = viewState.selectedArea,
                )
                }
            }
        }
    }

    /**
     * Refetches banner messages for the stored alarmId. A failed fetch falls back to an empty
     * DynamicBannerMessages, which clears the banner, and anyone below FULL_ACCESS gets the guest
     * filter.
     */
    fun updateBannerMessages() {
        viewModelScope.launch(dispatcher) {
            val result = fetchBannerMessages(alarmId)
            setBannerMessages(areas.map { it.areaId }, result.valueOr(DynamicBannerMessages()), accessState.value == AccessState.FULL_ACCESS)
        }
    }

    /**
     * Returns true if there are any SensorDevices attached to the areaId
     */
    fun areaHasSensors(
        areaId: String,
        devices: List<AlarmDevice>,
    ): Boolean =
        devices
            .filter { it.areaIds?.contains(areaId) == true }
            .any { it is SensorDevice }

    /**
     * Arms the alarm and sets alarm state to processing.
     */
    fun armAlarm(
        alarmId: String,
        areaId: String,
        armState: ArmState,
        inhibitDevices: List<String>? = null,
    ) {
        // Closes any open dialog, even when the request is then dropped below.
        hideDialogs()
        // ALL_AREAS is a marker id meaning every loaded area.
        val allAreas = areaId == "ALL_AREAS"
        val armStateRequest = armStateToArmStateRequest(armState)

        // Only full and partial arming continue. Any other request returns here, before a request
        // is built or a coroutine is launched.
        val processingIconState = when(armStateRequest) {
            ArmStateRequest.FULL_ARM -> IconSetState.AWAY_PROCESSING
            ArmStateRequest.PARTIAL_ARM -> IconSetState.HOME_PROCESSING
            else -> return
        }

        // Targets every area in the areas field for ALL_AREAS and only the given id otherwise;
        // inhibitDevices is passed through unchanged.
        val areasRequest = UpdateAlarmStateRequest(
            if (allAreas) areas.map { it.areaId } else listOf(areaId),
            inhibitDevices,
        )

        // Requests for all areas drive the system icon; single-area requests drive the area modal
        // icon.
        val stateFlowToUse = if (allAreas) systemIconSetState else areaIconSetState

        // Read synchronously, before the launch, so the value handed over is the icon as it was
        // when the call was made.
        val currentState = stateFlowToUse.value
        viewModelScope.launch(dispatcher) {
            ArmAlarmCoroutine(
                stateFlowToUse,
                this@AlarmDashboardViewModel,
                alarmId,
                armStateRequest,
                areasRequest,
                processingIconState,
                areaId,
                armState,
                currentState,
            )()
        }
    }

    /**
     * Cancels the running animation first; otherwise its next tick would overwrite the value set
     * here.
     */
    internal fun updateArmingProgress(progress: Float) {
        armingJob?.cancel()
        armingProgress.value = progress
    }

    /**
     * Makes the same area and icon-flow choice as armAlarm, but passes no inhibited devices and
     * does not hide dialogs. disarmAlarm calls it when no area is in alarm.
     */
    fun disarmAreas(
        alarmId: String,
        areaId: String,
    ) {
        val allAreas = areaId == "ALL_AREAS"

        val areasRequest = UpdateAlarmStateRequest(
            if (allAreas) areas.map { it.areaId } else listOf(areaId),
            null,
        )

        val stateFlowToUse = if (allAreas) systemIconSetState else areaIconSetState

        val currentState = stateFlowToUse.value
        viewModelScope.launch(dispatcher) {
            DisarmAlarmCoroutine(
                stateFlowToUse,
                this@AlarmDashboardViewModel,
                alarmId,
                areasRequest,
                areaId,
                currentState,
            )()
        }
    }

    fun closeAreaDialog() {
        areaModalState.value = AreaModalState.HIDDEN
    }

    /**
     * Resets to Loading so the screen shows a loader while setUpDashboard's fetches run;
     * resumeAlarmDashboard skips this reset.
     */
    fun createAlarmDashboard() {
        dashBoardState.value = DashboardState.Loading
        setUpDashboard()
    }

    /**
     * Refetches only areas and hub details, in parallel, using the stored credentials. Devices,
     * access state and banner messages keep their setUpDashboard values. A failed area fetch
     * becomes an empty list and a failed hub fetch a null alarm, which yields ErrorLoading, no
     * area cards, and a NEUTRAL or DISABLED icon.
     */
    fun refreshDashboard(): Job = viewModelScope.launch(dispatcher) {
        val areaDeferred = async(dispatcher) { fetchUserAreas(alarmId, credentials) }
        val alarmDeferred = async(dispatcher) { fetchAlarmDetails(alarmId, credentials) }

        areas = areaDeferred.await().valueOr(emptyList())
        alarm = alarmDeferred.await().valueOrNull()

        val newDashboardState = getDashboardState(alarm)

        val newAreaCards = buildAreaCards(alarm, areas, devices)
        val newIconState = getSystemIconSetState(alarm, accessState.value)

        // Starts any arming countdown or animation before the new icon is published.
        applyArmingState(newIconState, alarm)

        dashBoardState.value = newDashboardState
        areaCards.value = newAreaCards
        systemIconSetState.value = newIconState

        // Touches the modal only when openAreaModal or reopenAreaModal has put it on screen; a
        // hidden modal stays hidden.
        if (areaModalState.value == AreaModalState.SHOW_LOADING ||
            areaModalState.value == AreaModalState.SHOW_AREA_MODAL) {
            // A failed hub fetch turns the loader into the modal's error state. Otherwise the
            // selected area's icon is computed first, so the modal opens with it.
            if (alarm == null) areaModalState.value = AreaModalState.SHOW_ERROR
            else {
                val newAreaIconSetState = getAreaIconState(alarm, selectedAreaId.value)
                areaIconSetState.value = newAreaIconSetState

                areaModalState.value = AreaModalState.SHOW_AREA_MODAL
            }
        }
    }

    /**
     * Launches on viewModelScope's own dispatcher, not the injected one. It shows a progress
     * dialog, rebuilds the whole dashboard only on success, and clears the dialog whatever the
     * result.
     */
    fun disableTestMode(alarmId: String): Job = viewModelScope.launch {
        dialogState.value = AlarmDashboardDialogState.DISABLING_TEST_MODE

        val result = repository.setAlarmHubTestMode(alarmId, false)

        if (result.isSuccessFul) createAlarmDashboard()
        dialogState.value = AlarmDashboardDialogState.NONE
    }

    fun disarmAlarm(
        alarmId: String,
        areaId: String,
    ) {
        hideDialogs()
        // Checks whether any areas are in alarm and then sends a special request with only areas in alarm to disarm
        val currentTriggeredAreaIds = triggeredAreasIds
        // Areas in alarm take priority: only they are disarmed and areaId is ignored. With none in
        // alarm, the requested area, or all of them, is disarmed.
        if (currentTriggeredAreaIds.isNotEmpty()) {
            disarmTriggeredAreas(alarmId, currentTriggeredAreaIds)
        } else {
            disarmAreas(alarmId, areaId)
        }
    }

    /**
     * Sends a disarm request with only the given areas, which are the areas currently in alarm.
     */
    fun disarmTriggeredAreas(
        alarmId: String,
        areas: List<String>,
    ) {
        // Captured before the launch so a failed request can put the system icon back.
        val lastIconState = systemIconSetState.value
        val areasRequest = UpdateAlarmStateRequest(
            areas,
            null,
        )

        viewModelScope.launch(dispatcher) {
            // Shown at once, before the repository answers.
            systemIconSetState.value = IconSetState.DISARMED_PROCESSING

            // Always a disarm of exactly the listed areas, with no inhibited devices.
            val result = repository.updateAlarmArmState(alarmId, ArmStateRequest.DISARM, areasRequest)
            // On success the icon is left at DISARMED_PROCESSING; this method does not change it
            // again.
            val viewModelResult = try {
                when (result) {
                    is AuResult.Success -> ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    is AuResult.Failure -> {
                        val viewModelException =
                            ViewModelException(
                                operationType = OperationType.EVENT,
                                cause = result.error,
                                suplErrCode = DefaultSupplementalErrorCodeMapper(result.error),
                            )

                        // Restores the icon from before the request and logs the failure.
                        systemIconSetState.value = lastIconState
                        LOG.error("Error disarming alarm: $alarmId in areas $areas, ${viewModelException.message}")
                        ViewModelResult.Failure(viewModelException)
                    }
                }
            } catch (e: Exception) {
                val viewModelException =
                    ViewModelException(
                        operationType = OperationType.EVENT,
                        cause = e,
                        suplErrCode = DefaultSupplementalErrorCodeMapper(e),
                    )

                // Any exception thrown inside the try gets the same restore and log.
                systemIconSetState.value = lastIconState
                LOG.error("Error disarming alarm: $alarmId in areas $areas, ${viewModelException.message}")
                ViewModelResult.Failure(viewModelException)
            }
        }
    }

    /**
     * Refetches the hub and replaces alarm, with null if the fetch fails, then republishes the
     * system icon and restarts any arming countdown. The area icon is recomputed only for a single
     * area, not for ALL_AREAS.
     */
    suspend fun updateAreaIconState(areaId: String) {
        val allAreas = areaId == "ALL_AREAS"

        val result = fetchAlarmDetails(alarmId, credentials)
        alarm = result.valueOrNull()
        val currentIconSet = getSystemIconSetState(alarm, accessState.value)
        applyArmingState(currentIconSet, alarm)
        systemIconSetState.value = currentIconSet

        if (!allAreas) {
            val newAreaIconSet = getAreaIconState(alarm, areaId)
            areaIconSetState.value = newAreaIconSet
        }
    }

    suspend fun fetchAlarmDevices(alarmId: String): AuResult<List<AlarmDevice>> =
        repository.getAllAlarmDevices(alarmId)

    /**
     * Keeps only the area status messages of the areas the guest has access to
     */
    @VisibleForTesting
    internal fun filterGuestMessages(
        dynamicBannerMessages: DynamicBannerMessages,
        areas: List<String>,
    ): DynamicBannerMessages {
        // Keeps only AREA_STATUS messages whose resourceId is one of the given areas; every other
        // event type is dropped, even for those areas. Example: areas [a1] with an AREA_STATUS for
        // a1, another for a2 and a different event for a1 leave just the first.
        val messages =
            dynamicBannerMessages.messages.filter { it.event == "AREA_STATUS" &&
                areas.contains(it.resourceId) }

        return DynamicBannerMessages(messages)
    }

    suspend fun fetchAlarmDetails(
        alarmId: String,
        credentials: CredentialsResponse?,
    ): AuResult<AlarmHub> =
        repository.getAccessLimitedAlarmDetails(alarmId, credentials)

    /**
     * If the current user has some form of access to the Alarm
     */
    @VisibleForTesting
    internal fun getAccessState(credentials: CredentialsResponse?): AccessState {
        // Null credentials, or credentials without access right now, give NO_ACCESS. Otherwise
        // guests are split by whether they cover all areas, and any non-guest gets FULL_ACCESS
        // whatever its area coverage.
        return if (credentials != null && credentials.canAccessSecurityAreasNow()) {
            when {
                !credentials.hasAccessToAllSecurityAreas() && credentials.isGuest() -> AccessState.GUEST_ACCESS_SINGLE_AREA
                credentials.hasAccessToAllSecurityAreas() && credentials.isGuest() -> AccessState.GUEST_ACCESS_ALL_AREAS
                else -> AccessState.FULL_ACCESS
            }
        } else {
            AccessState.NO_ACCESS
        }
    }

    suspend fun getAlarmUserCredentials(
        userId: String,
        alarmId: String,
    ): AuResult<CredentialsResponse> {
        // The repository takes the alarm id first, the reverse of this method's parameter order.
        return repository.getAlarmUserCredentials(alarmId, userId)
    }

    /**
     * Returns the messages whose resourceId matches the given area or the alarm.
     * If there are none, falls back to the first area status message.
     */
    fun getAreaFilteredMessages(
        areaId: String,
        alarmId: String,
    ): DynamicBannerViewState {
        // Reads the already combined banner state, so it only sees messages that passed the guest
        // filter in setBannerMessages.
        val allSystemMessages = bannerViewStateMutable.value.dynamicBannerMessages.messages

        // Keeps messages for the area itself or for the whole alarm. With none, it falls back to
        // the first AREA_STATUS message of any area, or to an empty list. Example: for area a2
        // with messages only for a1, the result is the a1 AREA_STATUS message.
        val filteredMessages =
            allSystemMessages.filter { it.resourceId == areaId || it.resourceId == alarmId }
                .ifEmpty {
                    listOfNotNull(allSystemMessages.find { it.event == "AREA_STATUS" })
                }

        // Copies the current banner view state, so banner state and countdown are kept and only
        // the messages change.
        return bannerViewStateMutable.value.copy(
            dynamicBannerMessages = DynamicBannerMessages(filteredMessages),
        )
    }

    /**
     * Icon state of a specific area
     */
    @VisibleForTesting
    internal fun getAreaIconState(
        alarm: AlarmHub?,
        areaId: String?,
    ): IconSetState {
        if (alarm == null) return IconSetState.NEUTRAL
        if (areaId == null) return IconSetState.NEUTRAL

        // An area missing from areaArmState shows NEUTRAL.
        val armStateOfArea = alarm.status.areaArmState.find { it.areaId == areaId } ?: return IconSetState.NEUTRAL

        // A null exitTime counts as 0, so such an area is always treated as already past its exit
        // window.
        val hasExited = (armStateOfArea.exitTime ?: 0) < System.currentTimeMillis()

        // While a target is set and the exit time still lies ahead, the area shows an arming icon.
        // As a side effect it restarts the arming animation and countdown from the hub's times.
        return if (armStateOfArea.targetArmState == ArmStateRequest.FULL_ARM && !hasExited) {
            // Use the start and exit times to start the arming progress timer
            startArmingProgress(alarm)
            IconSetState.AWAY_ARMING
        } else if (armStateOfArea.targetArmState == ArmStateRequest.PARTIAL_ARM && !hasExited) {
            // Use the start and exit times to start the arming progress timer
            startArmingProgress(alarm)
            IconSetState.HOME_ARMING
        } else {
            // After the window, the reported state decides; anything other than unset, armed or
            // part armed shows NEUTRAL.
            when (armStateOfArea.state) {
                ArmState.ARM_STATE_UNSET -> IconSetState.DISARMED
                ArmState.ARM_STATE_ARMED -> IconSetState.AWAY
                ArmState.ARM_STATE_PART_ARM -> IconSetState.HOME
                else -> IconSetState.NEUTRAL
            }
        }
    }

    /**
     * Get the arming progress (0 -> 1) based on start and end time
     */
    @VisibleForTesting
    internal fun getArmingProgress(
        startTime: Long,
        exitTime: Long,
        currentTime: Long,
    ): Float {
        // Progress runs from 1 at startTime down to 0 at exitTime. Example: start 1000, exit 11000
        // and now 3500 give 1 - 2500 / 10000 = 0.75; times outside the window clamp to 1 or 0.
        val exitTimeInMS = exitTime - startTime
        // A zero-length window returns full progress here instead of dividing by zero.
        if (exitTimeInMS == 0L) return 1.0f
        val newProgress = 1 - (currentTime - startTime).toFloat() / exitTimeInMS
        return newProgress.coerceIn(0f, 1f)
    }

    @VisibleForTesting
    internal fun getDashboardState(alarm: AlarmHub?): DashboardState {
        // Checks run in priority order: missing hub, offline (connected false or null), firmware
        // update, test mode, any area in alarm, and finally normal.
        return when {
            alarm == null -> DashboardState.ErrorLoading
            alarm.status.connected != true -> DashboardState.AlarmIsOffline
            alarm.status.firmwareUpdateInProgress -> DashboardState.FirmwareUpdateInProgress
            alarm.status.testModeEnabled -> DashboardState.TestModeEnabled
            alarm.status.areaAlarmState.any { it.inAlarm } -> dashboardStateForAlarm(alarm.status.areaAlarmState)

            else -> DashboardState.EverythingIsFine
        }
    }

    /**
     * Returns cascading text for any guest access schedule text.
     *
     * @param is24HourFormat whether times are formatted in 24-hour format
     * @return formatted text of access schedule
     */
    fun getGuestAccessScheduleText(is24HourFormat: Boolean): UiText {
        // The locals let the compiler smart-cast after the null check, which a mutable property
        // would not allow.
        val userCredentials = credentials
        val securityAreas = areas
        // Any exception, for example a start time text that does not match TIME_FORMATTER, is
        // logged and yields empty text.
        return try {
            val scheduleRule = userCredentials?.alarmScheduleRule()
            if (userCredentials != null && scheduleRule != null) {
                val rule = DateTimeStringFormattingUtils.getUpdatedRuleIfNeeded(scheduleRule)
                val startTime = LocalDateTime.parse(rule.startTime.toString(), TIME_FORMATTER)

                val hasAccessToAllAreas = userCredentials.hasAccessToAllSecurityAreas()
                // Uses the first loaded area's name, or empty text when no areas are loaded.
                val area = securityAreas.firstOrNull()

                val areaName = area?.name ?: ""
                val shortText = DateTimeStringFormattingUtils.getTextIfAccessInLessThan30Minutes(startTime, hasAccessToAllAreas, areaName)

                // The short text, when it is not empty, wins over the full schedule text;
                // temporary access is checked before recurring access.
                if (shortText.isNotEmpty()) {
                    shortText
                } else {
                    when {
                        userCredentials.hasTemporaryAccess() -> {
                            DateTimeStringFormattingUtils.getFormattedDateTimeForTemporaryAccessType(rule, is24HourFormat)
                        }
                        userCredentials.hasRecurringAccess() -> {
                            UiText.DynamicString(DateTimeStringFormattingUtils.getFormattedDateTimeForRecurringAccessType(rule, is24HourFormat))
                        }
                        else -> UiText.DynamicString("")
                    }
                }
            } else {
                UiText.DynamicString("")
            }
        } catch (e: Exception) {
            LOG.error("Error attempting to get guest access schedule text, exception: $e")
            UiText.DynamicString("")
        }
    }

    /**
     * Checks if any area is armed
     */
    fun getIsAlarmArmed(armState: List<AlarmHub.AreaArmState>): Boolean =
        armState.any { it.state != ArmState.ARM_STATE_UNSET }


    /**
     * @return [AuResult] with a list of [SecurityArea] or null
     */
    suspend fun fetchUserAreas(
        alarmId: String,
        credentials: CredentialsResponse?,
    ): AuResult<List<SecurityArea>> =
        repository.getAreasUserHasAccessTo(alarmId, credentials)

    fun hideDialogs() {
        dialogState.value = AlarmDashboardDialogState.NONE
    }

    /**
     * Grabs credentials, devices, areas, alarm and banner message data;
     * Creates new dashboard for the alarm based on data availability;
     */
    private fun setUpDashboard(): Job = viewModelScope.launch(dispatcher) {
        val userId = User.currentUser().userID ?: ""

        // Credentials are awaited at once because every later fetch needs them.
        val credentialResultDeferred = async(dispatcher) { getAlarmUserCredentials(userId, alarmId) }
        val credentialResult = credentialResultDeferred.await()

        // On failure nothing else is fetched, and the stored fields keep their old values.
        if (!credentialResult.isSuccessFul) {
            LOG.error("Error setting up Alarm Dashboard, failed to fetch credentials")
            dashBoardState.value = DashboardState.ErrorLoading
            return@launch
        }

        credentials = credentialResult.valueOrNull()

        // The four remaining fetches run in parallel and are all awaited before any result is
        // checked.
        val devicesDeferred = async(dispatcher) { fetchAlarmDevices(alarmId) }
        val areaDeferred = async(dispatcher) { fetchUserAreas(alarmId, credentials) }
        val alarmDeferred = async(dispatcher) { fetchAlarmDetails(alarmId, credentials) }
        val bannerMessagesDeferred = async(dispatcher) { fetchBannerMessages(alarmId) }

        val devicesResult = devicesDeferred.await()
        val areasResult = areaDeferred.await()
        val alarmResult = alarmDeferred.await()
        val bannerMessagesResult = bannerMessagesDeferred.await()

        // All five results must succeed. A single failure shows ErrorLoading and discards the
        // rest, leaving alarm, devices and areas unchanged.
        val requiredResults = listOf(credentialResult, devicesResult, areasResult, alarmResult, bannerMessagesResult)

        if (requiredResults.isAllSuccessful()) {
            alarm = alarmResult.valueOrNull()
            credentials = credentialResult.valueOrNull()
            devices = devicesResult.valueOr(emptyList())
            areas = areasResult.valueOr(emptyList())
            val banner = bannerMessagesResult.valueOr(DynamicBannerMessages())

            val newDashboardState = getDashboardState(alarm)
            val newAccessState = getAccessState(credentials)
            val newAreaCards = buildAreaCards(alarm, areas, devices)
            val newHasSensors = systemHasSensorsSetup(devices)
            val newIconState = getSystemIconSetState(alarm, newAccessState)

            applyArmingState(newIconState, alarm)
            // Banner messages go through the guest filter unless the new access state is
            // FULL_ACCESS.
            setBannerMessages(areas.map { it.areaId }, banner, newAccessState == AccessState.FULL_ACCESS)

            dashBoardState.value = newDashboardState
            accessState.value = newAccessState
            areaCards.value = newAreaCards
            hasSensors.value = newHasSensors
            systemIconSetState.value = newIconState

            if (shouldShowAreaTooltip(currentNumberOfAreas, areas.size)) {
                dialogState.value = AlarmDashboardDialogState.SHOW_AREA_TOOL_TIP
            }

            // Marks setup as done so resumeAlarmDashboard can rerun it later.
            setupComplete = true
        } else {
            LOG.error("Error setting up Alarm Dashboard, required properties missing: $requiredResults")
            dashBoardState.value = DashboardState.ErrorLoading
        }
    }

    /**
     * Constructs state holder data for each AreaCard
     */
    fun buildAreaCards(
        alarm: AlarmHub?,
        areas: List<SecurityArea>,
        devices: List<AlarmDevice>,
    ): List<AreaCardData> {
        // No hub or no areas gives no cards at all.
        if (alarm == null || areas.isEmpty()) return emptyList()
        return areas.map { area ->
            val areaId = area.areaId
            val areaName = area.name
            // An area missing from areaAlarmState counts as not in alarm, with no reason; one
            // missing from areaArmState gets UNINITIALISED.
            val alarmState = alarm.status.areaAlarmState.firstOrNull { it.areaId == areaId }
            val inAlarm = alarmState?.inAlarm ?: false
            val alarmReason = alarmState?.reason
            val armState = alarm.status.areaArmState.firstOrNull { it.areaId == areaId }?.state ?: ArmState.UNINITIALISED
            val hasSensors = areaHasSensors(area.areaId, devices)
            // Flags the area mapped to the hub firmware's AREA_1.
            val isCoreArea = area.hubFirmwareAreaId == AreaId.AREA_1
            AreaCardData(areaId, areaName, inAlarm, alarmReason, armState, hasSensors, isCoreArea)
        }
    }

    /**
     * If there are multiple in alarm areas we prioritize any fire & panic alarms first.
     */
    fun dashboardStateForAlarm(areaAlarmState: List<AlarmHub.AreaAlarmState>): DashboardState {
        // FIRE wins over the panic-type reasons, which win over any other reason, whichever area
        // reports them. Example: one area with PANIC and another with FIRE gives FIRE_ALARM.
        return when {
            areaAlarmState.any { it.reason == "FIRE" } -> DashboardState.Alarm(AlarmType.FIRE_ALARM)
            areaAlarmState.any { it.reason == "PANIC" || it.reason == "REMOTE" || it.reason == "SILENT_PANIC" } -> DashboardState.Alarm(AlarmType.PANIC_ALARM)
            else -> DashboardState.Alarm(AlarmType.ALARM)
        }
    }

    suspend fun fetchBannerMessages(alarmId: String): AuResult<DynamicBannerMessages> =
        repository.getDynamicBannerMessages(alarmId)

    /**
     * Starts real-time updates for armings such:
     * - Alarm disarmed
     * - Alarm armed away or armed home
     */
    suspend fun listenForArmingEvents(pubSubChannel: String) {
        // Suspends for as long as the event flow is collected, so it needs a long-lived coroutine.
        val channel = AlarmDataStreamChannel(pubSubChannel)
        val events =
            listOf(
                "ARM_STATE_UNSET",
                "ARM_STATE_ARMED",
                "ARM_STATE_PART_ARM",
            )

        // debounce(500) passes on only an event followed by 500 ms of quiet, so a burst of arm
        // state changes is handled once, with its last event.
        deviceOnlineHelper
            .listenForAlarmEvents(channel, events)
            .debounce(500)
            .collect { event -> handleAlarmEvent(event) }
    }

    /**
     * Starts real-time updates for a firmware update completing or being aborted,
     * and runs [onUpdateFinished] after a delay when one arrives.
     */
    suspend fun listenForFirmwareEvents(
        pubSubChannel: String,
        onUpdateFinished: suspend (String) -> Unit,
    ) {
        val channel = AlarmDataStreamChannel(pubSubChannel)
        val events =
            listOf(
                "UPDATE_PROCESS_COMPLETED",
                "UPDATE_ABORTED_BY_HUB",
            )

        // Events are not debounced here; each one schedules its own runAfterDelay, so two events
        // schedule two runs.
        deviceOnlineHelper
            .listenForAlarmEvents(channel, events)
            .collect {
                runAfterDelay(onUpdateFinished)
            }
    }

    /**
     * Starts real-time updates for alarm, failed to arm, status message,
     * hub tamper and hub online/offline events.
     */
    suspend fun listenForGeneralEvents(pubSubChannel: String) {
        val channel = AlarmDataStreamChannel(pubSubChannel)
        val events =
            listOf(
                "ALARM",
                "FAILED_TO_ARM",
                "STATUS_MESSAGES",
                "ALARM_HUB_TAMPER",
                "HUB_ONLINE",
                "HUB_OFFLINE",
            )

        // General events are not debounced; each one starts its own handleAlarmEvent job.
        deviceOnlineHelper
            .listenForAlarmEvents(channel, events)
            .collect { event -> handleAlarmEvent(event) }
    }

    private fun parseInhibitErrors(
        errorMessage: String,
        alarm: AlarmHub?,
        devices: List<AlarmDevice>,
    ): Map<AlarmDevice, String> {
        // Returns the hub or device behind each inhibit error, paired with its code; ids matching
        // neither are dropped.
        if (alarm == null) return HashMap()

        // Everything from the first brace on is parsed as JSON; without a brace there are no
        // inhibit errors.
        val braceIndex = errorMessage.indexOf("{")
        if (braceIndex < 0) return HashMap()
        val jsonString = errorMessage.substring(braceIndex)

        // Text that is not a JSON object makes Gson throw, and the exception propagates to the
        // caller.
        val result: ArmStateErrorResponse = GsonSingleton.get().fromJson(
            JsonParser.parseString(jsonString).asJsonObject,
            ArmStateErrorResponse::class.java
        )

        // An id equal to the hub's maps to the hub itself, otherwise to the first device with that
        // id. LinkedHashMap keeps the server's order, and a repeated id keeps its last code.
        // Example: errors for the hub and for an unknown id give a one-entry map.
        return result.inhibitErrors.mapNotNull { inhibitError ->
            if (inhibitError.id == alarm.getID()) {
                alarm to inhibitError.code
            } else {
                val device = devices.firstOrNull { it.getID() == inhibitError.id }

                if (device == null) {
                    null
                } else {
                    device to inhibitError.code
                }
            }
        }.toMap(LinkedHashMap())
    }

    suspend fun handleArmError(
        areaId: String,
        exception: ViewModelException,
    ) {
        // Pairs each target area's name with its id: every loaded area for ALL_AREAS, otherwise
        // only the matching area, or none if it is not loaded.
        val selectedAreas = if (areaId == "ALL_AREAS") {
            areas.map {
                it.name to it.areaId
            }
        } else {
            areas.filter { it.areaId == areaId }.map {
                it.name to it.areaId
            }
        }

        // Close the area modal before reporting the arm error
        if (areaModalState.value != AreaModalState.HIDDEN) areaModalState.value = AreaModalState.HIDDEN

        // A null exception message shows nothing, neither bypass event nor snack, although the
        // modal is already closed. parseInhibitErrors only builds a HashMap or a LinkedHashMap, so
        // the cast holds.
        exception.message?.let { errorMessage ->
            val inhibitDevices =
                parseInhibitErrors(
                    errorMessage = errorMessage,
                    alarm = alarm,
                    devices = devices,
                ) as HashMap<AlarmDevice, String>

            // A known inhibited hub or device asks the UI to offer bypassing it; otherwise a
            // generic failed-to-arm snack is shown.
            if (inhibitDevices.isNotEmpty()) {
                bypassSensorsEvents.emit(BypassSensorsEvent(deviceAndError = inhibitDevices, areaNamesAndIds = selectedAreas))
            } else {
                dialogState.value = AlarmDashboardDialogState.SHOW_FAILED_TO_ARM_SNACK
            }
        }

    }

    /**
     * General method for handling processing Alarm Data Stream events
     */
    fun handleAlarmEvent(event: JsonObject): Job = viewModelScope.launch(dispatcher) {
        // Each event gets its own job on dispatcher, so the collector in the listen methods
        // returns at once and events can be processed concurrently.
        applyAlarmEvent(event)
    }

    fun openAreaModal(areaId: String) {
        // Set before refreshDashboard, which reads it to compute the area icon.
        selectedAreaId.value = areaId
        // SHOW_LOADING lets refreshDashboard switch the modal to its content or its error state.
        areaModalState.value = AreaModalState.SHOW_LOADING
        refreshDashboard()
    }

    /**
     * Restores the countdown and arming progress for an arming state.
     */
    fun applyArmingState(
        iconSetState: IconSetState,
        alarm: AlarmHub?,
    ) {
        // Every arming state refreshes the countdown content first, because startCountdown begins
        // from bannerCountdown's secondsRemaining. AWAY_ARMING, HOME_ARMING and the mixed state
        // also run the progress animation, which itself restarts the countdown; the two partial
        // system states only restart the countdown. Other icon states, or a null hub, change
        // nothing.
        if (alarm == null) return
        when (iconSetState) {
            IconSetState.AWAY_ARMING -> {
                updateCountdownContent(IconSetState.AWAY_ARMING, alarm)
                startArmingProgress(alarm)
            }
            IconSetState.HOME_ARMING -> {
                updateCountdownContent(IconSetState.HOME_ARMING, alarm)
                startArmingProgress(alarm)
            }
            IconSetState.SYSTEM_AREA_HOME_AWAY_ARMING -> {
                updateCountdownContent(IconSetState.SYSTEM_AREA_HOME_AWAY_ARMING, alarm)
                startArmingProgress(alarm)
            }
            IconSetState.SYSTEM_AREA_HOME_ARMING -> {
                updateCountdownContent(IconSetState.SYSTEM_AREA_HOME_ARMING, alarm)
                restartCountdown()
            }
            IconSetState.SYSTEM_AREA_AWAY_ARMING -> {
                updateCountdownContent(IconSetState.SYSTEM_AREA_AWAY_ARMING, alarm)
                restartCountdown()
            }
            else -> {}
        }
    }

    /**
     * Waits ten seconds and turns test mode off without checking the result. It then passes
     * alarmId to function and refreshes the dashboard.
     */
    fun runAfterDelay(function: suspend (String) -> Unit): Job = viewModelScope.launch(dispatcher) {
        delay(10000L)

        repository.setAlarmHubTestMode(alarmId, false)

        function(alarmId)

        refreshDashboard()
    }

    fun setAlarmStateForReason(alarmReason: String?) {
        // Applies the same reason mapping as dashboardStateForAlarm to a single reason; unknown or
        // null reasons give a generic alarm.
        val alarmType = when (alarmReason) {
            "FIRE" -> AlarmType.FIRE_ALARM
            "REMOTE", "PANIC", "SILENT_PANIC" -> AlarmType.PANIC_ALARM
            else -> AlarmType.ALARM
        }
        dashBoardState.value = DashboardState.Alarm(alarmType)
        systemIconSetState.value = IconSetState.ALARM
    }

    fun reopenAreaModal() {
        areaModalState.value = AreaModalState.SHOW_AREA_MODAL
    }

    fun resumeAlarmDashboard() {
        // Reruns the whole setup only after a first successful one, and without resetting to
        // Loading, so the current content stays on screen while it reloads.
        if (setupComplete) setUpDashboard()
    }

    fun updateCountdownContent(
        iconSetState: IconSetState,
        alarm: AlarmHub,
    ) {
        val areaArmState = alarm.status.areaArmState
        // The countdown targets the latest exit time among all areas; a null exit time counts as
        // 0.
        val maxExitTimeObject = areaArmState.maxByOrNull { it.exitTime ?: 0 }
        val exitTimeInMS = maxExitTimeObject?.exitTime ?: 0L
        // Areas with any target state count as arming. If their number equals the hub's area
        // count, the label is the whole alarm; otherwise it is their joined names.
        val armedAreas = areaArmState.filter { it.targetArmState != null }.map { it.areaId }
        val isAllOfSystemArming = armedAreas.size == alarm.areas.size
        val text: UiText =
            if (isAllOfSystemArming) {
                UiText.StringResource(R.string.alarm_label)
            } else {
                val filteredAreas = areas.filter { armedAreas.contains(it.areaId) }
                UiText.DynamicString(filteredAreas.joinToString(transform = { it.name.orEmpty() }))
            }
        // Integer division drops the part second. Example: an exit 45500 ms ahead gives 45, and an
        // exit already past gives 0 or a negative number.
        val secondsRemaining = ((exitTimeInMS - System.currentTimeMillis()) / 1000).toInt()
        val modeOfArming =
            when (iconSetState) {
                IconSetState.AWAY_ARMING, IconSetState.SYSTEM_AREA_AWAY_ARMING -> R.string.away_label
                IconSetState.HOME_ARMING, IconSetState.SYSTEM_AREA_HOME_ARMING -> R.string.home_label
                IconSetState.SYSTEM_AREA_HOME_AWAY_ARMING -> R.string.away_and_home_mode_names
                else -> 0
            }
        bannerCountdown.value = DynamicBannerCountdownContent(secondsRemaining, UiText.StringResource(modeOfArming), text)
    }

    fun setBannerMessages(
        areas: List<String>,
        dynamicBannerMessages: DynamicBannerMessages,
        isOwner: Boolean,
    ) {
        // At both call sites isOwner is true only for FULL_ACCESS; anyone else sees just the
        // status messages of their own areas.
        if (isOwner) {
            bannerMessages.value = dynamicBannerMessages
        } else {
            bannerMessages.value = filterGuestMessages(dynamicBannerMessages, areas)
        }
    }

    fun shouldShowAreaTooltip(
        currentNumberOfAreas: Int,
        newNumberOfAreas: Int,
    ): Boolean {
        // Example: growing from 1 area to 3 returns true; going from 2 to 3, or from 1 to 1,
        // returns false.
        return currentNumberOfAreas == 1 && newNumberOfAreas > 1
    }

    fun restartCountdown() {
        // Cancelling first keeps a single countdown writing to bannerCountdown.
        countdownJob?.cancel()
        countdownJob = startCountdown()
    }

    fun startArmingProgress(alarm: AlarmHub) {
        // Uses the latest exit time and the earliest start time across all areas. A missing start
        // time counts as now, and with no areas the exit time is 0. Example: starts 1000 and 2000
        // with exits 11000 and 12000 animate the window from 1000 to 12000.
        val maxExitTimeObject = alarm.status.areaArmState.maxByOrNull { it.exitTime ?: 0L }
        val exitTime = maxExitTimeObject?.exitTime ?: 0L
        val minStartTimeObject =
            alarm.status.areaArmState.minByOrNull {
                it.startTime ?: System.currentTimeMillis()
            }
        val startTime = minStartTimeObject?.startTime ?: System.currentTimeMillis()
        startArmingAnimation(startTime, exitTime, System.currentTimeMillis())
    }

    /**
     * Method to get the percentage to get to arm at and then assign it a job to launch so we can cancel it
     */
    fun startArmingAnimation(
        startTime: Long,
        exitTime: Long,
        currentTime: Long,
    ) {
        // Calculate the progress
        val progress = getArmingProgress(startTime, exitTime, currentTime)

        // Update the progress immediately before starting the animation
        updateArmingProgress(progress)

        // Calculate duration to arm. End time and start time can be the same if it instantly arms
        val duration = exitTime - startTime

        // Assigned after updateArmingProgress has cancelled the previous animation, so only the
        // new job keeps updating progress.
        armingJob = launchArmingProgress(duration, progress)

        // The countdown restarts with each animation and reads the seconds already stored by
        // updateCountdownContent.
        countdownJob?.cancel()

        countdownJob = startCountdown()
    }

    fun launchArmingProgress(
        totalTime: Long,
        progress: Float,
    ): Job = viewModelScope.launch(dispatcher) {
        ArmingProgressAnimation(totalTime, progress, this@AlarmDashboardViewModel).animate()
    }

    /**
     * The do-while publishes the starting value at least once, then one second less each second,
     * down to 0. Example: a start of 3 shows 3, 2, 1, 0 over about four seconds, and a negative
     * start is shown once before the loop ends. The banner stays in countdown mode afterwards.
     */
    fun startCountdown(): Job = viewModelScope.launch(dispatcher) {
        bannerState.value = DynamicBannerState.DisplayCountdown

        var secondsRemaining = bannerCountdown.value.secondsRemaining
        do {
            // Update the remaining seconds in the countdown content
            bannerCountdown.update { it.copy(secondsRemaining = secondsRemaining) }
            // ..then wait for 1 second
            delay(1000)
            secondsRemaining--
        } while (secondsRemaining >= 0)
    }

    fun showAddSensorsDialog(
        areaId: String,
        armState: ArmState,
    ) {
        // Stored before the dialog is shown, so the area and arm state stay recorded while it is
        // open.
        latestArmingRequest = Pair(areaId, armState)
        dialogState.value = AlarmDashboardDialogState.SHOW_ADD_SENSORS_DIALOG
    }

    fun showDisarmAlarmDialog() {
        dialogState.value = AlarmDashboardDialogState.SHOW_DISARM_ALARM_DIALOG
    }

    @VisibleForTesting
    internal fun systemHasSensorsSetup(devices: List<AlarmDevice>): Boolean {
        return devices.any { it is SensorDevice }
    }

    @VisibleForTesting
    internal fun getSystemIconSetState(
        alarm: AlarmHub?,
        accessState: AccessState,
    ): IconSetState {
        // No access wins over everything, even an alarm; a missing hub gives NEUTRAL.
        if (accessState == AccessState.NO_ACCESS) return IconSetState.DISABLED
        if (alarm == null) return IconSetState.NEUTRAL
        val areaArmState = alarm.status.areaArmState
        // Arming counts only while at least one area's exit time lies ahead. A null exit time
        // counts as passed, and an empty list counts as exited.
        val hasExited = areaArmState.all { (it.exitTime ?: 0L) < System.currentTimeMillis() }
        // The all checks need every area to share the target, while the any checks need just one.
        // Example: area A targeting FULL_ARM and area B with no target, within the window, give
        // SYSTEM_AREA_AWAY_ARMING.
        val allArmingAway =
            !hasExited &&
                areaArmState.all { it.targetArmState == ArmStateRequest.FULL_ARM }
        val someArmingAway =
            !hasExited &&
                areaArmState.any { it.targetArmState == ArmStateRequest.FULL_ARM }
        val allArmingHome =
            !hasExited &&
                areaArmState.all { it.targetArmState == ArmStateRequest.PARTIAL_ARM }
        val someArmingHome =
            !hasExited &&
                areaArmState.any { it.targetArmState == ArmStateRequest.PARTIAL_ARM }
        val mixedArmingState =
            !hasExited &&
                areaArmState.any { it.targetArmState == ArmStateRequest.PARTIAL_ARM } &&
                areaArmState.any { it.targetArmState == ArmStateRequest.FULL_ARM }
        val anyAreasInAlarm = alarm.status.areaAlarmState.any { it.inAlarm }

        // Any area in alarm overrides every arming and armed state.
        if (anyAreasInAlarm) return IconSetState.ALARM
        // Order matters: uniform arming comes first, then mixed, then partial home before partial
        // away.
        return when {
            allArmingAway -> IconSetState.AWAY_ARMING
            allArmingHome -> IconSetState.HOME_ARMING
            mixedArmingState -> IconSetState.SYSTEM_AREA_HOME_AWAY_ARMING
            someArmingHome -> IconSetState.SYSTEM_AREA_HOME_ARMING
            someArmingAway -> IconSetState.SYSTEM_AREA_AWAY_ARMING
            // Settled states: all areas ARMED gives AWAY, all PART_ARM gives HOME, and any other
            // mix with something set gives NEUTRAL. All unset, or no areas at all, gives DISARMED.
            areaArmState.any { it.state != ArmState.ARM_STATE_UNSET } -> {
                val anyAreasNotArmedAway = areaArmState.any { it.state != ArmState.ARM_STATE_ARMED }
                if (anyAreasNotArmedAway) {
                    val allAreasArmedHome = areaArmState.all { it.state == ArmState.ARM_STATE_PART_ARM }
                    if (allAreasArmedHome) IconSetState.HOME else IconSetState.NEUTRAL
                } else {
                    IconSetState.AWAY
                }
            }
            else -> IconSetState.DISARMED
        }
    }
}
