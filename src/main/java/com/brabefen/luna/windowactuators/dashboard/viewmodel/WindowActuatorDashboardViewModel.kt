/*
 * Drives the window actuator dashboard screen and sends every screen change through one StateFlow
 * of ViewModelResult wrapping a ViewState. Loading the list first stores systemId and runs
 * checkSystemPermission, whose access callback fetches the lists. Picking a group or actuator then
 * fetches its detail, which fills operations, the ids and controlState. Operating a control
 * publishes an optimistic animated card and re-checks access, while sendWindowCommand,
 * applyWindowState and applyWindowControl confirm a sent command and settle the card. These steps
 * share mutable fields, so they must run in that order, and OTA status is read both by polling
 * with retries and through an event subscription.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.House
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.orchestra.util.map
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.BrabeFenDateFormat
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.metrics.AndroidTicker
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.mapSuspendingToViewModel
import com.brabefen.luna.windowactuators.model.WAOperation
import com.brabefen.luna.windowactuators.model.WindowActuatorLockResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.model.dashboard.WADashboardException
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardListData
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroup
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import com.brabefen.luna.windowactuators.model.ota.OtaComponentStatus
import com.brabefen.luna.windowactuators.model.ota.OtaStatus
import com.brabefen.luna.windowactuators.model.ota.OtaStatusDetail
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuatorSettings
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote
import com.brabefen.luna.windowactuators.repository.WindowActuatorActuatorRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorGroupRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorOtaRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.google.common.base.Stopwatch
import com.pelnetro.design.animations.LottieAnimation
import com.pelnetro.design.composables.card.WindowControlItem
import com.pelnetro.design.composables.card.WindowControlState
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.gray500
import com.pelnetro.design.theme.red500
import com.quabevan.util.orDefault
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.joda.time.DateTimeZone
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Pause between polls in sendWindowCommand. With MAX_ATTEMPTS at 15 the loop sleeps at most 14
 * times, 42 seconds in all, because no pause follows the last attempt.
 */
private const val REGULAR_DELAY_MS = 3000L
/**
 * Attempt cap for sendWindowCommand. Every poll that does not settle counts toward it, whether it
 * returned a result or threw.
 */
private const val MAX_ATTEMPTS = 15

/**
 * Elapsed-time cap for sendWindowCommand, checked after each poll that returns. It ends polling
 * before the attempt cap only when the calls themselves take long enough to push the total past
 * it.
 */
private const val EXECUTE_TIMEOUT = 1000 * 45L // 45 seconds

/**
 * Hilt injects everything through the constructor. Repository calls run on the injected IO
 * dispatcher inside viewModelScope, and their results reach the screen through mutableViewState.
 */
