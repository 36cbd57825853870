/*
 * Keeps the state of one house's screens, picked by houseId. The house is read from the local
 * database, synced in the background and handed to observers as a Resource through houseLiveData,
 * with postHouseResource as its only writer. Alarm state comes from the alarm repository and from
 * live hub events; it sets the alarmActivated flag and feeds shouldShowPanicButton, which each
 * writer makes true only when both of its inputs are true. One-shot UI events go out through
 * shared flows with no replay, while lock and integration-mode updates each return a new LiveData
 * for that call. Nothing in reloadHouse or resyncHouseForceRefresh takes effect until the house
 * has been read through houseLiveData and its first load has posted.
 */
package com.brabefen.luna.ui.main.house

import android.content.Context
import android.os.Looper
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.Injector
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl
import com.brabefen.luna.alarms.data.dto.HouseStateDto
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.brandproxy.RemoteConfigDelegate
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.dot.model.DotContent
import com.brabefen.luna.model.ErrorBannerMessage
import com.brabefen.luna.model.House
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.UpgradeCheckMode
import com.brabefen.luna.model.User
import com.brabefen.luna.model.livedata.Resource
import com.brabefen.luna.model.upgrade.UpgradeInfoResponse
import com.brabefen.luna.model.upgrade.UpgradeType
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.repository.upgrade.UpgradeInfoRepository
import com.brabefen.luna.system.debug.DebugModeManager
import com.brabefen.luna.ui.common.dashboard.HouseDataStreamChannel
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.valueOrNull
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.viewmodel.ViewModelUtil
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModelProvider
import com.brabefen.luna.Luna
import com.brabefen.luna.autounlock.AuAux
import com.brabefen.luna.constants.Prefs
import com.google.gson.JsonObject
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.async
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import javax.inject.Inject

/**
 * Hilt builds this through HouseViewModelFactory, which supplies houseId per instance, and
 * provideFactory wraps that factory for viewModels() callers. ioDispatcher runs the repository and
 * sync work off the main thread.
 */
