/*
 * Backs a screen where a lock owner picks Always, Recurring or Temporary access for one profile
 * user on one lock, then saves it. On creation it syncs the lock, resolves the house, profile user
 * and signed-in user, and posts a LockAccessScheduleCoreData holding the initial schedule and the
 * list state the recycler draws. Clicks and edits reach onUserAction, become a candidate schedule
 * and go through stageSchedule, which rebuilds the state on the worker dispatcher. save compares
 * the staged schedule with the initial one and, if they differ, sends both rules through
 * AccessSaveManager and then resyncs the house.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import biweekly.util.DayOfWeek

import com.brabefen.luna.Luna
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.ModuleEnrollmentStatus
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.orchestra.util.recycler.BaseRecyclerFragment
import com.brabefen.luna.orchestra.util.recycler.UserAction
import com.brabefen.luna.orchestra.util.recycler.UserActionObserver
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.util.IRecyclerDataObservable
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.accessManagement.AccessSaveManager
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessSchedule
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleListItemData
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.WhichDate
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.WhichTime
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.Period
import org.slf4j.LoggerFactory

/**
 * The two assisted ids choose which user and lock are edited; the other dependencies are injected.
 * Background sync stays disabled from init until onCleared, so the two must stay paired.
 */
@HiltViewModel(assistedFactory = LockAccessScheduleViewModelFactory::class)
class LockAccessScheduleViewModel @AssistedInject constructor(
    @Assisted("mProfileUserId") private val mProfileUserId: String,
    @Assisted("mLockId") private val mLockId: String,
    private val mHouseRepository: HouseRepository,
    private val mLockRepository: LockRepository,
    private val mBrabeFenAPIClient: BrabeFenAPIClientWrapper,
    @IODispatcher private val mWorkerDispatcher: CoroutineDispatcher,
    private val lockPolicyRepository: LockPolicyRepository
) : ViewModel(), IRecyclerDataObservable<BaseRecyclerFragment.ListContainer<ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>>>,
    UserActionObserver<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData> {

    companion object {
        private val logger = LoggerFactory.getLogger(LockAccessScheduleViewModel::class.java.simpleName)

        /**
         * Result codes returned by onUserAction. They are negative, so they never collide with the
         * plain 0 (handled) and 1 (not handled or no change) codes the handlers also return.
         */
        const val ACTION_REQUEST_TIME = -1
        const val ACTION_REQUEST_DATE = -2
        /**
         * Paired with a list index: tells the view to redraw the row at that index without
         * changing data.
         */
        const val ACTION_REQUEST_REFRESH = -3

        /**
         * Maps an ISO weekday number, as Joda LocalDate.dayOfWeek returns it (1 = Monday through 7
         * = Sunday), to the biweekly enum; any value outside 1..7 falls back to SUNDAY.
         */
        fun toDayOfWeek(input: Int): DayOfWeek {
            return when (input) {
                1 -> DayOfWeek.MONDAY
                2 -> DayOfWeek.TUESDAY
                3 -> DayOfWeek.WEDNESDAY
                4 -> DayOfWeek.THURSDAY
                5 -> DayOfWeek.FRIDAY
                6 -> DayOfWeek.SATURDAY
                7 -> DayOfWeek.SUNDAY
                else -> DayOfWeek.SUNDAY
            }
        }
    }

    /**
     * Single source of truth for the screen; both getCoreDataObservable and
     * getRecyclerDataObservable expose this same LiveData.
     */
    private val coreDataLiveData = MutableLiveData<LockAccessScheduleCoreData>()
    private val errorLiveData = MutableLiveData<ViewModelException>()
    /**
     * Holds Processing while a save runs; save reads it to refuse a second save until Success or
     * Failure is posted.
     */
    private val saveResultLiveData = MutableLiveData<ViewModelResult<Unit>>()
    /**
     * One connection per view model, handed to AccessSaveManager for saves and shut down in
     * onCleared.
     */
    private val lockConnection = ManagedLockConnection()

    /**
     * Both are assigned only inside the init coroutine, after every lookup succeeds; reading them
     * earlier, or after a failed init, throws UninitializedPropertyAccessException.
     */
    private lateinit var mResolvedTimezone: DateTimeZone
    private lateinit var mAccessSaveManager: AccessSaveManager

    init {
        // Disabled here and re-enabled in onCleared, so the lock is not synced in the background
        // while this screen edits it.
        BackgroundSyncTask.setEnabled(false)
        // Each lookup below posts an INITIALIZATION error and returns early on failure, leaving
        // coreDataLiveData unset so the screen only sees the error.
        viewModelScope.launch(mWorkerDispatcher) {
            val oldLock = mLockRepository.lockFromDB(mLockId)
            if (oldLock == null) {
                errorLiveData.postValue(ViewModelException(OperationType.INITIALIZATION, "Cannot find the lock for id $mLockId"))
                return@launch
            }
            // Refreshes the lock from the server through the rx2 await bridge; any exception from
            // the sync aborts init rather than falling back to the stored copy.
            val currentLock = try {
                mLockRepository.updateLockInfo(oldLock).await()
            } catch (e: Exception) {
                errorLiveData.postValue(ViewModelException(OperationType.INITIALIZATION, "Can't sync the lock for id $mLockId"))
                return@launch
            }

            val house = mHouseRepository.houseFromDB(currentLock.houseID)
            if (house == null) {
                errorLiveData.postValue(ViewModelException(OperationType.INITIALIZATION, "Cannot find the house ${currentLock.houseName}(${currentLock.houseID}) associated with lock ${currentLock.name}(${mLockId})"))
                return@launch
            }

            // Looks the user up among the house's users first and only falls back to the database
            // when the house does not list them.
            val profileUser = house.allUsers[mProfileUserId] ?: User.getFromDB(mProfileUserId)
            if (profileUser == null) {
                errorLiveData.postValue(ViewModelException(OperationType.INITIALIZATION, "Cannot find the profile user $mProfileUserId"))
                return@launch
            }

            val currentUser = User.currentUser()
            if (currentUser == null) {
                errorLiveData.postValue(ViewModelException(OperationType.INITIALIZATION, "Could not retrieve the current user. Is someone signed-in?"))
                return@launch
            }

            val rule = GuestManagementUtils.getCurrentUserRule(profileUser, currentLock)

            // The timezone must be resolved before updateCoreData, because createDefaultRule and
            // every state builder pass mResolvedTimezone.
            mResolvedTimezone = BrabeFenUtils.resolveTimezones(currentLock, rule)
            mAccessSaveManager = AccessSaveManager(mBrabeFenAPIClient, lockConnection)

            // On this first call coreDataLiveData is still empty, so updateCoreData goes straight
            // to fetchCoreData.
            val coreData = updateCoreData(currentUser, profileUser, currentLock)
            coreDataLiveData.postValue(coreData)
        }
    }

    /**
     * Builds the placeholder recurring rule: 08:00 to 20:00 today, repeating only on today's
     * weekday.
     */
    private fun createDefaultRule(): Rule {
        // withTime uses the device's default zone and withZone keeps the same instant; e.g. 08:00
        // at UTC+2 is held as 06:00 UTC.
        val startTime = DateTime.now().withTime(8, 0, 0, 0).withZone(DateTimeZone.UTC)
        val endTime = DateTime.now().withTime(20, 0, 0, 0).withZone(DateTimeZone.UTC)
        val recurrenceDays = setOf(toDayOfWeek(LocalDate.now().dayOfWeek))

        return Rule.create(startTime, endTime, recurrenceDays, mResolvedTimezone)
    }

    /**
     * Returns a request code plus payload for the view. Time or date pickers get their
     * WhichTime/WhichDate key paired with the item. Any other click selects the row: an unselected
     * row has its schedule staged and returns 0, and an already selected row returns 1, so
     * reselecting triggers no rebuild.
     */
    private fun handleClickAction(action: UserAction.Click<out LockAccessScheduleItemIdentifier>, item: ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>): Pair<Int, Any> {
        val secondaryId = action.secondaryId
        when (action.id) {
            // Recurring rows only open a time picker; a click with any other secondary id on this
            // row falls through to row selection.
            LockAccessScheduleItemIdentifier.ID_RECURRING -> {
                if (secondaryId is WhichTime) {
                    return ACTION_REQUEST_TIME to (secondaryId to item)
                }
            }
            LockAccessScheduleItemIdentifier.ID_TEMPORARY -> {
                if (secondaryId is WhichTime) {
                    return ACTION_REQUEST_TIME to (secondaryId to item)
                } else if (secondaryId is WhichDate) {
                    return ACTION_REQUEST_DATE to (secondaryId to item)
                }
            }
            else -> {
                // These do not handle raw click actions
            }
        }

        // Assert that we're not resetting back to the same state
        return if (!item.data.attributes.isSelected) {
            stageSchedule(item.data.accessSchedule)
            0 to Unit
        } else {
            1 to Unit
        }
    }


    /**
     * Applies a value the user picked to the tapped row's schedule. It returns 0 when handled, 1
     * when nothing applies, and ACTION_REQUEST_REFRESH with a row index when a change is refused.
     * Times are corrected so the end always stays after the start.
     */
    private fun handleModificationAction(
            action: UserAction.Modification<out LockAccessScheduleItemIdentifier, *>,
            item: ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>
        ): Pair<Int, Any> {
        when (item.identifier) {
            // The Always row has nothing to edit, so it logs and falls through to return 1.
            LockAccessScheduleItemIdentifier.ID_ALWAYS -> {
                logger.error("Always item not not modifiable")
            }
            LockAccessScheduleItemIdentifier.ID_RECURRING -> {
                val schedule = item.data.accessSchedule as LockAccessSchedule.Recurring
                val secondaryId = action.secondaryId
                if (secondaryId is DayOfWeek) {
                    // For a day toggle, newValue must be a Pair of the day and its new checked
                    // state; the cast throws if the view sends anything else.
                    val (dayOfWeek: DayOfWeek, isSelected: Boolean) = action.newValue as Pair<DayOfWeek, Boolean>
                    val recurrenceDays = schedule.rule.recurrenceDays
                    when {
                        // The day set belongs to the rule inside the row's schedule and is changed
                        // in place, with no call to stageSchedule.
                        isSelected -> recurrenceDays.add(dayOfWeek)
                        !isSelected && recurrenceDays.size > 1 -> recurrenceDays.remove(dayOfWeek)
                        // Reached only when unchecking the last remaining day. The set is left
                        // untouched and the row index is returned with ACTION_REQUEST_REFRESH so
                        // the view redraws the checkbox as checked; 1 is returned if the row is
                        // not in the list.
                        !isSelected -> {
                            // Only allow this action if there is at least 1 selected recurring day
                            val index = getCoreData()?.list?.indexOfFirst { it.identifier == item.identifier } ?: -1
                            return if (index != -1) {
                                ACTION_REQUEST_REFRESH to index
                            } else {
                                1 to Unit
                            }
                        }
                    }
                    return 0 to Unit
                } else if (secondaryId is WhichTime) {
                    val newTime = action.newValue as DateTime
                    val rule = schedule.rule
                    when (secondaryId) {
                        WhichTime.START_TIME -> {
                            // The end time is kept if it is still after the new start, otherwise
                            // it is pushed to one hour after the new start; e.g. end 20:00, new
                            // start 21:00 gives end 22:00.
                            val newEndTime =
                                    if (newTime < rule.endTime) {
                                        rule.endTime
                                    } else {
                                        newTime.plusHours(1)
                                    }
                            // Copies the day set with toMutableSet so the new rule does not share
                            // the mutable set with the rule it replaces.
                            val newRule = Rule.create(
                                    newTime,
                                    newEndTime,
                                    rule.recurrenceDays.toMutableSet(),
                                    rule.timezone
                            )
                            stageSchedule(LockAccessSchedule.Recurring(newRule, mResolvedTimezone))
                        }
                        WhichTime.END_TIME -> {
                            val newStartTime = rule.startTime
                            // The new end is used only if it is after the start; otherwise the end
                            // becomes start plus one hour, e.g. start 08:00 and a chosen end of
                            // 07:00 give 09:00.
                            val newEndTime = when {
                                rule.startTime < newTime -> {
                                    newTime
                                }
                                else -> {
                                    rule.startTime.plusHours(1)
                                }
                            }
                            val newRule = Rule.create(
                                    newStartTime,
                                    newEndTime,
                                    rule.recurrenceDays.toMutableSet(),
                                    rule.timezone
                            )
                            stageSchedule(LockAccessSchedule.Recurring(newRule, mResolvedTimezone))
                        }
                    }
                    return 0 to Unit
                } else {
                    logger.error("Unhandled modification operation to recurring access schedule")
                }
            }
            // Temporary rows are handled through the same start/end adjustment for both time and
            // date pickers, using the two-argument Rule.create with no recurrence days or
            // timezone.
            LockAccessScheduleItemIdentifier.ID_TEMPORARY -> {
                val schedule = item.data.accessSchedule as LockAccessSchedule.Temporary
                val secondaryId = action.secondaryId
                // newValue is cast to DateTime before the secondary id is checked, so every
                // modification of a temporary row must carry a DateTime.
                val newTime = action.newValue as DateTime
                val rule = schedule.rule
                when {
                    secondaryId is WhichTime -> {
                        when (secondaryId) {
                            WhichTime.START_TIME -> {
                                val newEndTime =
                                        if (newTime < rule.endTime) {
                                            rule.endTime
                                        } else {
                                            newTime.plusHours(1)
                                        }
                                val newRule = Rule.create(newTime, newEndTime)
                                stageSchedule(LockAccessSchedule.Temporary(newRule, mResolvedTimezone))
                                return 0 to Unit
                            }
                            WhichTime.END_TIME -> {
                                val newStartTime = rule.startTime
                                val newEndTime = when {
                                    rule.startTime < newTime -> {
                                        newTime
                                    }
                                    else -> {
                                        rule.startTime.plusHours(1)
                                    }
                                }
                                val newRule = Rule.create(newStartTime, newEndTime)
                                stageSchedule(LockAccessSchedule.Temporary(newRule, mResolvedTimezone))
                                return 0 to Unit
                            }
                        }
                    }
                    secondaryId is WhichDate -> {
                        when (secondaryId) {
                            WhichDate.START_DATE -> {
                                // Same rule as the start time: the new start date keeps the old
                                // end if it is still later, otherwise the end moves to new start
                                // plus one hour.
                                val newEndTime =
                                        if (newTime < rule.endTime) {
                                            rule.endTime
                                        } else {
                                            newTime.plusHours(1)
                                        }
                                val newRule = Rule.create(newTime, newEndTime)
                                stageSchedule(LockAccessSchedule.Temporary(newRule, mResolvedTimezone))
                                return 0 to Unit
                            }
                            WhichDate.END_DATE -> {
                                val newStartTime = rule.startTime
                                // Same rule as the end time: an end date that is not after the
                                // start becomes start plus one hour.
                                val newEndTime = when {
                                    rule.startTime < newTime -> {
                                        newTime
                                    }
                                    else -> {
                                        rule.startTime.plusHours(1)
                                    }
                                }
                                val newRule = Rule.create(newStartTime, newEndTime)
                                stageSchedule(LockAccessSchedule.Temporary(newRule, mResolvedTimezone))
                                return 0 to Unit
                            }
                        }
                    }
                    else -> {
                        logger.error("Unhandled modification operation to temporary access schedule")
                    }
                }
            }
        }

        // Shared result for every case above that did not return: the Always row, unknown
        // secondary ids and unhandled modification types.
        return 1 to Unit
    }

    /**
     * Create state object for when item = ALWAYS
     */
    private fun createAlwaysState(isSaveEnabled: Boolean, isCurrentUserOwner: Boolean, rtcWifiSetupData: RtcWifiSetupData?, rtcZwaveSettingSetupData: RtcZwaveSettingSetupData?): LockAccessScheduleState {
        // The Wi-Fi RTC alert wins over the Z-Wave one when both are requested. With either alert
        // only the selected Always row is shown, and setSaveEnabled is not called, so the save
        // flag keeps the builder's default.
        if (rtcWifiSetupData != null && rtcWifiSetupData.shouldShowRtcMissingAlert) {
            return LockAccessScheduleState.Builder()
                    .addAlwaysItem(true, isCurrentUserOwner)
                    .setRtcWifiSetupData(rtcWifiSetupData)
                    .build()
        } else if (rtcZwaveSettingSetupData != null && rtcZwaveSettingSetupData.shouldShowRtcMissingAlert) {
            return LockAccessScheduleState.Builder()
                    .addAlwaysItem(true, isCurrentUserOwner)
                    .setRtcZwaveSettingSetupData(rtcZwaveSettingSetupData)
                    .build()
        }
        return LockAccessScheduleState.Builder()
                .addAlwaysItem(true, isCurrentUserOwner)
                .setSaveEnabled(isSaveEnabled)
                .build()
    }

    /**
     * Create state object for when item = RECURRING
     */
    private fun createRecurringState(currentRule: Rule, isSaveEnabled: Boolean, isCurrentUserOwner: Boolean, rtcWifiSetupData: RtcWifiSetupData?, rtcZwaveSettingSetupData: RtcZwaveSettingSetupData?): LockAccessScheduleState {
        // The Recurring row is selected and shows a fresh copy of the current rule. The unselected
        // Temporary row gets a placeholder running from 08:00 today for one week. The RTC alert
        // choice follows createAlwaysState.
        if (rtcWifiSetupData != null && rtcWifiSetupData.shouldShowRtcMissingAlert) {
            return LockAccessScheduleState.Builder()
                    .addAlwaysItem(false, isCurrentUserOwner)
                    .addRecurringItem(true, isCurrentUserOwner, Rule.create(currentRule.startTime, currentRule.endTime, currentRule.recurrenceDays, currentRule.timezone), mResolvedTimezone)
                    .addTemporaryItem(
                            false,
                            isCurrentUserOwner,
                            DateTime.now().withTime(8, 0, 0, 0).withZone(DateTimeZone.UTC).let {
                                // e.g. a start of 08:00 today gives an end of 08:00 seven days
                                // later.
                                Rule.create(it, it.plus(Period.weeks(1)))
                            },
                            mResolvedTimezone
                    )
                    .setRtcWifiSetupData(rtcWifiSetupData)
                    .setSaveEnabled(isSaveEnabled)
                    .build()
        } else if (rtcZwaveSettingSetupData != null && rtcZwaveSettingSetupData.shouldShowRtcMissingAlert) {
            return LockAccessScheduleState.Builder()
                    .addAlwaysItem(false, isCurrentUserOwner)
                    .addRecurringItem(true, isCurrentUserOwner, Rule.create(currentRule.startTime, currentRule.endTime, currentRule.recurrenceDays, currentRule.timezone), mResolvedTimezone)
                    .addTemporaryItem(
                            false,
                            isCurrentUserOwner,
                            DateTime.now().withTime(8, 0, 0, 0).withZone(DateTimeZone.UTC).let {
                                Rule.create(it, it.plus(Period.weeks(1)))
                            },
                            mResolvedTimezone
                    )
                    .setRtcZwaveSettingSetupData(rtcZwaveSettingSetupData)
                    .setSaveEnabled(isSaveEnabled)
                    .build()
        }
        // Create base state from always/recurring/temporary combinations
        return LockAccessScheduleState.Builder()
                .addAlwaysItem(false, isCurrentUserOwner)
                .addRecurringItem(true, isCurrentUserOwner, Rule.create(currentRule.startTime, currentRule.endTime, currentRule.recurrenceDays, currentRule.timezone), mResolvedTimezone)
                .addTemporaryItem(
                        false,
                        isCurrentUserOwner,
                        DateTime.now().withTime(8, 0, 0, 0).withZone(DateTimeZone.UTC).let {
                            Rule.create(it, it.plus(Period.weeks(1)))
                        },
                        mResolvedTimezone
                )
                .setSaveEnabled(isSaveEnabled)
                .build()
    }

    /**
     * Create state object for when item = TEMPORARY
     */
    private fun createTemporaryState(currentRule: Rule, isSaveEnabled: Boolean, isCurrentUserOwner: Boolean, rtcWifiSetupData: RtcWifiSetupData?, rtcZwaveSettingSetupData: RtcZwaveSettingSetupData?): LockAccessScheduleState {
        // The Temporary row is selected with a copy of the current start and end, and the
        // unselected Recurring row gets the createDefaultRule placeholder.
        if (rtcWifiSetupData != null && rtcWifiSetupData.shouldShowRtcMissingAlert) {
            return LockAccessScheduleState.Builder()
                    .addAlwaysItem(false, isCurrentUserOwner)
                    .addRecurringItem(
                            false,
                            isCurrentUserOwner,
                            createDefaultRule(),
                            mResolvedTimezone
                    )
                    .addTemporaryItem(
                            true,
                            isCurrentUserOwner,
                            Rule.create(currentRule.startTime, currentRule.endTime),
                            mResolvedTimezone
                    )
                    .setRtcWifiSetupData(rtcWifiSetupData)
                    .setSaveEnabled(isSaveEnabled)
                    .build()
        } else if (rtcZwaveSettingSetupData != null && rtcZwaveSettingSetupData.shouldShowRtcMissingAlert) {
            return LockAccessScheduleState.Builder()
                    .addAlwaysItem(false, isCurrentUserOwner)
                    .addRecurringItem(
                            false,
                            isCurrentUserOwner,
                            createDefaultRule(),
                            mResolvedTimezone
                    )
                    .addTemporaryItem(
                            true,
                            isCurrentUserOwner,
                            Rule.create(currentRule.startTime, currentRule.endTime),
                            mResolvedTimezone
                    )
                    .setRtcZwaveSettingSetupData(rtcZwaveSettingSetupData)
                    .setSaveEnabled(isSaveEnabled)
                    .build()
        }
        return LockAccessScheduleState.Builder()
                .addAlwaysItem(false, isCurrentUserOwner)
                .addRecurringItem(
                        false,
                        isCurrentUserOwner,
                        createDefaultRule(),
                        mResolvedTimezone
                )
                .addTemporaryItem(
                        true,
                        isCurrentUserOwner,
                        Rule.create(currentRule.startTime, currentRule.endTime),
                        mResolvedTimezone
                )
                .setSaveEnabled(isSaveEnabled)
                .build()
    }

    /**
     * Answers with an already filled LiveData telling whether the staged schedule differs from the
     * one loaded at init. It is set with value, so it must be called on the main thread; with no
     * core data it reports false.
     */
    fun checkAccessSchedule(): LiveData<Boolean> {
        val isChanged = MutableLiveData<Boolean>()
        with(getCoreData()) {
            if (this != null) {
                isChanged.value = !LockAccessSchedule.isLockAccessScheduleSame(this.initAccessSchedule, state.currentSelectedSchedule)
            } else {
                logger.error("Cannot check access schedule, core data is null, assert not changed")
                isChanged.value = false
            }
        }

        return isChanged
    }

    /**
     * The first call, while there is no core data, builds everything from the lock's stored rule.
     * Later calls keep the initial schedule and save flag and rebuild only the selection around
     * newLockAccessSchedule, which must then be non-null or a NullPointerException is thrown.
     */
    private suspend fun updateCoreData(currentUser: User, profileUser: User, lock: Lock, newLockAccessSchedule: LockAccessSchedule? = null): LockAccessScheduleCoreData {
        val oldCoreData = coreDataLiveData.value ?: return fetchCoreData(currentUser, profileUser, lock)
        logger.debug("oldCoreData!!.initSchedule ${oldCoreData.initAccessSchedule}")
        val isSaveEnabled = oldCoreData.state.isSaveEnabled

        // Keeps the rules shown in the Recurring and Temporary rows so edits in an unselected row
        // survive switching. The !! requires both rows to exist in the current state.
        val oldRecurringRule = (oldCoreData.state.models.find { it.identifier == LockAccessScheduleItemIdentifier.ID_RECURRING }!!.data.accessSchedule as LockAccessSchedule.Recurring).rule
        val oldTemporaryRule = (oldCoreData.state.models.find { it.identifier == LockAccessScheduleItemIdentifier.ID_TEMPORARY }!!.data.accessSchedule as LockAccessSchedule.Temporary).rule

        return buildCoreData(currentUser, profileUser, lock, oldCoreData.initAccessSchedule, isSaveEnabled, oldRecurringRule,
                oldTemporaryRule, newLockAccessSchedule ?: throw NullPointerException("new Access Schedule must not be null at this point"))

    }

    /**
     * Builds the first core data from the profile user's stored rule on this lock. The rule type
     * picks which row starts selected. RTC setup data is attached when the lock has no RTC and
     * schedules are not allowed on it.
     */
    private suspend fun fetchCoreData(currentUser: User, profileUser: User, lock: Lock): LockAccessScheduleCoreData {
        // Set up data explicitly for the current user being either profile user (self) or someone else
        val isCurrentUserProfileUser = currentUser.userID == profileUser.userID
        val isCurrentUserOwner = lock.hasOwner(currentUser)
        // Only an owner editing someone else can save; an owner looking at their own access, or a
        // non-owner, gets a read-only screen.
        val isSaveEnabled = isCurrentUserOwner && !isCurrentUserProfileUser

        val rule = GuestManagementUtils.getCurrentUserRule(profileUser, lock)
        val initSchedule: LockAccessSchedule
        val state: LockAccessScheduleState

        var wifiRtcSetupData: RtcWifiSetupData? = null
        var zwaveRtcSetupData: RtcZwaveSettingSetupData? = null
        // For a lock that has no RTC and disallows schedules, the enrollment status chooses the
        // alert: unenrolled or unknown means Wi-Fi module setup, pending means a Z-Wave setting
        // prompt, and any other status gives no alert.
        if (!lock.supportsRTC() && !lock.isAccessScheduleAllowed) {
            if (lock.moduleEnrollmentStatus == null || lock.moduleEnrollmentStatus == ModuleEnrollmentStatus.UNENROLLED) {
                wifiRtcSetupData = RtcWifiSetupData(
                        true,
                        lock.id,
                        lock.moduleSerialNumber,
                        lock.serial,
                        lock.hasBridge()
                )
            } else if (lock.moduleEnrollmentStatus != null && lock.moduleEnrollmentStatus == ModuleEnrollmentStatus.PENDING) {
                zwaveRtcSetupData = RtcZwaveSettingSetupData(true, lock.id)
            }
        }

        // A stored rule decides both the initial schedule, which save later compares against, and
        // which row starts selected.
        if (rule != null) {
            when (rule.type) {
                Rule.Type.ALWAYS -> {
                    // If of type ALWAYS, only Always module is shown
                    initSchedule = LockAccessSchedule.Always
                    state = createAlwaysState(isSaveEnabled, isCurrentUserOwner, wifiRtcSetupData, zwaveRtcSetupData)
                }
                Rule.Type.RECURRING -> {
                    // If of type RECURRING, Recurring module is shown, with Always module not selected
                    initSchedule = LockAccessSchedule.Recurring(rule, mResolvedTimezone)
                    state = createRecurringState(rule, isSaveEnabled, isCurrentUserOwner, wifiRtcSetupData, zwaveRtcSetupData)
                }
                Rule.Type.TEMPORARY -> {
                    // If of type TEMPORARY, Temporary module is shown, with Always module not selected
                    initSchedule = LockAccessSchedule.Temporary(rule, mResolvedTimezone)
                    state = createTemporaryState(rule, isSaveEnabled, isCurrentUserOwner, wifiRtcSetupData, zwaveRtcSetupData)
                }
            }
        } else {
            // ALWAYS access
            initSchedule = LockAccessSchedule.Always
            // Locks without RTC support only show the Always module with an RTC setup alert
            state = if (!lock.supportsRTC() && !lock.isAccessScheduleAllowed) {
                // With no stored rule, the alert choice differs from the one above: any known
                // status other than UNENROLLED, not just PENDING, gives the Z-Wave prompt. Only
                // the Always row is shown, and the save flag is not set.
                if (lock.moduleEnrollmentStatus != null && lock.moduleEnrollmentStatus != ModuleEnrollmentStatus.UNENROLLED) {
                    LockAccessScheduleState.Builder()
                            .addAlwaysItem(
                                    true,
                                    isCurrentUserOwner
                            )
                            .setRtcZwaveSettingSetupData(
                                    RtcZwaveSettingSetupData(true, lock.id)
                            )
                            .build()
                } else {
                    // Unknown or unenrolled status: only the Always row is shown, with the Wi-Fi
                    // module setup alert.
                    LockAccessScheduleState.Builder()
                            .addAlwaysItem(
                                    true,
                                    isCurrentUserOwner
                            )
                            .setRtcWifiSetupData(
                                    RtcWifiSetupData(
                                            true,
                                            lock.id,
                                            lock.moduleSerialNumber,
                                            lock.serial, lock.hasBridge()
                                    )
                            )
                            .build()
                }
            } else {
                // Show all modules with Always selected and default recurring/temporary rules
                LockAccessScheduleState.Builder()
                        .addAlwaysItem(true, isCurrentUserOwner)
                        .addRecurringItem(
                                false,
                                isCurrentUserOwner,
                                createDefaultRule(),
                                mResolvedTimezone
                        )
                        .addTemporaryItem(
                                false,
                                isCurrentUserOwner,
                                DateTime.now().withTime(8, 0, 0, 0).withZone(DateTimeZone.UTC).let {
                                    Rule.create(it, it.plus(Period.weeks(1)))
                                },
                                mResolvedTimezone
                        )
                        .setSaveEnabled(isSaveEnabled)
                        .build()
            }
        }

        // The first core data pairs the schedule loaded from the lock, which stays fixed as the
        // save baseline, with the editable state.
        return LockAccessScheduleCoreData(
                currentUser,
                profileUser,
                lock,
                initSchedule,
                state
        )
    }

    fun getCoreDataObservable(): LiveData<LockAccessScheduleCoreData> {
        return coreDataLiveData
    }

    fun getErrorObservable(): LiveData<ViewModelException> {
        return errorLiveData
    }

    /**
     * The cast holds because LockAccessScheduleCoreData implements ListContainer; the recycler and
     * the core-data observers watch the same object.
     */
    override fun getRecyclerDataObservable(): LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>>> {
        return coreDataLiveData as LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>>>
    }

    fun getResolvedTimezone(): DateTimeZone {
        return mResolvedTimezone
    }

    fun getSaveResultObservable(): LiveData<ViewModelResult<Unit>> {
        return saveResultLiveData
    }

    /**
     * Snapshot of the screen. initAccessSchedule stays fixed across restaging, while state is
     * replaced each time a schedule is staged.
     */
    data class LockAccessScheduleCoreData(
            val currentUser: User,
            val profileUser: User,
            val lock: Lock,
            val initAccessSchedule: LockAccessSchedule,
            val state: LockAccessScheduleState
    ) : BaseRecyclerFragment.ListContainer<ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>> {
        /**
         * The recycler list is always the state's models, so the row order comes from the order of
         * the builder's add calls.
         */
        override val list: List<ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>>
            get() = this.state.models
    }

    /**
     * Rebuilds the three rows around the newly staged schedule. The matching row is selected and
     * takes the new rule, and the other two keep the rules passed in, so a user can switch rows
     * without losing edits. The profile user, lock and init schedule carry over.
     */
    private fun buildCoreData(currentUser: User,
                              profileUser: User, lock: Lock,
                              initSchedule: LockAccessSchedule, isSaveEnabled: Boolean,
                              oldRecurringRule: Rule, oldTemporaryRule: Rule,
                              newLockAccessSchedule: LockAccessSchedule
    ): LockAccessScheduleCoreData {
        val isCurrentUserOwner = lock.hasOwner(currentUser);
        // The when is exhaustive over the three schedule kinds, so a new kind must be added here
        // before it can be staged.
        val state: LockAccessScheduleState = when (newLockAccessSchedule) {

            LockAccessSchedule.Always -> LockAccessScheduleState.Builder()
                    .addAlwaysItem(true, isCurrentUserOwner)
                    .addRecurringItem(false, isCurrentUserOwner, oldRecurringRule, mResolvedTimezone)
                    .addTemporaryItem(false, isCurrentUserOwner, oldTemporaryRule, mResolvedTimezone)
                    .setSaveEnabled(isSaveEnabled)
                    .build()

            is LockAccessSchedule.Recurring -> LockAccessScheduleState.Builder()
                    .addAlwaysItem(false, isCurrentUserOwner)
                    .addRecurringItem(
                            true,
                            isCurrentUserOwner,
                            newLockAccessSchedule.rule,
                            mResolvedTimezone
                    )
                    .addTemporaryItem(false, isCurrentUserOwner, oldTemporaryRule, mResolvedTimezone)
                    .setSaveEnabled(isSaveEnabled)
                    .build()

            is LockAccessSchedule.Temporary -> LockAccessScheduleState.Builder()
                    .addAlwaysItem(false, isCurrentUserOwner)
                    .addRecurringItem(false, isCurrentUserOwner, oldRecurringRule, mResolvedTimezone)
                    .addTemporaryItem(
                            true,
                            isCurrentUserOwner,
                            newLockAccessSchedule.rule,
                            mResolvedTimezone
                    )
                    .setSaveEnabled(isSaveEnabled)
                    .build()
        }

        return LockAccessScheduleCoreData(currentUser, profileUser, lock, initSchedule, state)
    }

    /**
     * Reads the latest value set on the LiveData; a postValue still pending from a worker
     * coroutine is not seen yet.
     */
    fun getCoreData() = coreDataLiveData.value

    /**
     * Restages on the worker dispatcher and posts the result. A schedule equal to the one already
     * selected is ignored, so reselecting the same row does not rebuild the list.
     */
    private fun stageSchedule(schedule: LockAccessSchedule) {
        viewModelScope.launch(context = mWorkerDispatcher) {
            val oldCoreData = getCoreData()
            if (oldCoreData == null) {
                logger.error("Cannot stage new access schedule, core data is null")
            } else if (schedule == oldCoreData.state.currentSelectedSchedule) {
                logger.info("$schedule already selected")
            } else {
                val regenCoreData = updateCoreData(oldCoreData.currentUser, oldCoreData.profileUser, oldCoreData.lock, schedule)
                coreDataLiveData.postValue(regenCoreData)
            }
        }
    }

    /**
     * Runs once when the owner scope ends. It closes the lock connection whatever its state and
     * re-enables the background sync that init turned off.
     */
    override fun onCleared() {
        // Regardless of whatever the connection state is, we want to forcibly disconnect
        lockConnection.shutdownNow()
        BackgroundSyncTask.setEnabled(true)
        super.onCleared()
    }

    /**
     * Sends clicks and modifications to their handlers and wraps the code and payload in a new
     * LiveData that already holds the value, so an observer gets it at once.
     */
    override fun onUserAction(item: ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>, userAction: UserAction<LockAccessScheduleItemIdentifier>): LiveData<Pair<Int, Any?>> {
        val resultPair = when (userAction) {
            is UserAction.Click -> {
                handleClickAction(userAction, item)
            }
            is UserAction.Modification<LockAccessScheduleItemIdentifier, *> -> {
                handleModificationAction(userAction, item)
            }
        }

        return MutableLiveData<Pair<Int, Any?>>(resultPair)
    }


    /**
     * Must be called on the main thread, since the Processing marker and early failure are set
     * with value. Later results are posted from the worker.
     */
    fun save() {
        // Do not do anything if a save result is currently being processed
        if (saveResultLiveData.value is ViewModelResult.Processing) {
            logger.info("user want to save, but it working now")
            return
        }

        saveResultLiveData.value = ViewModelResult.Processing.Factory.forEvent(0.0f)

        val coreData = getCoreData()
        if (coreData == null) {
            logger.error("Cannot save, core data is null")
            saveResultLiveData.value = ViewModelResult.Failure(ViewModelException(OperationType.EVENT))
        } else {
            viewModelScope.launch(context = mWorkerDispatcher) {

                val initSchedule = coreData.initAccessSchedule
                val newSchedule = coreData.state.currentSelectedSchedule

                // An unchanged schedule reports success without any network call or lock
                // connection.
                if (LockAccessSchedule.isLockAccessScheduleSame(initSchedule, newSchedule)) {
                    logger.debug("user click save ,but the schedule is same, no need do any save logic")
                    saveResultLiveData.postValue(ViewModelResult.Success.Factory.forEvent(Unit))

                } else {
                    logger.debug("user click save, schedule no same need do save logic")
                    // Always has no rule, so null stands for unrestricted access in both old and
                    // new positions.
                    val oldRule: Rule? = when(initSchedule) {
                        LockAccessSchedule.Always -> null
                        is LockAccessSchedule.Recurring -> initSchedule.rule
                        is LockAccessSchedule.Temporary -> initSchedule.rule
                    }

                    val newRule: Rule? = when(newSchedule) {
                        LockAccessSchedule.Always -> null
                        is LockAccessSchedule.Recurring -> newSchedule.rule
                        is LockAccessSchedule.Temporary -> newSchedule.rule
                    }


                    // When the profile user has no access to this lock the change goes through
                    // updateUserCredentialsSchedule, otherwise through updateGuestSchedule; both
                    // get the old and new rules.
                    val result: AuResult<Unit> =
                            if (!coreData.profileUser.hasAccessToLock(coreData.lock)) {
                                mAccessSaveManager.updateUserCredentialsSchedule(coreData.lock, coreData.profileUser, oldRule, newRule)
                            } else {
                                mAccessSaveManager.updateGuestSchedule(coreData.lock, coreData.profileUser, oldRule, newRule)
                            }

                    if (result is AuResult.Success) {
                        try {
                            // The house resync only refreshes local data. If it fails the error is
                            // logged and the save is still reported as a success, since the
                            // schedule change itself went through.
                            DatabaseSyncProxy.performHouseSync(Luna.getApp().applicationContext, coreData.lock.houseID).await()
                        } catch (e: Exception) {
                            logger.error("refresh the house info with ${coreData.lock.id} error")
                            e.printStackTrace()
                        }
                        saveResultLiveData.postValue(ViewModelResult.Success.Factory.forEvent(Unit))
                    } else if (result is AuResult.Failure) {
                        // Only the message is logged; the view gets a bare EVENT failure with no
                        // details.
                        logger.error("save fail,with error : ${result.error.message}")
                        saveResultLiveData.postValue(
                                ViewModelResult.Failure(
                                        ViewModelException(
                                                OperationType.EVENT
                                        )
                                )
                        )
                    }
                }
            }
        }
    }
}