@HiltViewModel
class WindowActuatorDashboardViewModel @Inject constructor(
    application: Application,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    deviceOnlineHelperFactory: DeviceOnlineHelper.Factory,
    val systemRepository: WindowActuatorSystemRepository,
    val groupRepository: WindowActuatorGroupRepository,
    val hubRepository: WindowActuatorHubRepository,
    val actuatorRepository: WindowActuatorActuatorRepository,
    val remoteRepository: WindowActuatorRemoteRepository,
    val settingsRepository: WindowActuatorSettingsRepository,
    val otaRepository: WindowActuatorOtaRepository,
    val houseRepository: HouseRepository,
    val lockRepository: LockRepository,
    val dateFormat: BrabeFenDateFormat,
) : AndroidViewModel(application) {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorDashboardViewModel::class.simpleName)
    }

    /**
     * Single source of screen state, starting as an initialization success. Each update replaces
     * the value, and StateFlow keeps only the latest one, so two quick updates can reach
     * collectors as one.
     */
    val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(
        ViewModelResult.Success.forInitialization(ViewState.Initialization)
    )

    /**
     * Read-only view of mutableViewState for the UI to collect.
     */
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    /**
     * Set by hidePelneTroWindowControlModal and consumed by the next
     * getWindowActuatorDashboardList, which publishes the hide event once and then clears the
     * flag.
     */
    var shouldHideModal: Boolean = false

    /**
     * True from the optimistic update in operateWindowControl until a result is handled.
     * applyWindowControl and applyWindowState set it back to false on each of their outcomes.
     */
    var hasLoaded: Boolean = false

    /**
     * Latest dashboard list. getActuatorDetail indexes its groupList or actuatorList with
     * selectedIndex and stops early when this is null.
     */
    var dashboardListData: WindowActuatorDashBoardListData? = null

    /**
     * House seen on the previous access comparison; null means no comparison has run yet.
     * hasHouseAccessChanged compares the current user's role in it with the freshly loaded house.
     */
    var house: House? = null

    /**
     * Snapshot of controlState taken when an operation starts. applyStateUpdate and
     * refreshActuatorStatus restore it when reloading the status fails.
     */
    var previousControlState: WindowControlState? = null

    /**
     * Statuses offered by the selected group or actuator, in the order of the control list. Any
     * control index coming from the UI is an index into this list.
     */
    var operations: List<WindowActuatorStatusType?>? = emptyList()

    /**
     * WINDOW_ACTUATOR_WA selects a single actuator and null selects a group. resolveOperation and
     * goSettings give no result for any other type.
     */
    var deviceType: AAEDeviceType? = AAEDeviceType.WINDOW_ACTUATOR_WA

    /**
     * Set by getWindowActuatorDashboardList. While it is empty, checkUserAccess does nothing.
     */
    var systemId: String = ""
    /**
     * actuatorId and groupId are set by getActuatorDetail from the picked list entry. The refresh
     * methods and goSettings read them.
     */
    var actuatorId: String = ""
    var groupId: String = ""
    /**
     * getActuatorDetail stores the picked group's or actuator's name here. updateWindowControl and
     * updateWindowControlIndex print it in the card's content text.
     */
    var hubId: String = ""

    var otaStatus: OtaStatus? = null

    /**
     * Card of the selected group or actuator. Detail fetches and refreshes rebuild it, while
     * operation steps change it with copy and then publish it.
     */
    var controlState: WindowControlState = WindowControlState.Initialization

    /**
     * Tint of the unknown-state information card in groupControlState and actuatorControlState.
     */
    val timeoutMillis = gray500

    /**
     * Tint of the obstruction information card in both control-state builders.
     */
    val durationMillis = red500

    /**
     * Source of the OTA event stream that listenForOtaEvents subscribes to.
     */
    private val deviceOnlineHelper = deviceOnlineHelperFactory.create()

    /**
     * Holds the OTA event subscriptions. They are cleared on a stream error, on request and in
     * onCleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * Position in the dashboard list of the picked group or actuator; -1 means nothing has been
     * picked yet. In that case getActuatorDetail refuses a call made without an index.
     */
    var selectedIndex = -1

    /**
     * Polls the selected group until the command looks done and turns the last result into a
     * Boolean through WindowActuatorStatusFilter. The expected status is
     * operations[operationIndex], so operations and groupId must come from an earlier detail
     * fetch. It throws only when no poll returned a result.
     */
    suspend fun sendWindowCommand(operationIndex: Int): AuResult<Boolean> {
        // Keeps the last returned result, success or failure. A later poll that throws does not
        // clear it, so an earlier result can still be returned.
        var latestResult: AuResult<WindowActuatorGroup>? = null
        var latestException: Throwable? = null

        var failCount = 0

        // Measures the total time from the first poll, pauses included, against EXECUTE_TIMEOUT.
        val timer = Stopwatch.createUnstarted(AndroidTicker)
        timer.start()

        // Polls the group until it reports the requested status, the execution timeout
        // has passed or all attempts are used up.
        while (failCount < MAX_ATTEMPTS) {
            try {
                val result = groupRepository.getWindowActuatorSystemGroupById(
                    systemId = systemId,
                    groupId = groupId
                )
                latestResult = result

                // A success ends polling when the group reports the requested status, and any
                // result ends it once 45 seconds have passed. Example: if each call takes 2 s,
                // polls start 5 s apart. The tenth poll returns at 47 s and ends polling whatever
                // it reports.
                val completed = when (result) {
                    is AuResult.Success ->
                        result.value.actuatorStatus == operations?.get(operationIndex) ||
                            timer.elapsed(TimeUnit.MILLISECONDS) >= EXECUTE_TIMEOUT

                    is AuResult.Failure -> timer.elapsed(TimeUnit.MILLISECONDS) >= EXECUTE_TIMEOUT
                }
                if (completed) {
                    break
                }

                // Every unsettled poll is counted here. The pause is skipped after the last
                // allowed attempt, so the loop exits without a needless wait.
                if (++failCount < MAX_ATTEMPTS && REGULAR_DELAY_MS > 0) {
                    delay(REGULAR_DELAY_MS)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that viewModelScope can stop the coroutine instead
                // of counting it as a failed poll.
                throw e
            } catch (e: InterruptedException) {
                // Interruption is passed on unchanged for the same reason.
                throw e
            } catch (e: Exception) {
                // Any other exception is logged, remembered and counted as an attempt, and then
                // polling goes on.
                KTLOG.warn("Execution Failed", e)
                latestException = e

                if (++failCount < MAX_ATTEMPTS && REGULAR_DELAY_MS > 0) {
                    delay(REGULAR_DELAY_MS)
                }
            }
        }

        // When every poll threw, the error that orDefault builds from the last exception and the
        // attempt-count message is thrown.
        val result = latestResult
            ?: throw latestException.orDefault("Execution failed after $MAX_ATTEMPTS attempts")

        timer.stop()

        // The Boolean that callers branch on comes from applying WindowActuatorStatusFilter to the
        // group result through map.
        return result.map(WindowActuatorStatusFilter(this, operationIndex))
    }

    /**
     * Confirms an actuator operation through checkOperationResult. A true result moves the card to
     * newState at operationIndex. A false result or a failed check reloads the hub and the
     * actuator settings, and WindowControlStateUpdater or WindowControlStateRefresher then serves
     * as the publish callback.
     */
    suspend fun applyWindowControl(operationIndex: Int, newState: WindowActuatorStatusType) {
        // operations must hold the selected actuator's statuses, because List.get throws for an
        // index outside it.
        val operation = operations?.get(operationIndex)

        // checkOperationResult is given the same status the card is moving to. Its Boolean decides
        // whether the optimistic card is kept or replaced by a reload.
        when (val result = systemRepository.checkOperationResult(systemId, operation)) {
            is AuResult.Success -> {
                // Clears the in-flight flag set by operateWindowControl before anything is
                // published.
                hasLoaded = false

                if (result.value) {
                    //window actuator has been successfully operated
                    val state = updateWindowControlIndex(operationIndex, newState)

                    // Published as an event so the card settles at the confirmed position with the
                    // target's icon and text.
                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(ViewState.WindowControlStateData(state))
                    }
                } else {
                    LOG.error("After the operation, window actuator has not been successfully operated")

                    // The optimistic card is replaced by whatever the reload finds: fresh
                    // settings, the no-connection card, or the snapshot in previousControlState.
                    refreshActuatorStatus(WindowControlStateUpdater(this))
                }
            }

            is AuResult.Failure -> {
                // A failed check also ends the operation, so the flag is cleared here as well.
                hasLoaded = false

                LOG.error("After the operation, window actuator wait for the operation interface to fail")
                refreshActuatorStatus(WindowControlStateRefresher(this))
            }
        }
    }

    /**
     * Reads the OTA status of systemId with up to 5 attempts 3 seconds apart. A success returns at
     * once, and a failure is retried until 45 seconds have passed, after which it is returned as
     * is. When the attempts run out the last failure is returned, and the method throws only when
     * every attempt threw.
     */
    suspend fun fetchOtaStatus(systemId: String): AuResult<OtaStatus> {
        val stopwatch = Stopwatch.createUnstarted(AndroidTicker)
        stopwatch.start()
        val maxAttempts = 5
        val retryDelayMillis = 3000L
        var attempt = 0
        var lastResult: AuResult<OtaStatus>? = null
        var lastError: Throwable? = null
        // Failures are retried until the attempts run out or 45 seconds have passed
        while (attempt < maxAttempts) {
            // Reset every round, so only the final attempt's exception can be thrown at the end.
            lastError = null
            // Starts from the previous result, so an attempt that throws before assigning leaves
            // lastResult unchanged.
            var result: AuResult<OtaStatus>? = lastResult
            try {
                result = otaRepository.getWaOtaStatus(systemId)
                // Example: failures at 0, 3, 6 and 9 seconds are retried, and a failure arriving
                // after 45 seconds is returned without another try. With 5 attempts and 4 pauses,
                // the time cap matters only when the calls are slow.
                val shouldRetry = when (result) {
                    is AuResult.Success -> false
                    is AuResult.Failure -> stopwatch.elapsed(TimeUnit.MILLISECONDS) < 45000L
                }
                if (!shouldRetry) {
                    stopwatch.stop()
                    return result
                }
                lastResult = result
                attempt++
                if (attempt < maxAttempts && retryDelayMillis > 0L) {
                    delay(retryDelayMillis)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                lastResult = result
                lastError = e
                KTLOG.warn("Execution Failed", e)
                attempt++
                if (attempt < maxAttempts && retryDelayMillis > 0L) {
                    delay(retryDelayMillis)
                }
            }
        }
        // Reached only when every attempt threw, because each returned result is either returned
        // at once or saved in lastResult.
        if (lastResult == null) {
            throw lastError.orDefault("Execution failed after $maxAttempts attempts")
        }
        stopwatch.stop()
        // The last failure, returned after 5 unsettled attempts.
        return lastResult
    }

    /**
     * Loads the house of newSystem and reports whether the current user lost the role they held in
     * the previously stored house. The first call only stores the house and reports no change. A
     * failed load reports no change and keeps the old house.
     */
    suspend fun hasHouseAccessChanged(newSystem: WindowActuatorSystem): Boolean {
        var isPermissionChanged = true
        val houseId = newSystem.houseId
        when (val result = houseRepository.getHouseInfo(houseId)) {
            is AuResult.Success -> {
                if (this.house == null) {
                    //刚进来不需要判断是否改变权限
                    LOG.debug("The first time does not require comparing if the permissions have changed")
                    this.house = result.value
                    isPermissionChanged = false
                } else if (this.house?.hasUser(User.currentUser()) == true) {
                    //上一次用户是 user
                    this.house = result.value
                    // The user role is checked before the owner role. Example: the current user
                    // was listed as a user before and is missing from the new house, so true is
                    // returned.
                    isPermissionChanged = !result.value.hasUser(User.currentUser())
                } else if (this.house?.hasOwner(User.currentUser()) == true) {
                    //上一次用户是owner
                    this.house = result.value
                    // Reached only when the previous house did not list the current user as a
                    // user. A change here means the owner role is gone.
                    isPermissionChanged = !result.value.hasOwner(User.currentUser())
                } else {
                    // The user held neither role in the previous house, so there is nothing to
                    // compare and no change is reported.
                    this.house = result.value
                    isPermissionChanged = false
                }
            }
            is AuResult.Failure -> {
                LOG.warn("get house info error:${(result.error)}")
                isPermissionChanged = false
            }
        }

        return isPermissionChanged
    }

    /**
     * Re-checks access for a tapped list entry without comparing house roles. Once access is
     * confirmed, WindowActuatorOpenPanelLambda receives the type, index and list. Before a list
     * load has stored systemId, nothing happens.
     */
    fun checkUserAccess(deviceType: AAEDeviceType?, index: Int, list: WindowActuatorDashBoardListData) {
        if (systemId.isNotEmpty()) {
            viewModelScope.launch(dispatcher) {
                checkSystemPermission(
                    shouldCheckAccessChange = false,
                    hasAccessAction = WindowActuatorOpenPanelLambda(
                        model = this@WindowActuatorDashboardViewModel,
                        type = deviceType,
                        index = index,
                        data = list
                    )
                )
            }
        }
    }

    /**
     * clear disposes every OTA subscription but keeps the container usable, so listenForOtaEvents
     * can subscribe again afterwards.
     */
    fun clearOtaEventListener() {
        disposables.clear()
    }

    /**
     * Group counterpart of applyWindowControl. It polls through sendWindowCommand and on a true
     * result moves the card to targetState at targetIndex. Otherwise it reloads the hub and the
     * group and republishes controlState as the reload left it. An exception thrown by
     * sendWindowCommand leaves this method.
     */
    internal suspend fun applyWindowState(
        targetIndex: Int,
        targetState: WindowActuatorStatusType,
    ) {
        when (val operationResult = sendWindowCommand(targetIndex)) {
            is AuResult.Success -> if (operationResult.value) {
                // The operation is successful, and the status of the window can be updated directly
                hasLoaded = false
                // A local that shadows the property. The branches below read the property after
                // applyStateUpdate has reset it.
                val controlState = updateWindowControlIndex(index = targetIndex, targetState = targetState)
                mutableViewState.update {
                    ViewModelResult.Success.forEvent(ViewState.WindowControlStateData(controlState))
                }
            } else {
                // Failing to meet the expected result, such as AuResult.success(false)
                hasLoaded = false
                LOG.error("After the operation, window group has not been successfully operated")
                // The callback reads controlState only when applyStateUpdate invokes it, so it
                // publishes the reloaded card, the no-connection card, or the restored snapshot.
                applyStateUpdate {
                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(ViewState.WindowControlStateData(controlState))
                    }
                }
            }
            is AuResult.Failure -> {
                    hasLoaded = false
                    LOG.error("After the operation, window group wait for the operation interface to fail")
                    applyStateUpdate {
                        mutableViewState.update {
                            ViewModelResult.Success.forEvent(ViewState.WindowControlStateData(controlState))
                        }
                    }
            }
        }
    }

    /**
     * Refreshes the hub of the current system and maps the result to whether the hub is online.
     */
    private suspend fun refreshHub(): AuResult<Boolean> = hubRepository.getWindowActuatorHubAndUpdate(systemId).map(OnlineHubFilter)

    /**
     * Reloads the system and runs the callback matching the current user's access:
     * [expiredAccessAction] when access is gone, [noAccessAction] when loading fails,
     * [hasAccessAction] otherwise.
     */
    suspend fun checkSystemPermission(
        shouldCheckAccessChange: Boolean,
        expiredAccessAction: (suspend () -> Unit)? = null,
        noAccessAction: (suspend () -> Unit)? = null,
        hasAccessAction: (suspend (WindowActuatorSystem) -> Unit)? = null
    ) {
        // Reloads the system from the API. The first lambda handles a failed load and the trailing
        // lambda a loaded system.
        systemRepository.getSystemFromApiAndUpdate(systemId).mapSuspendingToViewModel(
            OperationType.EVENT,
            { exception ->
                LOG.error("checkSystemPermission error: ${exception.error}")
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent(
                        errorMessage = exception.error.message,
                        cause = WADashboardException.LoadWAErrorException
                    )
                }

                // StateFlow keeps only the latest value, so this pause gives collectors time to
                // see the failure before the callback may publish something else.
                delay(200L)
                noAccessAction?.invoke()
            }
        ) { system ->
            if (shouldCheckAccessChange) {
                // Only list loads ask for this comparison, and it also stores the new house for
                // the next comparison.
                val hasAccessChanged = hasHouseAccessChanged(system)

                if (hasAccessChanged) {
                    LOG.debug("window system access changed!")
                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(
                            ViewState.AccessChanged
                        )
                    }

                    // The same pause keeps the access-changed event visible before the access
                    // check below can publish again.
                    delay(200L)
                }
            }

            // Access is decided on the freshly loaded system, even when the role comparison above
            // already reported a change.
            if (!system.hasAccess(User.currentUser())) {
                LOG.error("checkSystemPermission - permission expired")

                mutableViewState.update {
                    // NoAccessException carries the text from getNextRuleText, which is empty when
                    // the user has no upcoming rule. The message itself is left empty.
                    ViewModelResult.Failure.forEvent(
                        errorMessage = "",
                        cause = WADashboardException.NoAccessException(getNextRuleText(system))
                    )
                }

                // The pause again lets the failure reach collectors before the expired-access
                // callback runs.
                delay(200L)
                expiredAccessAction?.invoke()
            } else {
                LOG.info("checkSystemPermission user has access")
                // hasAccessAction receives the freshly loaded system.
                hasAccessAction?.invoke(system)
            }
        }
    }

    /**
     * Fetches the detail of the picked group or actuator and publishes its card. A call with an
     * index records a new pick and its type, and a call without one repeats the fetch for the last
     * pick. The group path fills groupId, operations, controlState and hubId, and the actuator
     * path fills actuatorId, hubId, operations and controlState.
     */
    fun getActuatorDetail(deviceType: AAEDeviceType? = null, index: Int = -1) {
        // Example: a first call after a list load with no index has nothing to repeat, because
        // selectedIndex is still -1.
        if (index < 0 && selectedIndex < 0 ) {
            LOG.error("should first get window actuators data")
            return
        }
        // a list refresh without a process indicator does not block the pick
        if (mutableViewState.value is ViewModelResult.Processing) {
            if (mutableViewState.value.tag != "get_wa_dashboard_list_no_show_process") {
                LOG.debug("mViewState is Processing - getActuatorDetail")
                return
            }
        }
        // Only a new pick publishes a processing state. A repeat fetch updates the card without
        // one.
        if (index >= 0) {
            mutableViewState.update {
                ViewModelResult.Processing.forEvent(
                    "get_window_actuator_detail"
                )
            }
            this.deviceType = deviceType
            selectedIndex = index
        }
        viewModelScope.launch(dispatcher) {
            // Any type other than a single actuator, including null, takes the group path.
            if (this@WindowActuatorDashboardViewModel.deviceType != AAEDeviceType.WINDOW_ACTUATOR_WA) {
                val dataList = dashboardListData ?: run {
                    LOG.error("window group data is null")
                    return@launch
                }
                // selectedIndex must still fit the list now held in dashboardListData.
                val groupInfo = dataList.groupList[selectedIndex]
                groupId = groupInfo.groupId
                val result = groupRepository.getWindowActuatorSystemGroupById(
                    systemId = systemId,
                    groupId = groupId
                )
                // The ViewModelException is built with the EVENT type and the default mapper only
                // to produce the logged error and the failure message.
                val operationType = OperationType.EVENT
                val errorCodeMapper = DefaultSupplementalErrorCodeMapper
                // A returned failure and anything thrown while building the card both publish a
                // no-connection failure with the mapped message.
                try {
                    when (result) {
                        is AuResult.Success -> {
                            val data = result.value
                            operations = data.operations
                            controlState = groupControlState(data)
                            // The group name, or an empty string when there is none, becomes the
                            // name shown in later content text.
                            hubId = data.groupName ?: ""
                            mutableViewState.update {
                                ViewModelResult.Success.forEvent(ViewState.WindowControlStateData(controlState))
                            }
                        }
                        is AuResult.Failure -> {
                            val exception = ViewModelException(
                                operationType, result.error, errorCodeMapper(result.error), null
                            )
                            LOG.error("get window group data error: ${exception.error}")
                            mutableViewState.update {
                                ViewModelResult.Failure.forEvent(
                                    exception.message,
                                    WADashboardException.WindowControlNoConnectionException
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    val exception = ViewModelException(operationType, e, errorCodeMapper(e), null)
                    LOG.error("get window group data error: ${exception.error}")
                    mutableViewState.update {
                        ViewModelResult.Failure.forEvent(
                            exception.message,
                            WADashboardException.WindowControlNoConnectionException
                        )
                    }
                }
            } else {
                val dataList = dashboardListData ?: run {
                    LOG.error("window actuators data is null")
                    return@launch
                }
                val actuatorInfo = dataList.actuatorList[selectedIndex]
                actuatorId = actuatorInfo.actuatorId
                // The actuator name plays the same role that the group name plays on the group
                // path.
                hubId = actuatorInfo.actuatorName
                val result = settingsRepository.getWindowActuatorActuatorSettings(
                    systemId = systemId,
                    deviceId = actuatorId
                )
                val operationType = OperationType.EVENT
                val errorCodeMapper = DefaultSupplementalErrorCodeMapper
                try {
                    when (result) {
                        is AuResult.Success -> {
                            val data = result.value
                            operations = data.operations
                            controlState = actuatorControlState(data)
                            mutableViewState.update {
                                ViewModelResult.Success.forEvent(ViewState.WindowControlStateData(controlState))
                            }
                        }
                        is AuResult.Failure -> {
                            val exception = ViewModelException(
                                operationType, result.error, errorCodeMapper(result.error), null
                            )
                            LOG.error("get actuator detail error: ${exception.error}")
                            mutableViewState.update {
                                ViewModelResult.Failure.forEvent(
                                    exception.message,
                                    WADashboardException.WindowControlNoConnectionException
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    val exception = ViewModelException(operationType, e, errorCodeMapper(e), null)
                    LOG.error("get actuator detail error: ${exception.error}")
                    mutableViewState.update {
                        ViewModelResult.Failure.forEvent(
                            exception.message,
                            WADashboardException.WindowControlNoConnectionException
                        )
                    }
                }
            }
        }
    }

    /**
     * A refresh (pull to refresh, or a reload after an operation) keeps the list on screen, so it
     * publishes the no_show tag; the first load of a screen shows the loading page.
     */
    fun getWindowActuatorDashboardList(
        systemId: String,
        isRefresh: Boolean = true
    ) {
        val showProcessState = !isRefresh
        // Stored before the busy check, so even a call that returns early changes the system id
        // used by later calls.
        this.systemId = systemId
        // Any processing state blocks a new load here, including the silent refresh tag that
        // getActuatorDetail lets through.
        if (mutableViewState.value is ViewModelResult.Processing) {
            LOG.debug("mViewState is Processing")
            return
        }
        if (showProcessState) mutableViewState.update { ViewModelResult.Processing.forEvent(
            tag = "get_wa_dashboard_list"
        ) }
        else mutableViewState.update { ViewModelResult.Processing.forEvent(
            tag = "get_wa_dashboard_list_no_show_process"
        )}

        // These holders are shared by the fetches of the loader below. Each fetch fills one of
        // them for the list data built at its end.
        val groupList = Ref.ObjectRef<List<WindowActuatorGroup>>().apply { element = listOf() }
        val hubData = Ref.ObjectRef<WindowActuatorHub>().apply { element = WindowActuatorHub() }
        val actuatorList = Ref.ObjectRef<List<WindowActuatorActuator>>().apply { element = listOf() }
        val remoteList = Ref.ObjectRef<List<WindowActuatorRemote>>().apply { element = listOf() }
        val lockList = Ref.ObjectRef<List<WindowActuatorLockResponse>>().apply { element = listOf() }
        // BooleanRef starts as false, so the OTA flags stay false unless the loader sets them.
        val hasOtaUpdate = Ref.BooleanRef()
        val hasOtaSuccess = Ref.BooleanRef()
        val hasOtaFailure = Ref.BooleanRef()
        val otaFailedList = Ref.ObjectRef<List<OtaStatusDetail>>().apply { element = listOf() }
        viewModelScope.launch(dispatcher) {

            // hide the last modal, then wait 0.2 second
            if (shouldHideModal) {
                mutableViewState.update {
                    ViewModelResult.Success.forEvent(ViewState.HidePelneTroWindowControlModal)
                }
                // Cleared so that only the first load after hidePelneTroWindowControlModal
                // publishes the hide event.
                shouldHideModal = false
                // The pause lets the hide event reach collectors before the permission check
                // replaces the StateFlow value.
                delay(200)
            }
            // The lists are fetched only while the user still has access to the system.
            checkSystemPermission(
                shouldCheckAccessChange = true,
                hasAccessAction = WindowActuatorDashboardListLoader(
                    scope = this,
                    vm = this@WindowActuatorDashboardViewModel,
                    groupList = groupList,
                    hubResult = hubData,
                    actuatorList = actuatorList,
                    remoteList = remoteList,
                    lockList = lockList,
                    otaAvailable = hasOtaUpdate,
                    otaSucceeded = hasOtaSuccess,
                    otaFailed = hasOtaFailure,
                    otaFailures = otaFailedList,
                    hubId = systemId
                )::invoke
            )
        }
    }

    /**
     * Only sets the flag. The modal is hidden by the next getWindowActuatorDashboardList call.
     */
    fun hidePelneTroWindowControlModal() {
        shouldHideModal = true
    }

    /**
     * Publishes which settings screen to open, keyed by the id of the current pick. That id comes
     * from the last getActuatorDetail.
     */
    fun goSettings() {
        when (deviceType) {
            // No device type: the dashboard shows a window group
            null -> mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.WindowGroupAndGroupIdData(groupId))
            }
            AAEDeviceType.WINDOW_ACTUATOR_WA -> mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.WindowActuatorAndDeviceIdData(actuatorId))
            }
            else -> LOG.debug("goSettings no matching type: $deviceType")
        }
    }

    /**
     * Returns the position of status in operations, or defaultIndex when the list is null or lacks
     * the status. Example: with [OPEN, CLOSE, HALF], CLOSE gives 1, and MIXED with default -2
     * gives -2.
     */
    fun indexOfOrDefault(
        operations: List<WindowActuatorStatusType?>?,
        status: WindowActuatorStatusType?,
        defaultIndex: Int
    ): Int {
        val i = operations?.indexOf(status)
        return if (i != null && i >= 0) {
            i
        } else {
            defaultIndex
        }
    }

    /**
     * Small icon for a status. UNKNOWN and null fall back to the open icon.
     */
    fun getStatusIcon(currentState: WindowActuatorStatusType?) = when(currentState) {
        WindowActuatorStatusType.OPEN -> Icons.WA_OPEN
        WindowActuatorStatusType.CLOSE -> Icons.WA_CLOSED
        WindowActuatorStatusType.HALF -> Icons.WA_HALF
        WindowActuatorStatusType.VENT -> Icons.WA_VENT
        WindowActuatorStatusType.MIXED -> Icons.WA_MIXED
        WindowActuatorStatusType.OBSTRUCTED -> Icons.EXCLAMATION_CIRCLE
        else -> Icons.WA_OPEN
    }

    /**
     * Large icon, used on default cards, with the same fallback.
     */
    fun getStatusIconLarge(currentState: WindowActuatorStatusType?) = when(currentState){
        WindowActuatorStatusType.OPEN -> Icons.WA_OPEN_LARGE
        WindowActuatorStatusType.CLOSE -> Icons.WA_CLOSED_LARGE
        WindowActuatorStatusType.HALF -> Icons.WA_HALF_LARGE
        WindowActuatorStatusType.VENT -> Icons.WA_VENT_LARGE
        WindowActuatorStatusType.MIXED -> Icons.WA_MIXED_LARGE
        // OBSTRUCTED uses the same icon in both sizes.
        WindowActuatorStatusType.OBSTRUCTED -> Icons.EXCLAMATION_CIRCLE
        else -> Icons.WA_OPEN_LARGE
    }

    /**
     * Chip positions are fixed in the order OPEN, CLOSE, HALF, VENT. Any other index, including
     * null, maps to null, so MIXED and OBSTRUCTED never have a chip.
     */
    private fun indexToChipStatus(index: Int?): WindowActuatorStatusType? {
        return when(index) {
            0 -> WindowActuatorStatusType.OPEN
            1 -> WindowActuatorStatusType.CLOSE
            2 -> WindowActuatorStatusType.HALF
            3 -> WindowActuatorStatusType.VENT
            else -> null
        }
    }

    /**
     * Only SUCCESS and FAILED have a counterpart. Every other status, including null, maps to null.
     */
    private fun otaChipStatusToBrabeFenStatus(otaStatus: OtaComponentStatus?) = when (otaStatus) {
        OtaComponentStatus.SUCCESS -> BrabeFenComponentStatus.SUCCESS
        OtaComponentStatus.FAILED -> BrabeFenComponentStatus.ERROR
        else -> null
    }

    /**
     * Only MIXED gets its own position. Every other status, including null and OBSTRUCTED, falls back
     * to the default position.
     */
    fun getSpecialPosition(actuatorStatus: WindowActuatorStatusType?)
    = when(actuatorStatus) {
        WindowActuatorStatusType.MIXED -> WaSpecialPosition.WINDOW_CONTROL_STATE_MIXED_POSITION
        else -> WaSpecialPosition.WINDOW_CONTROL_STATE_DEFAULT_POSITION
    }

    /**
     * Returns null when the target equals the origin, when either side is null or OBSTRUCTED, or when
     * the target is MIXED. MIXED only appears as an origin.
     */
    fun getTransitionAnimation(originalState: WindowActuatorStatusType?, targetState: WindowActuatorStatusType?)
    : LottieAnimation? = when(originalState) {
        WindowActuatorStatusType.OPEN -> when(targetState) {
            WindowActuatorStatusType.CLOSE -> LottieAnimation.WA_OPEN_CLOSE
            WindowActuatorStatusType.HALF -> LottieAnimation.WA_OPEN_HALF
            WindowActuatorStatusType.VENT -> LottieAnimation.WA_OPEN_VENT
            else -> null
        }
        WindowActuatorStatusType.CLOSE -> when(targetState) {
            WindowActuatorStatusType.OPEN -> LottieAnimation.WA_CLOSE_OPEN
            WindowActuatorStatusType.HALF -> LottieAnimation.WA_CLOSE_HALF
            WindowActuatorStatusType.VENT -> LottieAnimation.WA_CLOSE_VENT
            else -> null
        }
        WindowActuatorStatusType.HALF -> when(targetState) {
            WindowActuatorStatusType.OPEN -> LottieAnimation.WA_HALF_OPEN
            WindowActuatorStatusType.CLOSE -> LottieAnimation.WA_HALF_CLOSE
            WindowActuatorStatusType.VENT -> LottieAnimation.WA_HALF_VENT
            else -> null
        }
        WindowActuatorStatusType.VENT -> when(targetState) {
            WindowActuatorStatusType.OPEN -> LottieAnimation.WA_VENT_OPEN
            WindowActuatorStatusType.CLOSE -> LottieAnimation.WA_VENT_CLOSE
            WindowActuatorStatusType.HALF -> LottieAnimation.WA_VENT_HALF
            else -> null
        }
        WindowActuatorStatusType.MIXED -> when(targetState) {
            WindowActuatorStatusType.OPEN -> LottieAnimation.WA_MIX_OPEN
            WindowActuatorStatusType.CLOSE -> LottieAnimation.WA_MIX_CLOSE
            WindowActuatorStatusType.HALF -> LottieAnimation.WA_MIX_HALF
            WindowActuatorStatusType.VENT -> LottieAnimation.WA_MIX_VENT
            else -> null
        }
        else -> null
    }

    /**
     * Builds the text about the current user's next access rule on the system. It returns an empty
     * string for a null system, no current user, no next rule, or a rule type other than RECURRING
     * and TEMPORARY.
     */
    fun getNextRuleText(windowActuatorSystem: WindowActuatorSystem?): String {
        return windowActuatorSystem?.let {
            val currentUser = User.currentUser()
            val rule = currentUser?.let { user -> it.getNextRuleForUser(user) }

            rule?.let {
                // True when the phone's default zone differs from the system's zone. The flag is
                // handed to the formatter together with that zone.
                val diffTimezone: Boolean = DateTimeZone.getDefault() != windowActuatorSystem.timezone

                when (rule.type) {
                    // A recurring rule formats its end as a time only, while a temporary rule
                    // formats both ends with date and time. Both use the same string resource with
                    // two arguments.
                    Rule.Type.RECURRING -> getApplication<Application>().resources.getString(com.brabefen.luna.R.string.wa_dashboard_load_system_time,
                        dateFormat.getShortDateShortTime(rule.accessDate, windowActuatorSystem.timezone, diffTimezone),
                        dateFormat.getShortTime(rule.endTime, windowActuatorSystem.timezone, diffTimezone))
                    Rule.Type.TEMPORARY -> getApplication<Application>().resources.getString(com.brabefen.luna.R.string.wa_dashboard_load_system_time,
                        dateFormat.getShortDateShortTime(rule.accessDate, windowActuatorSystem.timezone, diffTimezone),
                        dateFormat.getShortDateShortTime(rule.endTime, windowActuatorSystem.timezone, diffTimezone))
                    else -> ""
                }
            } ?: ""
        } ?: ""
    }

    /**
     * Filter out completed OTA statuses.
     */
    fun filterIncompleteOtaDetails(otaStatus: OtaStatus): List<OtaStatusDetail> {
        val incompleteOtaStatuses = mutableListOf<OtaStatusDetail>()
        // A detail with multiple above 1 is complete only when chips has exactly that many entries
        // and all are SUCCESS. Otherwise a single chip decides by its own status, and anything
        // else counts as incomplete, such as null or empty chips, or several chips with multiple
        // unset. Example: multiple 3 with two successful chips is kept, and multiple null with one
        // SUCCESS chip is dropped.
        otaStatus.devicesOTAStatus.forEach { otaStatusDetail ->
            otaStatusDetail.multiple?.let { numComponents ->
                if (numComponents > 1) {
                    otaStatusDetail.chips?.let { chips ->
                        if (chips.size == numComponents && chips.all { it.status == OtaComponentStatus.SUCCESS }) {
                            // return@forEach skips to the next detail, like continue in a loop.
                            return@forEach
                        } else {
                            // List size doesn't match or chip not successful. Add to the list
                            incompleteOtaStatuses.add(otaStatusDetail)
                            return@forEach
                        }
                    } ?: run {
                        // No chips. Add to list
                        incompleteOtaStatuses.add(otaStatusDetail)
                        return@forEach
                    }
                }
            }
            otaStatusDetail.chips?.let { chips ->
                if (chips.size == 1) {
                    // Single OTA. Filter out if the one chip is successful. Otherwise, add
                    if (chips.all { it.status == OtaComponentStatus.SUCCESS }) {
                        return@forEach
                    } else {
                        incompleteOtaStatuses.add(otaStatusDetail)
                        return@forEach
                    }
                }
            }

            // If we got here, this should be an incomplete OTA
            incompleteOtaStatuses.add(otaStatusDetail)
        }

        return incompleteOtaStatuses
    }

    /**
     * Subscribes to OTA events for systemId, but only when the system is cached in the database.
     * Each event launches WindowActuatorOtaStatusLambda on the IO dispatcher, and a stream error
     * drops every subscription. Each call adds one more subscription to disposables.
     */
    fun listenForOtaEvents(systemId: String) {
        systemRepository.getSystemFromDb(systemId)?.let { system ->
            disposables.add(deviceOnlineHelper.listenForOtaEvents(system)
                .subscribe({
                    LOG.error("dashboard ota event received!")
                    // Every event gets its own coroutine, so events arriving close together can
                    // run handlers that overlap.
                    viewModelScope.launch(dispatcher) { WindowActuatorOtaStatusLambda(this@WindowActuatorDashboardViewModel, systemId)() }
                }, {
                    LOG.error("dashboard listenForOtaEvents receive error")
                    // The error ends this stream, and clearing also removes any other OTA
                    // subscriptions held.
                    clearOtaEventListener()
                }))
        }
    }

    /**
     * Builds the card for a group. Offline or a null status gives the no-connection card, and
     * OPEN, CLOSE, HALF, VENT or MIXED give a default card. OBSTRUCTED and UNKNOWN give an
     * information card, and any other status gives the no-connection card.
     */
    fun groupControlState(windowActuatorGroup: WindowActuatorGroup): WindowControlState {
        if (windowActuatorGroup.isOnline()) {
            // The elvis returns from the whole method, so a null status never reaches the branches
            // below.
            return when (windowActuatorGroup.actuatorStatus
                ?: return WindowControlState.NoConnection(
                    Icons.WIFI_SLASH,
                    getApplication<Application>().resources.getString(R.string.wa_dashboard_no_connection),
                    getApplication<Application>().resources.getString(R.string.wa_dashboard_dialog_content)
                )
            ) {
                WindowActuatorStatusType.OPEN,
                WindowActuatorStatusType.CLOSE,
                WindowActuatorStatusType.HALF,
                WindowActuatorStatusType.VENT,
                WindowActuatorStatusType.MIXED -> {
                    // Example: with operations [OPEN, CLOSE], status CLOSE puts currentPosition at
                    // 1. MIXED is not in the list, so it takes the mixed position -2 and uses the
                    // text that has no status label.
                    WindowControlState.Default(
                        icon = getStatusIconLarge(windowActuatorGroup.actuatorStatus),
                        content = if (windowActuatorGroup.actuatorStatus == WindowActuatorStatusType.MIXED) getApplication<Application>().resources.getString(
                            R.string.wa_dashboard_window_control_mixed_content,
                            windowActuatorGroup.groupName
                        )
                        else getApplication<Application>().resources.getString(
                            R.string.wa_dashboard_window_control_content,
                            windowActuatorGroup.groupName,
                            getStatusLabel(windowActuatorGroup.actuatorStatus)
                        ),
                        list = windowActuatorGroup.operations?.map { status ->
                            WindowControlItem(
                                name = getStatusLabel(status),
                                icon = getStatusIcon(status)
                            )
                        }.orEmpty(),
                        currentPosition = indexOfOrDefault(
                            operations = windowActuatorGroup.operations,
                            status = windowActuatorGroup.actuatorStatus,
                            defaultIndex = getSpecialPosition(windowActuatorGroup.actuatorStatus).index
                        )
                    )
                }

                // An obstruction is tinted with durationMillis (red) and the unknown state with
                // timeoutMillis (gray). Both select the default slot (-1), so no item is highlighted.
                WindowActuatorStatusType.OBSTRUCTED -> {
                    WindowControlState.Information(
                        icon = getStatusIcon(windowActuatorGroup.actuatorStatus),
                        subTitle = getApplication<Application>().resources.getString(R.string.wa_dashboard_obstruction),
                        content = getApplication<Application>().resources.getString(R.string.wa_dashboard_obstruction_content),
                        currentPosition = WaSpecialPosition.WINDOW_CONTROL_STATE_DEFAULT_POSITION.index,
                        list = windowActuatorGroup.operations?.map { status ->
                            WindowControlItem(
                                name = getStatusLabel(status),
                                icon = getStatusIcon(status)
                            )
                        }.orEmpty(),
                        tint = durationMillis
                    )
                }

                WindowActuatorStatusType.UNKNOWN -> WindowControlState.Information(
                    icon = getStatusIcon(windowActuatorGroup.actuatorStatus),
                    subTitle = getApplication<Application>().resources.getString(R.string.wa_dashboard_unknown_state),
                    content = getApplication<Application>().resources.getString(R.string.wa_dashboard_unknown_state_content),
                    currentPosition = WaSpecialPosition.WINDOW_CONTROL_STATE_DEFAULT_POSITION.index,
                    list = windowActuatorGroup.operations?.map { status ->
                        WindowControlItem(
                            name = getStatusLabel(status),
                            icon = getStatusIcon(status)
                        )
                    }.orEmpty(),
                    tint = timeoutMillis
                )

                else -> WindowControlState.NoConnection(
                    Icons.WIFI_SLASH,
                    getApplication<Application>().resources.getString(R.string.wa_dashboard_no_connection),
                    getApplication<Application>().resources.getString(R.string.wa_dashboard_dialog_content)
                )
            }
        } else {
            return WindowControlState.NoConnection(
                Icons.WIFI_SLASH,
                getApplication<Application>().resources.getString(R.string.wa_dashboard_no_connection),
                getApplication<Application>().resources.getString(R.string.wa_dashboard_dialog_content)
            )
        }
    }

    /**
     * Drops the OTA subscriptions before the ViewModel goes away, so no event handler launches
     * afterwards.
     */
    override fun onCleared() {
        clearOtaEventListener()
        super.onCleared()
    }

    /**
     * Starts an operation from the control at originalIndex to the one at targetIndex. It resolves
     * the command, saves the current card and publishes an animated optimistic card. It then
     * re-checks access in the background and hands the command to
     * WindowActuatorOperateWindowControlLambda. Expired access and a failed check go to the two
     * close-panel callbacks.
     */
    fun operateWindowControl(originalIndex: Int, targetIndex: Int) {
        // A running operation is only logged, and the new one still proceeds.
        if (hasLoaded) {
            LOG.debug("The previous operation is still in progress. isOperatingOnDevice is true")
        }

        // Null when targetIndex is outside operations, when the status has no command, or when
        // deviceType is neither a single actuator nor null. Example: a group (null type) asking
        // for HALF gives WA_OPERATE_GROUP_HALF.
        val operationToPerform = resolveOperation(operations?.getOrNull(targetIndex), deviceType)
        if (operationToPerform == null) {
            LOG.error("operate window control WAOperation is null")
            mutableViewState.update {
                ViewModelResult.Failure.forEvent(
                    "",
                    WADashboardException.OperateWindowControlException
                )
            }
            return
        }

        // Copied before any change, so a failed reload can restore the card the user saw before
        // pressing.
        previousControlState = WindowControlState.copy(controlState)
        // The next update replaces this processing event right away, so collectors may see only
        // the second value.
        mutableViewState.update {
            ViewModelResult.Processing.forEvent("operate_window_control")
        }

        val originalOperation =
            if (originalIndex == WaSpecialPosition.WINDOW_CONTROL_STATE_MIXED_POSITION.index) {
                WindowActuatorStatusType.MIXED
            } else operations?.getOrNull(originalIndex)

        val targetOperation = operations?.getOrNull(targetIndex)

        mutableViewState.update {
            ViewModelResult.Success.forEvent(
                ViewState.WindowControlStateData(updateWindowControl(originalOperation, targetOperation))
            )
        }
        // Set after the optimistic card is out. The apply methods clear it once the result is
        // handled.
        hasLoaded = true
        viewModelScope.launch(dispatcher) {
            // targetOperation!! holds, because operationToPerform is non-null only when
            // operations[targetIndex] is OPEN, CLOSE, HALF or VENT.
            checkSystemPermission(
                shouldCheckAccessChange = false,
                expiredAccessAction = CloseOperationPanelCollector(this@WindowActuatorDashboardViewModel),
                noAccessAction = CloseOperationPanelAlternate(this@WindowActuatorDashboardViewModel),
                hasAccessAction = WindowActuatorOperateWindowControlLambda(
                    viewModel = this@WindowActuatorDashboardViewModel,
                    operation = operationToPerform,
                    index = targetIndex,
                    type = targetOperation!!
                )
            )
        }
    }

    /**
     * Actuator counterpart of groupControlState. It has no MIXED card and no separate null check:
     * null, like any status not listed, falls to the no-connection card.
     */
    fun actuatorControlState(actuatorSettings: WindowActuatorActuatorSettings): WindowControlState {
        if (!actuatorSettings.isOnline) {
            return WindowControlState.NoConnection(
                Icons.WIFI_SLASH,
                getApplication<Application>().resources.getString(R.string.wa_dashboard_no_connection),
                getApplication<Application>().resources.getString(R.string.wa_dashboard_dialog_content)
            )
        }

        // Example: currentState VENT with operations [OPEN, CLOSE, VENT] selects position 2. If
        // VENT is missing from the list, the position is -1.
        return when (actuatorSettings.currentState) {
            WindowActuatorStatusType.OPEN,
            WindowActuatorStatusType.CLOSE,
            WindowActuatorStatusType.HALF,
            WindowActuatorStatusType.VENT -> WindowControlState.Default(
                icon = getStatusIconLarge(actuatorSettings.currentState),
                content = getApplication<Application>().resources.getString(
                    R.string.wa_dashboard_window_control_content,
                    actuatorSettings.actuatorName,
                    getStatusLabel(actuatorSettings.currentState)
                ),
                list = actuatorSettings.operations?.map { status ->
                    WindowControlItem(
                        name = getStatusLabel(status),
                        icon = getStatusIcon(status)
                    )
                }.orEmpty(),
                currentPosition = indexOfOrDefault(
                    operations = actuatorSettings.operations,
                    status = actuatorSettings.currentState,
                    defaultIndex = getSpecialPosition(actuatorSettings.currentState).index
                )
            )

            WindowActuatorStatusType.UNKNOWN -> WindowControlState.Information(
                icon = getStatusIcon(actuatorSettings.currentState),
                subTitle = getApplication<Application>().resources.getString(R.string.wa_dashboard_unknown_state),
                content = getApplication<Application>().resources.getString(R.string.wa_dashboard_unknown_state_content),
                currentPosition = WaSpecialPosition.WINDOW_CONTROL_STATE_DEFAULT_POSITION.index,
                list = actuatorSettings.operations?.map { status ->
                    WindowControlItem(
                        name = getStatusLabel(status),
                        icon = getStatusIcon(status)
                    )
                }.orEmpty(),
                tint = timeoutMillis
            )

            WindowActuatorStatusType.OBSTRUCTED -> {
                WindowControlState.Information(
                    icon = getStatusIcon(actuatorSettings.currentState),
                    subTitle = getApplication<Application>().resources.getString(R.string.wa_dashboard_obstruction),
                    content = getApplication<Application>().resources.getString(R.string.wa_dashboard_obstruction_content),
                    currentPosition = WaSpecialPosition.WINDOW_CONTROL_STATE_DEFAULT_POSITION.index,
                    list = actuatorSettings.operations?.map { status ->
                        WindowControlItem(
                            name = getStatusLabel(status),
                            icon = getStatusIcon(status)
                        )
                    }.orEmpty(),
                    tint = durationMillis
                )
            }

            else -> WindowControlState.NoConnection(
                Icons.WIFI_SLASH,
                getApplication<Application>().resources.getString(R.string.wa_dashboard_no_connection),
                getApplication<Application>().resources.getString(R.string.wa_dashboard_dialog_content)
            )
        }
    }

    /**
     * Text label for a status. Null and unlisted statuses share the unknown label.
     */
    private fun getStatusLabel(status: WindowActuatorStatusType?): String {
        return when (status) {
            WindowActuatorStatusType.OPEN -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_full)
            WindowActuatorStatusType.CLOSE -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_closed)
            WindowActuatorStatusType.HALF -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_half)
            WindowActuatorStatusType.VENT -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_vent)
            WindowActuatorStatusType.MIXED -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_mixed)
            WindowActuatorStatusType.OBSTRUCTED -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_obstructed)
            WindowActuatorStatusType.UNKNOWN -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_unknow)
            else -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_unknow)
        }
    }

    /**
     * Maps a target status and a pick type to a command. A single actuator gets the WA_OPERATE
     * commands and null gets the group commands. MIXED, OBSTRUCTED, UNKNOWN, a null status and any
     * other type give null.
     */
    private fun resolveOperation(
        status: WindowActuatorStatusType?,
        deviceType: AAEDeviceType?
    ): WAOperation? {
        return when (status) {
            WindowActuatorStatusType.OPEN -> {
                when {
                    deviceType == AAEDeviceType.WINDOW_ACTUATOR_WA -> WAOperation.WA_OPERATE_OPEN
                    deviceType == null -> WAOperation.WA_OPERATE_GROUP_OPEN
                    else -> null
                }
            }

            WindowActuatorStatusType.CLOSE -> {
                when {
                    deviceType == AAEDeviceType.WINDOW_ACTUATOR_WA -> WAOperation.WA_OPERATE_CLOSE
                    deviceType == null -> WAOperation.WA_OPERATE_GROUP_CLOSE
                    else -> null
                }
            }

            WindowActuatorStatusType.HALF -> {
                when {
                    deviceType == AAEDeviceType.WINDOW_ACTUATOR_WA -> WAOperation.WA_OPERATE_HALF
                    deviceType == null -> WAOperation.WA_OPERATE_GROUP_HALF
                    else -> null
                }
            }

            WindowActuatorStatusType.VENT -> {
                when {
                    deviceType == AAEDeviceType.WINDOW_ACTUATOR_WA -> WAOperation.WA_OPERATE_VENT
                    deviceType == null -> WAOperation.WA_OPERATE_GROUP_VENT
                    else -> null
                }
            }

            else -> null
        }
    }

    /**
     * Publishes the initialization state again as an event and leaves every field as it was.
     */
    fun reset() {
        mutableViewState.update { ViewModelResult.Success.forEvent(ViewState.Initialization) }
    }

    /**
     * Chooses the dashboard screen for the loaded list data. An offline hub wins over everything,
     * then comes an empty device list, then the full list with offline, obstruction and OTA
     * details. isOmni decides the offline variant and the empty screen type.
     */
    internal fun publishDashboardState(data: WindowActuatorDashBoardListData, isOmni: Boolean) {
        when {
            // hub offline
            !data.hubIsOnline() -> {
                mutableViewState.update {
                    ViewModelResult.Success.forEvent(ViewState.DashBoardOffline(isOmni))
                }
            }
            // hub is online, but no window actuator is connected
            data.isWADeviceEmpty() -> {
                // Example: a non-Omni system always gets ONLY_SUPPORT_WINDOW_ACTUATOR, even with a
                // lock, while an Omni system with a lock gets ONLY_LOCK_CONNECTED.
                val type = when {
                    !isOmni -> {
                        EmptyScreenType.ONLY_SUPPORT_WINDOW_ACTUATOR
                    }

                    data.hasLock() -> {
                        EmptyScreenType.ONLY_LOCK_CONNECTED
                    }

                    else -> {
                        EmptyScreenType.NO_DEVICE_CONNECTED
                    }
                }

                // Owner status is read from the cached system, and a missing system counts as not
                // owner.
                mutableViewState.update {
                    ViewModelResult.Success.forEvent(
                        ViewState.DashBoardEmpty(
                            systemRepository.getSystemFromDb(systemId)
                                ?.hasOwner(User.currentUser()) ?: false,
                            data.hasOtaUpdate,
                            type
                        )
                    )
                }
            }

            else -> {
                // A name is passed only when exactly one device is affected. With several, the
                // flag below reports that instead.
                val singleOfflineDeviceName =
                    if (data.offlineDevicesAmount() == 1) data.offlineDeviceName else ""
                val singleObstructedDeviceName =
                    if (data.obstructedDevicesAmount() == 1) data.obstructedDeviceName else ""

                // The multiple flags have three values: no device gives null, one gives false and
                // more give true. Example: 3 offline devices give true with an empty name, and 1
                // gives false with that device's name.
                mutableViewState.update {
                    ViewModelResult.Success.forEvent(
                        ViewState.DashBoardListAndOfflineAndObstructedData(
                            systemRepository.getSystemFromDb(systemId)
                                ?.hasOwner(User.currentUser()) ?: false,
                            data,
                            if (data.offlineDevicesAmount() == 1) false else (if (data.offlineDevicesAmount() > 1) true else null),
                            if (data.obstructedDevicesAmount() == 1) false else (if (data.obstructedDevicesAmount() > 1) true else null),
                            singleOfflineDeviceName,
                            singleObstructedDeviceName,
                            data.hasOtaUpdate,
                            data.hasOtaSuccess,
                            data.hasOtaFailure,
                            data.failedList
                        )
                    )
                }
            }
        }
    }

    /**
     * Reloads the hub and then the selected group, sets controlState from what it finds, and then
     * runs updateState. Each branch below ends with a single updateState call, so the callback
     * publishes whatever card that branch left.
     */
    private suspend fun applyStateUpdate(updateState: () -> Unit) {
        // The hub is checked first. An offline or unreadable hub shows no connection without
        // reading the group.
        when (val result = refreshHub()) {
            is AuResult.Success -> {
                val isOnline = result.value
                if (!isOnline) {
                    showNoConnection(updateState)
                    return
                }
            }

            is AuResult.Failure -> {
                // Any error reading the hub is treated like an offline hub.
                LOG.error("check hub status error:${result.error}")
                showNoConnection(updateState)
                return
            }
        }

        // This fetch sits outside the try, so an exception from it leaves the method.
        val result = groupRepository.getWindowActuatorSystemGroupById(
            systemId,
            groupId
        )
        try {
            when (result) {
                is AuResult.Success -> {
                    val group = result.value

                    if (!group.isOnline()) {
                        showNoConnection(updateState)
                        return
                    }

                    // operations is refreshed together with the card, so later indexes refer to
                    // the new list.
                    operations = group.operations
                    controlState = groupControlState(group)
                    updateState()
                }

                is AuResult.Failure -> {
                    val error = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    LOG.error("obtainCurrentGroupStatusAndUpdate error: ${error.error}")
                    // fall back to the last known control state
                    if (null != previousControlState) {
                        controlState = previousControlState!!
                    }
                    updateState()
                }
            }
        } catch (e: Exception) {
            // Anything thrown inside the try, including from updateState, takes the same snapshot
            // fallback and publishes again.
            val error = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )
            LOG.error("obtainCurrentGroupStatusAndUpdate error: ${error.error}")
            if (null != previousControlState) {
                controlState = previousControlState!!
            }
            updateState()
        }
    }

    /**
     * Actuator counterpart of applyStateUpdate. It checks the hub first and then the settings for
     * actuatorId, with the same no-connection and snapshot fallbacks.
     */
    private suspend fun refreshActuatorStatus(updateState: () -> Unit) {
        when (val result = refreshHub()) {
            is AuResult.Success -> {
                val isOnline = result.value
                if (!isOnline) {
                    showNoConnection(updateState)
                    return
                }
            }

            is AuResult.Failure -> {
                // As in applyStateUpdate, a hub read error counts as offline.
                LOG.error("check hub status error:${result.error}")
                showNoConnection(updateState)
                return
            }
        }

        val result = settingsRepository.getWindowActuatorActuatorSettings(
            systemId,
            actuatorId
        )
        try {
            when (result) {
                is AuResult.Success -> {
                    val settings = result.value

                    // The settings can report the actuator offline even when the hub is online.
                    if (!settings.isOnline) {
                        showNoConnection(updateState)
                        return
                    }
                    // operations is refreshed together with the card, so later indexes refer to
                    // the new list.
                    operations = settings.operations
                    controlState = actuatorControlState(settings)
                    updateState()
                }

                is AuResult.Failure -> {
                    val error = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    LOG.error("obtainCurrentStatusAndUpdate error: ${error.error}")
                    // fall back to the last known control state
                    if (null != previousControlState) {
                        controlState = previousControlState!!
                    }
                    updateState()
                }
            }
        } catch (e: Exception) {
            // A throw inside the try restores the snapshot and publishes again, as in the group
            // version.
            val error = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )
            LOG.error("obtainCurrentStatusAndUpdate error: ${error.error}")
            if (null != previousControlState) {
                controlState = previousControlState!!
            }
            updateState()
        }
    }

    /**
     * Starts the transition animation on the default card, or, when no animation exists for
     * the transition, replaces the information card with a default card describing the target state.
     */
    fun updateWindowControl(
        originalState: WindowActuatorStatusType?,
        targetState: WindowActuatorStatusType?
    ): WindowControlState {
        // Example: OPEN to CLOSE finds WA_OPEN_CLOSE, so a default card hides its icon and carries
        // the animation. OBSTRUCTED to OPEN finds none, so an information card becomes a default
        // card for OPEN that keeps its list.
        getTransitionAnimation(originalState, targetState)
            ?.let { lottieAnimation ->
                controlState = when (val value = controlState) {
                    is WindowControlState.Default -> value.copy(
                        iconVisible = false,
                        animation = lottieAnimation
                    )

                    else -> value
                }
            }
            ?: run {
                // A null target leaves the card unchanged, and a no-connection card is never
                // changed here.
                targetState?.let {
                    // The new default card keeps only the list and the content. Its other fields
                    // take the default card's defaults.
                    controlState = when (val value = controlState) {
                        is WindowControlState.Information -> WindowControlState.Default(
                            content = getApplication<Application>().getString(
                                R.string.wa_dashboard_window_control_content,
                                hubId,
                                getStatusLabel(targetState)
                            ),
                            list = (controlState as? WindowControlState.Information)?.list ?: emptyList()
                        )

                        else -> value
                    }
                }
            }
        // Returns the object now held in controlState, which the caller publishes.
        return controlState
    }

    /**
     * Sets the no-connection card and then runs the caller's publish step, so that step sees this
     * card.
     */
    fun showNoConnection(updateState: () -> Unit) {
        controlState = WindowControlState.NoConnection(
            Icons.WIFI_SLASH,
            getApplication<Application>().getString(R.string.wa_dashboard_no_connection),
            getApplication<Application>().getString(R.string.wa_dashboard_dialog_content)
        )
        updateState()

    }

    /**
     * Settles the card after a confirmed operation. A default card shows the target's icon again,
     * undoing the hiding done for the animation, and gets new text and a new position. An
     * information card only moves its position, and other cards stay as they are.
     */
    fun updateWindowControlIndex(
        index: Int,
        targetState: WindowActuatorStatusType
    ): WindowControlState {
        // Example: after a confirmed CLOSE at index 1, a default card shows the small CLOSE icon,
        // text built from hubId and the CLOSE label, and position 1.
        controlState = when (val value = controlState) {
            is WindowControlState.Default -> value.copy(
                icon = getStatusIcon(targetState),
                iconVisible = true,
                content = getApplication<Application>().getString(
                    R.string.wa_dashboard_window_control_content,
                    hubId,
                    getStatusLabel(targetState)
                ),
                currentPosition = index
            )

            is WindowControlState.Information -> value.copy(currentPosition = index)

            else -> value
        }
        return controlState
    }

    /**
     * Reasons for an empty dashboard. publishDashboardState picks one from isOmni and whether a
     * lock is connected.
     */
    enum class EmptyScreenType {
        ONLY_SUPPORT_WINDOW_ACTUATOR,
        NO_DEVICE_CONNECTED,
        ONLY_LOCK_CONNECTED
    }

    /**
     * Negative indexes can never match a real position in an operations list, so they mark
     * "nothing selected" (-1) and "mixed" (-2) in currentPosition.
     */
    enum class WaSpecialPosition(val index: Int) {
        WINDOW_CONTROL_STATE_DEFAULT_POSITION(-1),
        WINDOW_CONTROL_STATE_MIXED_POSITION(-2)
    }

    /**
     * Every screen event of the dashboard. Each is wrapped in a ViewModelResult and sent through
     * mutableViewState.
     */
    sealed class ViewState {

        object Initialization : ViewState()

        /**
         * isOwner comes from the cached system and falls back to false.
         */
        data class DashBoardEmpty(
            val isOwner: Boolean,
            val hasOtaUpdate: Boolean = false,
            val emptyScreenType: EmptyScreenType,
        ) : ViewState()

        /**
         * The multiple flags are null when no device is affected, false for one and true for
         * several. The single names are filled only when exactly one device is affected.
         */
        data class DashBoardListAndOfflineAndObstructedData(
            val isOwner: Boolean,
            val list: WindowActuatorDashBoardListData,
            val isMultipleDevicesOffline: Boolean? = null,
            val isMultipleDevicesObstructed: Boolean? = null,
            val singleOfflineName: String = "",
            val singleObstructedName: String = "",
            val hasOtaUpdate: Boolean = false,
            val hasOtaSuccess: Boolean = false,
            val hasOtaFailure: Boolean = false,
            val failedList: List<OtaStatusDetail> = emptyList(),
        ) : ViewState()

        /**
         * supportOmni carries isOmni from publishDashboardState.
         */
        data class DashBoardOffline(
            val supportOmni: Boolean
        ) : ViewState()

        /**
         * Published once by the list load that follows hidePelneTroWindowControlModal.
         */
        object HidePelneTroWindowControlModal : ViewState()

        object CloseOperationPanel : ViewState()

        /**
         * Published by checkSystemPermission when the current user's house role changed, before
         * the access check runs.
         */
        object AccessChanged : ViewState()

        /**
         * Carries controlState after detail fetches, optimistic updates and settled operations.
         */
        data class WindowControlStateData(
            val state: WindowControlState,
        ) : ViewState()

        /**
         * Settings target for a group pick, published by goSettings when deviceType is null.
         */
        data class WindowGroupAndGroupIdData(
            val groupId: String,
        ) : ViewState()

        data class OpenOperationPanel(
            val type: AAEDeviceType?,
            val index: Int,
            val list: WindowActuatorDashBoardListData,
        ) : ViewState()

        /**
         * Settings target for a single actuator, carrying actuatorId from the last detail fetch.
         */
        data class WindowActuatorAndDeviceIdData(
            val deviceId: String,
        ) : ViewState()

        object OtaSuccessState : ViewState()

        data class OtaFailureState(
            val failedList: List<OtaStatusDetail>,
        ) : ViewState()

        class ModalAccessData(val deviceId: String) : ViewState()
        class ModalPermissionsData(val deviceId: String) : ViewState()
        class ModalFeedbackData(val deviceId: String) : ViewState()
        data class StatusListData(val operations: List<WindowActuatorStatusType>, val selectedIndex : Int?) : ViewState()
        data class Loading(val system: WindowActuatorSystem?) : ViewState()
        data class Data(val system: WindowActuatorSystem, val transitingSystem: WindowActuatorSystem?, val startLightLottie: LottieAnimation?, val stopLightLottie: LottieAnimation?) : ViewState()
        // OTA data
        data class OtaInProgressData(val otaStatus: OtaStatus) : ViewState()
        data class OtaSuccessData(val otaStatus: OtaStatus) : ViewState()
        data class OtaWarningData(val otaStatus: OtaStatus) : ViewState()
        data class OtaErrorData(val otaStatus: OtaStatus, val msgResId: Int?, val codeStr: String?) : ViewState()
        class OtaProgressEvent : ViewState()
    }
}