@HiltViewModel(assistedFactory = HouseViewModelFactory::class)
class HouseViewModel @AssistedInject constructor(
    @Assisted val houseId: String,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Event telling the screen which bottom navigation item to select after a restore. Both
     * onRestoreBottomNavigationMenu and restoreSelectedItemId emit it.
     */
    sealed class BottomNavigationViewState {
        data class RestoreSelectedMenuItem(val restoreSelectedItemId: Int) : BottomNavigationViewState()
    }

    /**
     * Event asking the screen to show an auto-unlock warning. shouldRecordTime is passed through
     * to the collector.
     */
    sealed class AutoUnlockViewState {
        data class AutoUnlockDisabled(val title: String, val content: String, val shouldRecordTime: Boolean) : AutoUnlockViewState()
    }

    /**
     * Created on first read of houseLiveData, or by reloadHouse, resyncHouseForceRefresh or
     * postHouseResource. It starts as loading with no data and no message, and that first read
     * also loads the house (as refreshHouseState does) and starts fetchHouseState on the IO
     * dispatcher; reloadHouse and resyncHouseForceRefresh wait for that first load.
     */
    private val houseLiveDataLazy: Lazy<MutableLiveData<Resource<House>>> = lazy {
        MutableLiveData(Resource.loading<House>(null, null)).apply {
            // The load runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
            // loadHouse launches its own coroutine, so fetchHouseState starts without waiting for
            // the house to be posted.
            viewModelScope.launch(ioDispatcher) {
                loadHouse(false)
                fetchHouseState()
            }
        }
    }

    /**
     * Filled by injection. As lateinit properties they throw UninitializedPropertyAccessException
     * if read before injection, and neither the constructor nor the init block reads any of them.
     */
    @Inject lateinit var houseRepository: HouseRepository

    @Inject lateinit var lockCapabilitiesRepository: LockCapabilitiesRepository

    @Inject lateinit var remoteConfig: RemoteConfigDelegate

    @Inject lateinit var upgradeInfoRepository: UpgradeInfoRepository

    @Inject lateinit var debugModeManager: DebugModeManager

    @Inject lateinit var lockRepository: LockRepository

    @Inject lateinit var alarmRepository: AlarmRepositoryImpl

    private val deviceOnlineHelper = Injector.appEntryPoint.deviceOnlineHelperFactory().create(null)

    /**
     * Guards startHouseUpdateListener so that only one house update stream is collected per
     * ViewModel. It is set before collection starts and nothing clears it.
     */
    private var houseUpdatesListening = false

    /**
     * Each write replaces the whole list with a single (lockId, status) pair, and doorStateData is
     * written the same way.
     */
    private val lockStatusData = MutableLiveData<List<Pair<String, LockStatus>>>()
    private val doorStateData = MutableLiveData<List<Pair<String, DoorState>>>()
    /**
     * Backing value for getAlarmActivated. getAlarmHubDetails, navigateToAlarmDashboard and
     * AlarmHubEventCollector write it, and only navigateToAlarmDashboard also notifies a LiveData.
     * The other writers reload the house so that houseLiveData observers run again.
     */
    private var alarmActivated = false
    private val alarmActivatedData = MutableLiveData<Boolean>()
    private val dotTapData = MutableLiveData<Pair<DotContent, String>>()
    private val accessChangedData = MutableLiveData<Boolean>()
    /**
     * Holds the selected dashboard card index together with its lock, or null for the lock when
     * setTabPosition got no lockId.
     */
    private val activeDashboardCardIndexData = MutableLiveData<Pair<Int, String?>>()

    /**
     * Created with no replay and no buffer. emit suspends until every current subscriber has taken
     * the event, and an event emitted while nothing collects is dropped rather than delivered
     * later.
     */
    private val bottomNavigationEvents = MutableSharedFlow<BottomNavigationViewState>()
    private val autoUnlockEvents = MutableSharedFlow<AutoUnlockViewState>()
    val bottomNavigationState: SharedFlow<BottomNavigationViewState> = bottomNavigationEvents.asSharedFlow()
    val autoUnlockDisabled: SharedFlow<AutoUnlockViewState> = autoUnlockEvents.asSharedFlow()

    private val errorBannerData = MutableLiveData<ErrorBannerMessage>()

    /**
     * Starts false. Both the init collector and ShouldShowPanicButtonCollector write it, so the
     * latest emission from either one decides the button.
     */
    private val shouldShowPanicButtonState = MutableStateFlow(false)
    val shouldShowPanicButton: StateFlow<Boolean> = shouldShowPanicButtonState.asStateFlow()

    /**
     * These two are the inputs of the init combine. Both start false, so the button stays hidden
     * until setCanAccessAlarmNow and setHouseHasAlarm have both produced true.
     */
    private val canAccessAlarmNow = MutableStateFlow(false)
    private val houseHasAlarm = MutableStateFlow(false)

    val currentUserRemoved: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Resets the flag so that an observer that reads it again does not act on the removal twice.
     */
    fun consumeUserRemovalStatus() {
        // Uses setValue, so this must be called on the main thread.
        currentUserRemoved.value = false
    }

    /**
     * The combine emits again whenever either flow changes. For example, canAccessAlarmNow true
     * with houseHasAlarm false gives false, and once setHouseHasAlarm(true) runs, true is emitted.
     */
    init {
        viewModelScope.launch(ioDispatcher) {
            combine(canAccessAlarmNow, houseHasAlarm) { canAccessAlarmNow, houseHasAlarm ->
                canAccessAlarmNow && houseHasAlarm
            }.collect { newValueOfCombinedFlow ->
                shouldShowPanicButtonState.emit(newValueOfCombinedFlow)
            }
        }
    }

    /**
     * Turns the repository's AuResult into the house state or null. A failure is wrapped in a
     * ViewModelException only to log its message, so callers get null and cannot tell a failure
     * from an absent state.
     */
    private suspend fun fetchHouseState(): HouseStateDto? {
        val result = alarmRepository.getHouseState(houseId = houseId)
        return try {
            when (result) {
                is AuResult.Success -> {
                    result.value
                }

                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        operationType = OperationType.EVENT,
                        cause = result.error,
                        suplErrCode = DefaultSupplementalErrorCodeMapper(result.error)
                    )
                    logger.error("Failed to fetch issues: ${exception.localizedMessage}")
                    null
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(
                operationType = OperationType.EVENT,
                cause = e,
                suplErrCode = DefaultSupplementalErrorCodeMapper(e)
            )
            logger.error("Failed to fetch issues: ${exception.localizedMessage}")
            null
        }
    }

    private val upgradeData = MutableLiveData<UpgradeInfoResponse>()

    /**
     * Fetches upgrade info on the IO dispatcher and posts it to upgradeLiveData. Failures are only
     * logged, so observers get nothing and keep any earlier value.
     */
    fun checkAppVersion() {
        viewModelScope.launch(ioDispatcher) {
            val result = upgradeInfoRepository.getUpgradeInfo()
            try {
                when (result) {
                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            operationType = OperationType.EVENT,
                            cause = result.error,
                            suplErrCode = DefaultSupplementalErrorCodeMapper(result.error)
                        )
                        logger.error("check app version error: $exception")
                    }

                    is AuResult.Success -> {
                        val upgradeInfo = result.value

                        val upgradeCheckMode = debugModeManager.getUpgradeCheckMode()
                        // With the debug mode set to DISABLE_CHECK, the response becomes OK before
                        // it is posted. The screen then sees no upgrade as needed, whatever the
                        // server returned.
                        if (upgradeCheckMode == UpgradeCheckMode.DISABLE_CHECK) {
                            logger.debug("disabled upgrade updates")
                            upgradeInfo.upgradeType = UpgradeType.OK
                        }
                        // Uses postValue because this runs on the IO dispatcher.
                        upgradeData.postValue(upgradeInfo)
                    }
                }.let {
                    ViewModelResult.Success(
                        operationType = OperationType.EVENT,
                        value = Unit,
                        tag = null
                    )
                }
            } catch (e: Exception) {
                val exception = ViewModelException(
                    operationType = OperationType.EVENT,
                    cause = e,
                    suplErrCode = DefaultSupplementalErrorCodeMapper(e)
                )
                logger.error("check app version error: $exception")
                ViewModelResult.Failure(exception = exception)
            }
        }
    }

    val upgradeLiveData: LiveData<UpgradeInfoResponse>
        get() = upgradeData

    /**
     * Posts the house as stored in the database again, with no API sync (loadHouse(true)), so
     * houseLiveData observers run again.
     */
    fun reloadHouse() {
        // Reading houseLiveDataLazy.value creates the LiveData if needed, and creating it starts
        // the initial load. Until that load posts, the value is still the initial loading
        // resource, so this returns and leaves the pending load to deliver the house.
        if (houseLiveDataLazy.value.value == Resource.loading<House>(null, null)) {
            return
        }

        loadHouse(true)
    }

    val houseLiveData: LiveData<Resource<House>>
        get() = houseLiveDataLazy.value

    /**
     * From a background thread this uses postValue, which delivers on the main thread and keeps
     * only the last value if several are posted before delivery. On the main thread, setValue
     * delivers at once.
     */
    private fun postHouseResource(houseResource: Resource<House>) {
        val houseLiveData = houseLiveDataLazy.value
        if (Looper.getMainLooper() != Looper.myLooper()) {
            houseLiveData.postValue(houseResource)
        } else {
            houseLiveData.value = houseResource
        }
    }

    val alarmActivatedLiveData: LiveData<Boolean>
        get() = alarmActivatedData

    /**
     * Wraps one lock's status in a one-element list, which replaces the list held before.
     */
    fun setCurrentLockData(lockId: String, lockStatus: LockStatus) {
        ViewModelUtil.setValue(this.lockStatusData, listOf(Pair(lockId, lockStatus)))
    }

    fun setCurrentDoorState(lockId: String, doorState: DoorState) {
        ViewModelUtil.setValue(this.doorStateData, listOf(Pair(lockId, doorState)))
    }

    val dotTapLiveData: LiveData<Pair<DotContent, String>>
        get() = dotTapData

    val errorMessageLiveData: LiveData<ErrorBannerMessage>
        get() = errorBannerData

    /**
     * Uses postValue, so this can be called from any thread. If two taps are posted before
     * delivery, observers receive only the second.
     */
    fun notifyDotTapped(dotContent: DotContent, lockId: String) {
        dotTapData.postValue(Pair(dotContent, lockId))
    }

    /**
     * Emits selectedItemIdFromRestore whatever its value. restoreSelectedItemId, by contrast,
     * emits only when the restored id differs from the initial one.
     */
    @MainThread
    fun onRestoreBottomNavigationMenu(initSelectedItemId: Int, selectedItemIdFromRestore: Int) = viewModelScope.launch {
        bottomNavigationEvents.emit(BottomNavigationViewState.RestoreSelectedMenuItem(selectedItemIdFromRestore))
    }

    /**
     * Emits the warning without checking any interval or reason. shouldRecordTime is the inverse
     * of aDotHasBeenTapped, so a tap (true) gives false.
     */
    fun checkAuDisabledWarning(context: Context, aDotHasBeenTapped: Boolean) {
        viewModelScope.launch(ioDispatcher) {
            autoUnlockEvents.emit(
                AutoUnlockViewState.AutoUnlockDisabled(
                    title = context.getString(R.string.auto_unlock_disabled_title),
                    content = context.getString(R.string.auto_unlock_disabled_content),
                    shouldRecordTime = !aDotHasBeenTapped
                )
            )
        }
    }

    val accessChangedLiveData: LiveData<Boolean>
        get() = accessChangedData

    val activeDashboardCardIndexLiveData: LiveData<Pair<Int, String?>>
        get() = activeDashboardCardIndexData

    /**
     * Fetches the banner for lockId once, then listens for house updates and fetches again on each
     * one. The listener keeps this coroutine suspended for as long as the stream runs.
     */
    fun checkHouseIssues(lockId: String) {
        viewModelScope.launch {
            getHouseIssues(lockId)
            startHouseUpdateListener(lockId)
        }
    }

    /**
     * Only the first call collects, and later calls return at once. The stream therefore keeps
     * fetching with the lockId from that first call, even when a later checkHouseIssues call
     * passes another lock.
     */
    private suspend fun startHouseUpdateListener(lockId: String) {
        if (!houseUpdatesListening) {
            houseUpdatesListening = true
            val houseDataStreamChannel = HouseDataStreamChannel(houseId = houseId)
            deviceOnlineHelper.listenForHouseUpdates(houseDataStreamChannel)
                .collect {
                    getHouseIssues(lockId)
                }
        }
    }

    /**
     * Runs on the main dispatcher, both in checkHouseIssues and inside the update collector, so
     * errorBannerData.value can be set directly.
     */
    private suspend fun getHouseIssues(lockId: String) {
        val houseState = fetchHouseState()
        val resources = houseState?.resources
        if (resources != null) {
            // Only the resource whose id matches lockId is used. If none matches, or it has no
            // errorBanner, errorBannerData keeps its previous value. Entries are sorted by key and
            // the first one marked display wins: with keys "a" (hidden) and "b" (shown), the "b"
            // message is posted, and if none is shown, null is posted.
            resources.firstOrNull { it.id == lockId }?.errorBanner?.let { errorBanner ->
                val errorBannerMessage = errorBanner.entries
                    .sortedBy { it.key }
                    .firstOrNull { it.value.display }

                errorBannerData.value = errorBannerMessage?.value
            }
        } else {
            // A null state, including a failed fetch, clears the banner.
            errorBannerData.value = null
        }
    }

    /**
     * There are three call shapes. (false) posts the database house at once, syncs in the
     * background and posts again only if the sync changed it. (true) posts the database house with
     * no sync. (false, true) skips the immediate post and lets the sync post its result even when
     * nothing changed.
     */
    private fun loadHouse(forceRefreshOnApi: Boolean, forceRefreshOnObservers: Boolean = false) {
        viewModelScope.launch(ioDispatcher) {
            val dbHouse = houseRepository.houseFromDB(houseId)
            if (dbHouse == null) {
                // loading fresh data.  db has no house...
                postHouseResource(Resource.error("Failed to load House", null))
                return@launch
            }

            if (!forceRefreshOnApi) {
                // async makes the sync a child of this launch, and the post below does not wait
                // for it. The value of forceRefreshOnObservers reaches syncHouse as its
                // forceRefreshOnApi parameter.
                async {
                    syncHouse(dbHouse, forceRefreshOnObservers)
                }
            }

            // This is true for the (false) and (true) shapes and false only for the resync shape,
            // where the sync's post is the only one.
            if (forceRefreshOnApi || !forceRefreshOnObservers) {
                postHouseResource(Resource.success(dbHouse))
            }
        }
    }

    /**
     * Syncs the house into the DB, then updates observers if it changed.
     */
    private suspend fun syncHouse(dbHouse: House, forceRefreshOnApi: Boolean) {
        try {
            // Suspends this coroutine until the Rx sync completes. A failure there is thrown and
            // handled by the catch blocks below.
            DatabaseSyncProxy.performHouseSync(dbHouse.houseID).await()

            // The house is read again after the sync. If it is missing now, an error carrying the
            // house from before the sync is posted.
            val updatedHouse = houseRepository.houseFromDB(dbHouse.houseID)
            if (updatedHouse == null) {
                logger.info("Could not find house")
                postHouseResource(Resource.error("Could not find house", dbHouse))
                return
            }

            // deepEquals decides whether anything changed. When the caller forces a refresh, the
            // check is skipped and the house is posted even if it is identical.
            if (!forceRefreshOnApi && dbHouse.deepEquals(updatedHouse)) {
                logger.info("Nothing has changed to the house.  Not need to update observers.")
                return
            }

            logger.info("House changes made.  Updating observers.")
            postHouseResource(Resource.success(updatedHouse))
        } catch (e: Exception) {
            logger.error("Failed to update the house", e)
            // Among HTTP errors, only 401 and 403 reach observers, as denied with the house from
            // before the sync. Other HTTP codes are only logged and nothing is posted, so
            // observers keep the last value.
            if (e is HttpException) {
                val code = e.code()
                if (code == 401 || code == 403) {
                    postHouseResource(Resource.denied("House access denied", dbHouse))
                }
            } else {
                // Any exception that is not an HttpException is posted as an error that still
                // carries the house from before the sync.
                postHouseResource(Resource.error("Failed to update House", dbHouse))
            }
        } catch (e: Throwable) {
            // Throwables that are not Exceptions are only logged.
            logger.error("Uncaught", e)
        }
    }

    fun noticeAccessChanged() {
        accessChangedData.postValue(true)
    }

    /**
     * Returns a new LiveData for each call, which receives one Resource. On success it gets the
     * updated lock; on failure it gets an error with the message and the lock as passed in.
     */
    fun updateLockInfo(lock: Lock): LiveData<Resource<Lock>> {
        val operation = MutableLiveData<Resource<Lock>>()

        viewModelScope.launch(ioDispatcher) {
            val single = lockRepository.updateLockInfo(lock)
            // postValue keeps both callbacks usable from whatever thread the Single delivers on.
            single.subscribe(
                { updatedLock -> operation.postValue(Resource.success(updatedLock)) },
                { error -> operation.postValue(Resource.error(error.message, lock)) }
            )
        }
        return operation
    }

    /**
     * Runs on viewModelScope's main dispatcher. toEventResult, reached through the
     * ViewModelException scope, turns the repository result into a ViewModelResult, which is then
     * posted into a LiveData made for this call.
     */
    fun updateIntegrationMode(lock: Lock, integrationModeEnabled: Boolean): LiveData<ViewModelResult<Unit>> {
        val operation = MutableLiveData<ViewModelResult<Unit>>()

        viewModelScope.launch {
            val single = with(ViewModelException) {
                lockRepository.setIntegrationMode(lock, integrationModeEnabled).toEventResult { }
            }
            operation.postValue(single)
        }

        return operation
    }

    /**
     * Returns the Job. On success, alarmActivated is set from the hub's areas and the house is
     * reloaded; a failure is only logged.
     */
    fun getAlarmHubDetails(alarmId: String) = viewModelScope.launch(ioDispatcher) {
        val result = alarmRepository.getAlarmHubDetails(alarmId)
        try {
            when (result) {
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        operationType = OperationType.EVENT,
                        cause = result.error,
                        suplErrCode = DefaultSupplementalErrorCodeMapper(result.error)
                    )
                    logger.error("Failed to get alarm hub details in HouseViewModel $exception")
                    ViewModelResult.Failure(exception = exception)
                }
                is AuResult.Success -> {
                    val alarmHub = result.value
                    // True when at least one area reports inAlarm. For example, areas [false,
                    // true] give true, while all-false or empty areas give false, which clears the
                    // flag once the panic is over.
                    alarmActivated = alarmHub.status.areaAlarmState.any { it.inAlarm }
                    // reloadHouse posts the database house again, so houseLiveData observers run
                    // and can read the new value through getAlarmActivated.
                    reloadHouse()
                }
            }.let {
                ViewModelResult.Success(
                    operationType = OperationType.EVENT,
                    value = Unit,
                    tag = null
                )
            }
        } catch (e: Exception) {
            val exception = ViewModelException(
                operationType = OperationType.EVENT,
                cause = e,
                suplErrCode = DefaultSupplementalErrorCodeMapper(e)
            )
            logger.error("Failed to get alarm hub details in HouseViewModel $exception")
            ViewModelResult.Failure(exception = exception)
        }
    }

    /**
     * Sets the flag and also notifies alarmActivatedLiveData observers, unlike the other writers
     * of alarmActivated.
     */
    fun navigateToAlarmDashboard(isFromPanic: Boolean) {
        alarmActivated = isFromPanic
        alarmActivatedData.postValue(isFromPanic)
    }

    /**
     * Syncs with the API and posts the result to observers even when the house did not change.
     * Like reloadHouse, it returns while the initial load is still pending.
     */
    fun resyncHouseForceRefresh() {
        if (houseLiveDataLazy.value.value == Resource.loading<House>(null, null)) {
            return
        }

        loadHouse(
            forceRefreshOnApi = false,
            forceRefreshOnObservers = true
        )
    }

    /**
     * Returns the collecting Job, and cancelling it closes the arming-event subscription.
     */
    fun listenForPanicButtonEvents(alarmHub: AlarmHub) = viewModelScope.launch(ioDispatcher) {
        // These three keys are the statuses that AlarmHubEventCollector handles.
        val expectedResponseKeys = listOf("ARM_STATE_UNSET", "ALARM", "UPDATE_PROCESS_COMPLETED")
        // Each event goes to AlarmHubEventCollector. Collecting keeps the arming-event
        // subscription open until the returned Job is cancelled or the scope ends.
        deviceOnlineHelper.listenForArmingEvents(alarmHub, expectedResponseKeys)
            .collect(AlarmHubEventCollector(alarmHub))
    }

    /**
     * Index and lock id reach observers together as one pair, posted with postValue.
     */
    fun setTabPosition(value: Int, lockId: String? = null) {
        activeDashboardCardIndexData.postValue(Pair(value, lockId))
    }

    /**
     * Feeds the init combine. As a StateFlow, writing the same value again does not emit again.
     */
    fun setHouseHasAlarm(hasAlarm: Boolean) {
        this.houseHasAlarm.value = hasAlarm
    }

    /**
     * Looks up the current user's credentials for this alarm on the IO dispatcher. When none come
     * back, canAccessAlarmNow becomes false.
     */
    fun setCanAccessAlarmNow(alarmId: String) = viewModelScope.launch(ioDispatcher) {
        val credentials = User.currentUser().let { user ->
            alarmRepository.getAlarmUserCredentials(alarmId, user.userID).valueOrNull()
        }
        canAccessAlarmNow.update { credentials?.canAccessSecurityAreasNow() ?: false }
    }

    fun getAlarmActivated(): Boolean = alarmActivated

    /**
     * Collects the two flows on the main dispatcher for as long as viewModelScope lives, and each
     * call starts another collector. All of them write the same state as the init block, so the
     * most recent emission from any of them decides the button.
     */
    fun observePanicButtonVisibility(firstCondition: Flow<Boolean>, secondCondition: Flow<Boolean>)
    {
        viewModelScope.launch {
            // the panic button is only shown when both conditions hold
            combine(firstCondition, secondCondition) { first, second -> first && second }
                .collect(ShouldShowPanicButtonCollector())
        }
    }

    /**
     * Emits a warning only when a disabled reason, a title and content are all present. For the
     * user-stopped reason, nothing is emitted after a deeplink restart; otherwise a warning goes
     * out only once more than the remote-config interval has passed since the stored prompt time.
     * Any other reason emits at once with shouldRecordTime false.
     */
    fun checkAutoUnlockDisabled(context: Context, isRestartedByDeeplink: Boolean)
    {
        viewModelScope.launch {
            val disabledReason = AuAux.getAutoDisabledReason(context)
            if(disabledReason != null)
            {
                val disabledContent = AuAux.isAutoDisabled(context)
                val disabledTitle = AuAux.isAutoDisabledTitle(context)
                if(disabledTitle != null && disabledContent != null)
                {
                    if(disabledReason == "STOP_APP_BY_USER_REQUESTED")
                    {
                        if(isRestartedByDeeplink)
                        {
                            logger.debug("App has been restarted by the dot deeplink, no warning required")
                        }
                        else
                        {
                            // For example, with an interval of 3,600,000 ms and a prompt stored
                            // 7,200,000 ms ago, the difference exceeds the interval and the
                            // warning is emitted. At exactly 3,600,000 ms it is not emitted,
                            // because the comparison is strict. This method stores no timestamp
                            // itself.
                            val promptTimestamp = Prefs.getInterruptionAutoUnlockPromptTimestamp()
                            // only prompt again once the configured interval has passed
                            if(System.currentTimeMillis() - promptTimestamp > remoteConfig.interruptionAutoUnlockPromptInterval)
                            {
                                autoUnlockEvents.emit(AutoUnlockViewState.AutoUnlockDisabled(disabledTitle, disabledContent, true))
                            }
                            else
                            {
                                logger.debug("interval time has not come yet, ignore")
                            }
                        }
                    }
                    else
                    {
                        autoUnlockEvents.emit(AutoUnlockViewState.AutoUnlockDisabled(disabledTitle, disabledContent, false))
                    }
                }
            }
        }
    }

    /**
     * Orders banners by ascending priority and drops the keys, so priorities 3, 1 and 2 give the
     * banners with 1, 2 and 3. sortedBy is stable, so equal priorities keep the map's order, and
     * an empty map gives an empty list.
     */
    fun getHouseIssues(issues: Map<*, ErrorBannerMessage>): List<ErrorBannerMessage> =
        issues.let { banners -> banners.entries.sortedBy { it.value.priority }.map { it.value } }

    fun refreshHouseState()
    {
        // loadHouse starts its own coroutine, so checkPanicModeExpired runs right away without
        // waiting for the load or the sync.
        viewModelScope.launch {
            loadHouse(false)
            checkPanicModeExpired()
        }
    }

    /**
     * Reads the house alarm's details again, which clears alarmActivated once no area is in alarm.
     */
    private fun checkPanicModeExpired() {
        // Reads the database on the main thread that runs this. Only the first alarm is checked,
        // and nothing happens when the house is not in the database or has no alarms.
        houseRepository.houseFromDB(houseId)?.houseAlarms()?.firstOrNull()?.let { getAlarmHubDetails(it.id) }
    }

    fun launchHouseUpdate(house: House, isUpdate: Boolean)
    {
        viewModelScope.launch {
            onHouseLoaded(house, isUpdate)
        }
    }

    /**
     * An update is synced first and reaches observers only when it changed; otherwise the house is
     * posted as it is.
     */
    private suspend fun onHouseLoaded(house: House, isUpdate: Boolean) {
        if (isUpdate) {
            // Passing false keeps the change check, so a house that did not change is not posted
            // again.
            syncHouse(house, false)
        } else {
            postHouseResource(Resource.success(house))
        }
    }

    /**
     * Emits the restored id only when it differs from the initial one, so the screen is not asked
     * to reselect the item it already shows.
     */
    fun restoreSelectedItemId(restoredItemId: Int, initItemId: Int)
    {
        viewModelScope.launch {
            if(restoredItemId != initItemId)
            {
                logger.debug("The init selectedItemId '$initItemId' is different from '$restoredItemId' from restore bundle")
                bottomNavigationEvents.emit(BottomNavigationViewState.RestoreSelectedMenuItem(restoredItemId))
            }
            else
            {
                logger.debug("The init selectedItemId '$initItemId' is same as '$restoredItemId' from restore bundle, don't need to reset.")
            }
        }
    }

    /**
     * Returns at once, and IntegrationModeUpdate fills the LiveData with one ViewModelResult when
     * its request finishes.
     */
    fun setIntegrationMode(lock: Lock, integrationMode: Boolean): LiveData<ViewModelResult<Unit>> {
        val result = MutableLiveData<ViewModelResult<Unit>>()
        viewModelScope.launch {
            IntegrationModeUpdate(lock, integrationMode, this@HouseViewModel, result).run()
        }
        return result
    }

    companion object {
        /**
         * Named after the class's simple name and shared by all instances and inner classes.
         */
        private val logger: Logger = LoggerFactory.getLogger(HouseViewModel::class.java.simpleName)

        // Convenience method for usages of viewModels()
        fun provideFactory(houseViewModelFactory: HouseViewModelFactory, houseId: String): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Each create call asks the assisted factory for a new HouseViewModel bound to
                // houseId.
                return houseViewModelFactory.create(houseId) as T
            }
        }
    }

    /**
     * Writes each combined value from observePanicButtonVisibility into
     * shouldShowPanicButtonState. An equal value causes no new emission.
     */
    inner class ShouldShowPanicButtonCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) = updateState(value)
        suspend fun updateState(isEnabled: Boolean) {
            shouldShowPanicButtonState.update { isEnabled }
        }
    }

    /**
     * Maps the status field of each hub event to alarmActivated changes. ALARM sets the flag and
     * reloads the house, ARM_STATE_UNSET waits one second before clearing it and reloading, and
     * UPDATE_PROCESS_COMPLETED reads the hub details again. A missing status or any other value is
     * logged as unexpected.
     */
    inner class AlarmHubEventCollector(private val hub: AlarmHub): FlowCollector<JsonObject> {
        override suspend fun emit(value: JsonObject) = handleEvent(value)
        suspend fun handleEvent(value: JsonObject) {
            val event = value["status"]?.asString
            when (event) {
                "ALARM" -> {
                    alarmActivated = true
                    reloadHouse()
                }
                "ARM_STATE_UNSET" -> {
                    // The delay suspends this collector, so no further event is handled until the
                    // second has passed.
                    delay(1000)
                    alarmActivated = false
                    reloadHouse()
                }
                "UPDATE_PROCESS_COMPLETED" -> getAlarmHubDetails(hub.id)
                else -> logger.warn("Unexpected event for panic button")
            }
        }
    }

    /**
     * Function object for use as a success callback: it posts the lock as a success Resource with
     * postValue.
     */
    class LockSuccessCallback(private val liveData: MutableLiveData<Resource<Lock>>): (Lock) -> Unit {
        private fun postSuccess(lock: Lock) {
            liveData.postValue(Resource.success(lock))
        }
        override fun invoke(lock: Lock) {
            postSuccess(lock)
        }
    }

    /**
     * Posts a fixed error message with no lock data. The Throwable is not included in the
     * Resource.
     */
    class LockErrorCallback(private val liveData: MutableLiveData<Resource<Lock>>): (Throwable) -> Unit {
        private fun postError(error: Throwable) {
            liveData.postValue(Resource.error("Failed to update Lock", null))
        }
        override fun invoke(error: Throwable) {
            postError(error)
        }
    }

    /**
     * Applies an integration-mode change to one lock and reports the outcome into resultLiveData.
     * The lock is updated first, then the request is sent, and a successful response triggers a
     * house sync before success is posted.
     */
    class IntegrationModeUpdate(
        private val lock: Lock,
        private val integrationMode: Boolean,
        private val viewModel: HouseViewModel,
        private val resultLiveData: MutableLiveData<ViewModelResult<Unit>>
    ) {
        /**
         * Runs on Dispatchers.IO whatever dispatcher the caller uses.
         */
        suspend fun run() = withContext(Dispatchers.IO) {
            // This runs before the request, and nothing here reverses it when the request fails.
            lock.setIntegrationMode(integrationMode) //Forcibly Update the Lock.
            val type = OperationType.EVENT
            val lockRepo = viewModel.lockRepository
            val result: ViewModelResult<Unit> = try {
                val response = lockRepo.setIntegrationMode(lock, integrationMode)
                when (response) {
                    is ApiEmptyResponse -> {
                        // An empty response counts as a failure.
                        val exception = ViewModelException(
                            type,
                            "Response body is null",
                            DefaultSupplementalErrorCodeMapper(NullPointerException("Response body is empty")),
                            null
                        )
                        ViewModelResult.Failure(exception)
                    }
                    is ApiSuccessResponse -> {
                        val applicationContext: Context = Luna.getApp().applicationContext
                        // The sync finishes before success is set. If it throws, the catch below
                        // turns the call into a failure.
                        DatabaseSyncProxy.performHouseSync(applicationContext, lock.houseID).await()
                        ViewModelResult.Success(type, Unit, null)
                    }
                    is ApiErrorResponse -> {
                        val error = response.error
                        val exception = ViewModelException(type, error, DefaultSupplementalErrorCodeMapper(error), null)
                        ViewModelResult.Failure(exception)
                    }
                    else -> {
                        // Response types other than the three above are logged and reported as
                        // failures.
                        val msg = "Unknown ApiResponseType found: $response"
                        val exception = IllegalStateException(msg)
                        LoggerFactory.getLogger(ViewModelException::class.java.simpleName).error(exception.message, exception)
                        ViewModelResult.Failure(
                            ViewModelException(type, exception, DefaultSupplementalErrorCodeMapper(exception), null)
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception from the request or the sync becomes a failure result.
                ViewModelResult.Failure(ViewModelException(type, e, DefaultSupplementalErrorCodeMapper(e), null))
            }
            // Uses postValue because this runs on the IO dispatcher.
            resultLiveData.postValue(result)
        }
    }
}
