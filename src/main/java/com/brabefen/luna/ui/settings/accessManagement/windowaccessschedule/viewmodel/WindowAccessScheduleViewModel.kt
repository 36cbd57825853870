/*
 * Drives a screen that edits one profile user's access schedule for one window system: Always,
 * Recurring (weekdays plus a daily time span) or Temporary (a start and an end). On construction a
 * coroutine on the injected IO dispatcher loads the system, its house, the profile user and the
 * signed-in user, then posts a core-data snapshot to a LiveData that also feeds the recycler list.
 * Clicks and edits reach onUserAction, which either asks the UI for a picker or stages a new
 * schedule by rebuilding the snapshot. Each rebuild keeps the schedule loaded at start, so
 * checkAccessSchedule and save can compare it with the current selection. save then adds or
 * updates the guest schedule through WAAccessSaveManager and resyncs the house.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import biweekly.util.DayOfWeek

import com.brabefen.luna.Luna
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.orchestra.util.recycler.BaseRecyclerFragment
import com.brabefen.luna.orchestra.util.recycler.UserAction
import com.brabefen.luna.orchestra.util.recycler.UserActionObserver
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.util.IRecyclerDataObservable
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.accessManagement.WAAccessSaveManager
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WaAccessScheduleDate
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WaAccessScheduleTime
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessSchedule
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessScheduleListItemData
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository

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
 * The assisted factory supplies the profile user id and the window system id; Hilt injects
 * everything else. The class is both the data source for the recycler and the observer of its user
 * actions.
 */
@HiltViewModel(assistedFactory = WindowAccessScheduleViewModelFactory::class)
class WindowAccessScheduleViewModel @AssistedInject constructor(
    @Assisted("mProfileUserId") private val mProfileUserId: String,
    @Assisted("mSystemId") private val mSystemId: String,
    private val mHouseRepository: HouseRepository,
    private val mWindowSystemRepository: WindowActuatorSystemRepository,
    private val mBrabeFenAPIClient: BrabeFenAPIClientWrapper,
    @IODispatcher private val mWorkerDispatcher: CoroutineDispatcher,
) : ViewModel(), IRecyclerDataObservable<BaseRecyclerFragment.ListContainer<ListItemModel<WindowAccessScheduleItemIdentifier, out WindowAccessScheduleListItemData>>>, UserActionObserver<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData> {
    /**
     * The ACTION_* codes are negative so they never clash with the 0 (state staged or changed) and
     * 1 (nothing done) results returned from onUserAction.
     */
    companion object {
        private val logger = LoggerFactory.getLogger(WindowAccessScheduleViewModel::class.java.simpleName)
        const val ACTION_REQUEST_TIME = -1
        const val ACTION_REQUEST_DATE = -2
        const val ACTION_REQUEST_REFRESH = -3

        /**
         * Maps ISO weekday numbers, as returned by Joda's LocalDate.dayOfWeek (1 = Monday … 7 =
         * Sunday), onto the recurrence library's enum. For example, 3 gives WEDNESDAY. Any value
         * outside 1..7 also gives SUNDAY.
         */
        fun Int.toDayOfWeek(): DayOfWeek {
            return when (this) {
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
     * Immutable snapshot of everything the screen shows. initAccessSchedule is the schedule as
     * loaded and is carried unchanged through every rebuild. state holds the list models and the
     * currently selected schedule.
     */
    data class WindowAccessScheduleCoreData(
        val currentUser: User,
        val profileUser: User,
        val windowSystem: WindowActuatorSystem,
        val initAccessSchedule: WindowAccessSchedule,
        val state: WindowAccessScheduleState
    ) : BaseRecyclerFragment.ListContainer<ListItemModel<WindowAccessScheduleItemIdentifier, out WindowAccessScheduleListItemData>> {
        /**
         * The recycler's list is simply the models built into state, so replacing the snapshot in
         * coreDataLiveData replaces the whole list.
         */
        override val list: List<ListItemModel<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>>
            get() = state.models
    }

    /**
     * Single source of truth for the screen; getCoreDataObservable and getRecyclerDataObservable
     * both return this same object. It stays empty if initialization fails.
     */
    private val coreDataLiveData = MutableLiveData<WindowAccessScheduleCoreData>()
    /**
     * Receives only initialization failures, one per failed loading step.
     */
    private val errorLiveData: MutableLiveData<ViewModelException> = MutableLiveData<ViewModelException>()
    /**
     * Holds Processing while a save runs; save() returns early while that value is present.
     */
    private val saveResultLiveData: MutableLiveData<ViewModelResult<Unit>> = MutableLiveData<ViewModelResult<Unit>>()

    /**
     * Both lateinit fields are assigned only by the init coroutine, just before the first snapshot
     * is posted. Reading them earlier throws UninitializedPropertyAccessException. That includes
     * createDefaultRule and getResolvedTimezone.
     */
    private lateinit var mResolvedTimezone: DateTimeZone
    private lateinit var mAccessSaveManager: WAAccessSaveManager

    /**
     * Loads in a fixed order: window system, then its house, then the profile user, then the
     * signed-in user. Each step depends on the one before, and the first failure posts an error
     * and ends the coroutine. postValue is used because this runs off the main thread.
     */
    init {
        viewModelScope.launch(mWorkerDispatcher) {
            val system = try {
                // The Rx result is awaited with kotlinx-coroutines-rx2, so a failed sync surfaces
                // as an exception in the catch below.
                val systemObservable = mWindowSystemRepository.updateWindowSystemInfo(mSystemId)
                systemObservable.await()
            } catch (e: Exception) {
                errorLiveData.postValue(ViewModelException(OperationType.INITIALIZATION, "Can't sync the window system for id $mSystemId"))
                return@launch
            }
            // The house is read from the local database using the id carried by the freshly synced
            // system.
            val house = mHouseRepository.houseFromDB(system.houseId)
            if (house == null) {
                errorLiveData.postValue(ViewModelException(OperationType.INITIALIZATION, "Cannot find the house ${system.houseName}(${system.houseId}) associated with window system ${system.name}($mSystemId)"))
                return@launch
            }
            // now we check the profile user is existed or not
            val profileUser = house.allUsers[mProfileUserId] ?: User.getFromDB(mProfileUserId)
            if (profileUser == null) {
                errorLiveData.postValue(ViewModelException(OperationType.INITIALIZATION, "Cannot find the profile user $mProfileUserId"))
                return@launch
            }


            // now we check the current user is login or not
            val currentUser = User.currentUser()
            if (currentUser == null) {
                errorLiveData.postValue(ViewModelException(OperationType.INITIALIZATION, "Could not retrieve the current user. Is someone signed-in?"))
                return@launch
            }

            // These are set before the snapshot is posted, so any observer reacting to the first
            // core data finds the timezone and save manager ready. buildCoreData sees no previous
            // value here, so it takes the createInitialCoreData path.
            mResolvedTimezone = system.timezone
            mAccessSaveManager = WAAccessSaveManager(mBrabeFenAPIClient)

            coreDataLiveData.postValue(
                buildCoreData(currentUser, profileUser, system)
            )
        }
    }

    /**
     * Builds a recurring rule from 08:00 to 20:00 today, taken in the device's default zone and
     * then expressed in UTC as the same instant. It recurs only on today's weekday: run on a
     * Friday, the recurrence set is {FRIDAY}. The system's timezone is attached to the rule.
     */
    private fun createDefaultRule(): Rule {
        val startTime = DateTime.now().withTime(8, 0, 0, 0).withZone(DateTimeZone.UTC)
        val endTime = DateTime.now().withTime(20, 0, 0, 0).withZone(DateTimeZone.UTC)
        val recurrenceDays: Set<DayOfWeek> = setOf(LocalDate.now().dayOfWeek.toDayOfWeek())
        val rule: Rule = Rule.create(startTime, endTime, recurrenceDays, mResolvedTimezone)
        return rule
    }

    /**
     * With a previous snapshot, this keeps its initial schedule and its save flag, plus the rules
     * shown on its recurring and temporary items, then rebuilds around the new schedule. That path
     * throws if either item is missing or if newWindowAccessSchedule is null. Without a previous
     * snapshot, newWindowAccessSchedule is ignored and the initial state is built from the stored
     * rule.
     */
    fun buildCoreData(currentUser: User,
                      profileUser: User,
                      windowSystem: WindowActuatorSystem,
                      newWindowAccessSchedule: WindowAccessSchedule? = null
                      ): WindowAccessScheduleCoreData {
        val oldCoreData: WindowAccessScheduleCoreData? = coreDataLiveData.value
        return if (oldCoreData != null) {
            logger.debug("oldCoreData!!.initSchedule ${oldCoreData!!.initAccessSchedule}")
            rebuildCoreData(currentUser,
                profileUser,
                windowSystem,
                oldCoreData.initAccessSchedule,
                oldCoreData.state.isSaveEnabled,
                (oldCoreData.state.models.firstOrNull { it.identifier==WindowAccessScheduleItemIdentifier.ID_RECURRING }!!.data.accessSchedule as WindowAccessSchedule.Recurring).rule,
                (oldCoreData.state.models.firstOrNull { it.identifier==WindowAccessScheduleItemIdentifier.ID_TEMPORARY }!!.data.accessSchedule as WindowAccessSchedule.Temporary).rule,
                newWindowAccessSchedule ?: throw NullPointerException("new Access Schedule must not be null at this point")
            )
        } else createInitialCoreData(
            currentUser,
            profileUser,
            windowSystem
        )
    }

    /**
     * Returns a new LiveData that already holds the answer. The answer is true when the selected
     * schedule differs from the one loaded at start, and false when no snapshot exists yet.
     */
    fun checkAccessSchedule(): LiveData<Boolean> {
        val isChanged = MutableLiveData<Boolean>()
        val coreData: WindowAccessScheduleCoreData? = getCoreData()
        if (coreData != null) {
            isChanged.setValue(!WindowAccessSchedule.isWindowAccessScheduleSame(coreData!!.initAccessSchedule, coreData!!.state.currentSelectedSchedule))
        } else {
            logger.error("Cannot check access schedule, core data is null, assert not changed")
            isChanged.setValue(false)
        }
        return isChanged
    }

    /**
     * Builds the first state from the profile user's stored rule for this system. Exactly one of
     * the three items is marked selected: the one matching the loaded schedule. The other two get
     * default rules, so they have something to show when picked.
     */
    fun createInitialCoreData(
        currentUser: User,
        profileUser: User,
        windowSystem: WindowActuatorSystem
    ): WindowAccessScheduleCoreData {
        // Saving is disabled when the profile being viewed is the signed-in user. Otherwise saving
        // is allowed only if the signed-in user owns the window system. isOwner is also passed to
        // every item.
        val isCurrentUser = currentUser.userID.equals(profileUser.userID)
        val isOwner = windowSystem.hasOwner(currentUser)

        val isEnabled = if (isCurrentUser) {
            false
        } else {
            isOwner
        }
        val defaultRule = createDefaultRule()

        // The default temporary span starts today at 08:00 (default zone, converted to UTC) and
        // ends exactly one week later at the same instant of day.
        val defaultTempStartTime = DateTime.now().withTime(8, 0, 0, 0).withZone(DateTimeZone.UTC)
        val defaultTempRule =
            Rule.create(defaultTempStartTime, defaultTempStartTime.plus(Period.weeks(1)))

        // A missing rule is treated the same as an ALWAYS rule: the Always item is selected and
        // both others get defaults.
        val rule = GuestManagementUtils.getCurrentUserRuleForWindowSystem(profileUser, windowSystem)
        val state : WindowAccessScheduleState
        val schedule : WindowAccessSchedule

        // The when below assigns schedule and state in every branch, which lets the vals be
        // declared without initial values.
        if( rule == null){
            schedule = WindowAccessSchedule.Always

            state= WindowAccessScheduleState.Builder()
                .addAlwaysItem(true, isOwner)
                .addRecurringItem(false, isOwner, defaultRule, mResolvedTimezone)
                .addTemporaryItem(false, isOwner, defaultTempRule,mResolvedTimezone)
                .setSaveEnabled(isEnabled)
                .build()

        }
        else{
            when(rule!!.type){
                Rule.Type.ALWAYS->{
                    schedule = WindowAccessSchedule.Always
                    state = WindowAccessScheduleState.Builder()
                        .addAlwaysItem(true, isOwner)
                        .addRecurringItem(false, isOwner, defaultRule,mResolvedTimezone)
                        .addTemporaryItem(false, isOwner, defaultTempRule,mResolvedTimezone)
                        .setSaveEnabled(isEnabled)
                        .build()
                }
                // The schedule keeps the loaded rule for later comparison. The list item gets a
                // rule created from that rule's start, end, days and timezone.
                Rule.Type.RECURRING->{
                    schedule = WindowAccessSchedule.Recurring(rule,mResolvedTimezone)
                    val updateRecurringRule = Rule.create(rule.startTime, rule.endTime,rule.recurrenceDays,rule.timezone)
                    state = WindowAccessScheduleState.Builder()
                        .addAlwaysItem(false, isOwner)
                        .addRecurringItem(true, isOwner, updateRecurringRule, mResolvedTimezone)
                        .addTemporaryItem(false, isOwner, defaultTempRule,mResolvedTimezone)
                        .setSaveEnabled(isEnabled)
                        .build()
                }
                // For temporary access only the start and end are passed to Rule.create; no
                // recurrence days or timezone are given.
                Rule.Type.TEMPORARY->{
                    schedule = WindowAccessSchedule.Temporary(rule,mResolvedTimezone)
                    val updateTempRule = Rule.create(rule.startTime,rule.endTime)
                    state = WindowAccessScheduleState.Builder()
                        .addAlwaysItem(false, isOwner)
                        .addRecurringItem(false, isOwner, defaultRule, mResolvedTimezone)
                        .addTemporaryItem(true, isOwner, updateTempRule, mResolvedTimezone)
                        .setSaveEnabled(isEnabled)
                        .build()
                }
            }

        }
        return WindowAccessScheduleCoreData(currentUser, profileUser, windowSystem, schedule, state)
    }

    /**
     * The item matching the new schedule is selected and shows that schedule's rule. The other two
     * keep the rules they showed before, so edits made under one option survive switching away and
     * back. initSchedule and isSaveEnabled pass through unchanged.
     */
    fun rebuildCoreData(
        currentUser: User,
        profileUser: User,
        windowSystem: WindowActuatorSystem,
        initSchedule: WindowAccessSchedule,
        isSaveEnabled: Boolean,
        oldRecurringRule: Rule,
        oldTemporaryRule: Rule,
        newWindowAccessSchedule: WindowAccessSchedule
    ): WindowAccessScheduleCoreData {
        // Ownership is recomputed on every rebuild, while the save flag is carried over from the
        // previous state.
        val isOwner = windowSystem.hasOwner(currentUser)

        var state: WindowAccessScheduleState

        state = when (newWindowAccessSchedule) {
            // Always is matched by equality rather than by type, while the two rule-carrying
            // schedules are matched with is checks.
            WindowAccessSchedule.Always -> {
                WindowAccessScheduleState.Builder()
                    .addAlwaysItem(true, isOwner)
                    .addRecurringItem(
                        false,
                        isOwner,
                        oldRecurringRule,
                        mResolvedTimezone
                    )
                    .addTemporaryItem(
                        false,
                        isOwner,
                        oldTemporaryRule,
                        mResolvedTimezone
                    )
                    .setSaveEnabled(isSaveEnabled)
                    .build()
            }
            is WindowAccessSchedule.Recurring -> {
                WindowAccessScheduleState.Builder()
                    .addAlwaysItem(false, isOwner)
                    .addRecurringItem(true,
                        isOwner,
                        newWindowAccessSchedule.rule,
                        mResolvedTimezone
                    )
                    .addTemporaryItem(
                        false,
                        isOwner,
                        oldTemporaryRule,
                        mResolvedTimezone
                    )
                    .setSaveEnabled(isSaveEnabled)
                    .build()
            }
            is WindowAccessSchedule.Temporary -> {
                WindowAccessScheduleState.Builder()
                    .addAlwaysItem(false, isOwner)
                    .addRecurringItem(
                        false,
                        isOwner,
                        oldRecurringRule,
                        mResolvedTimezone
                    )
                    .addTemporaryItem(true,
                        isOwner,
                        newWindowAccessSchedule.rule,
                        mResolvedTimezone
                    )
                    .setSaveEnabled(isSaveEnabled)
                    .build()
            }

        }
        return WindowAccessScheduleCoreData(currentUser, profileUser, windowSystem, initSchedule, state)
    }


    fun getCoreData() :  WindowAccessScheduleCoreData? {
        return coreDataLiveData.value
    }

    fun getCoreDataObservable(): LiveData<WindowAccessScheduleCoreData> {
        return coreDataLiveData
    }

    fun getErrorObservable(): LiveData<ViewModelException> {
        return errorLiveData
    }

    /**
     * Exposes the same LiveData under the list-container type that WindowAccessScheduleCoreData
     * implements, which is what the recycler fragment observes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getRecyclerDataObservable(): LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<WindowAccessScheduleItemIdentifier, out WindowAccessScheduleListItemData>>> {
        return coreDataLiveData as LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<WindowAccessScheduleItemIdentifier, out WindowAccessScheduleListItemData>>>
    }

    /**
     * Valid only after initialization has posted core data, since the field is lateinit.
     */
    fun getResolvedTimezone(): DateTimeZone {
        return mResolvedTimezone
    }

    fun getSaveResultObservable(): LiveData<ViewModelResult<Unit>> {
        return saveResultLiveData
    }

    /**
     * Does nothing when the requested schedule equals the current selection. Otherwise it replaces
     * the snapshot with setValue, so it must be called on the main thread. All action handlers
     * below route selection and time changes through here.
     */
    fun stageSchedule(windowAccessLevel: WindowAccessSchedule) {
        val coreData: WindowAccessScheduleCoreData? = getCoreData()
        if (coreData != null) {
            if (windowAccessLevel == coreData!!.state.currentSelectedSchedule) {
                logger.info("$windowAccessLevel already selected")
                return
            }
            coreDataLiveData.setValue(
                buildCoreData(
                    coreData!!.currentUser,
                    coreData!!.profileUser,
                    coreData!!.windowSystem,
                    windowAccessLevel
                )
            )
        } else {
            logger.error("Cannot stage new access schedule, core data is null")
        }
    }

    /**
     * The handler's result is computed immediately and wrapped in a LiveData that already holds
     * it. The first element is 0, 1 or one of the ACTION_* codes. The second carries either the
     * picker request or the list index to refresh.
     */
    override fun onUserAction(
        item: ListItemModel<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>,
        userAction: UserAction<WindowAccessScheduleItemIdentifier>
    ): LiveData<Pair<Int, Any?>> {
        val liveData = MutableLiveData<Pair<Int, Any?>>(
            when (userAction) {
                is UserAction.Click<*> -> handleClickAction(userAction as UserAction.Click<WindowAccessScheduleItemIdentifier>, item as ListItemModel<WindowAccessScheduleItemIdentifier,WindowAccessScheduleListItemData>?)
                is UserAction.Modification<*, *> -> handleModificationAction(userAction as UserAction.Modification<WindowAccessScheduleItemIdentifier, Any>, item as ListItemModel<WindowAccessScheduleItemIdentifier,WindowAccessScheduleListItemData>?)
            }
        )

        return liveData
    }

    /**
     * A click on a time or date field of the recurring or temporary item returns a picker request
     * holding that field and the item, without touching state. Any other click, including one on
     * the Always item, is treated as choosing that item. For example, tapping the temporary item's
     * date field returns (ACTION_REQUEST_DATE, (field, item)).
     */
    private fun handleClickAction(action: UserAction.Click<WindowAccessScheduleItemIdentifier>,
                                  item: ListItemModel<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>?): Pair<Int, Any?> {
        val secondaryId = action.secondaryId
        var result: Pair<Int, Any?>
        when(action.id){
            WindowAccessScheduleItemIdentifier.ID_RECURRING->{
                if (secondaryId is WaAccessScheduleTime) {
                    result = Pair(ACTION_REQUEST_TIME, Pair(secondaryId, item))
                    return result
                }
            }
            WindowAccessScheduleItemIdentifier.ID_TEMPORARY ->{
                if (secondaryId is WaAccessScheduleTime) {
                    result = Pair(ACTION_REQUEST_TIME, Pair(secondaryId, item))
                    return result
                } else if (secondaryId is WaAccessScheduleDate) {
                    result = Pair(ACTION_REQUEST_DATE, Pair(secondaryId, item))
                    return result
                }
            }
            WindowAccessScheduleItemIdentifier.ID_ALWAYS -> {}
        }

        // Choosing an unselected item stages the schedule stored on it and returns 0. Choosing the
        // already selected item returns 1.
        if (!item!!.data!!.attributes.isSelected) {
            stageSchedule(item!!.data!!.accessSchedule)
            result = Pair(0, Unit)
        } else {
            result = Pair(1, Unit)
        }
        return result
    }

    /**
     * The branch is chosen by the item's identifier. Within an item, the secondary id says which
     * field changed.
     */
    private fun handleModificationAction(action: UserAction.Modification<WindowAccessScheduleItemIdentifier, Any>,
                                         item: ListItemModel<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>?): Pair<Int, Any?> {
        var result: Pair<Int, Any?>
        when(item!!.identifier!!) {
            WindowAccessScheduleItemIdentifier.ID_ALWAYS -> {
                logger.error("Always item not not modifiable")
                result = Pair(1, Unit)
            }
            WindowAccessScheduleItemIdentifier.ID_RECURRING -> {
                // Toggling a weekday changes the recurrence set of the rule held by the list item
                // in place. It is not passed through stageSchedule, so no new snapshot is posted
                // for a day toggle.
                val recurringAccessSchedule = item!!.data.accessSchedule as WindowAccessSchedule.Recurring
                val id = action.secondaryId
                if (id is DayOfWeek) {
                    val (dayOfWeek, value) = action.newValue as Pair<DayOfWeek, Boolean>
                    val recurrenceDays = recurringAccessSchedule.rule.recurrenceDays
                    if (value) {
                        recurrenceDays.add(dayOfWeek)
                        result = Pair(0, Unit)
                    } else if (!value) {
                        // At least one weekday must stay set. For example, with only {MONDAY} set,
                        // unchecking Monday is refused and a refresh is requested instead of a
                        // removal.
                        if (recurrenceDays.size > 1) {
                            recurrenceDays.remove(dayOfWeek)
                            result = Pair(0, Unit)
                        } else {
                            // the last remaining day cannot be removed, ask the list to refresh the item instead
                            val existingModels = getCoreData()?.list
                            // Both an empty snapshot and an item not found in the list give -1,
                            // which turns into the plain "nothing done" result.
                            val oldItemIndex = existingModels?.indexOfFirst { it.identifier == item!!.identifier } ?: -1
                            if (oldItemIndex != -1) {
                                result = Pair(ACTION_REQUEST_REFRESH, oldItemIndex)
                            } else {
                                result = Pair(1, Unit)
                            }
                        }
                    } else {
                        throw NoWhenBranchMatchedException()
                    }
                } else if (id is WaAccessScheduleTime) {
                    // Time edits keep the start before the end by comparing full instants. For
                    // example, with a rule of 08:00–20:00, setting the start to 21:00 moves the
                    // end to 22:00. With a start of 08:00, setting the end to 07:00 gives 09:00.
                    val newTime = action.newValue as DateTime
                    val rule = recurringAccessSchedule.rule
                    when(id) {
                        WaAccessScheduleTime.START_TIME -> {
                            val newEndTime =
                                if ( newTime >= rule.endTime) newTime.plusHours(1) else rule.endTime
                            // A new rule is created with a mutable copy of the current days and
                            // the rule's own timezone, then staged as the new recurring selection.
                            val updatedRule =
                                Rule.create(newTime, newEndTime, rule.recurrenceDays.toMutableSet(), rule.timezone)
                            stageSchedule(WindowAccessSchedule.Recurring(updatedRule, mResolvedTimezone))
                        }
                        WaAccessScheduleTime.END_TIME -> {
                            val newEndTime: DateTime =
                                if (rule.startTime >= newTime) rule.startTime.plusHours(1) else newTime
                            val updatedRule =
                                Rule.create(rule.startTime, newEndTime, rule.recurrenceDays.toMutableSet(), rule.timezone)
                            stageSchedule(WindowAccessSchedule.Recurring(updatedRule, mResolvedTimezone))
                        }
                    }
                    result = Pair(0, Unit)
                } else {
                    logger.error("Unhandled modification operation to recurring access schedule")
                    result = Pair(1, Unit)
                }
            }
            WindowAccessScheduleItemIdentifier.ID_TEMPORARY -> {
                // The new value is cast to DateTime before the field type is checked. Time and
                // date fields share the same clamp: the end is always at least one hour after the
                // start.
                val temporaryAccessSchedule = item!!.data.accessSchedule as WindowAccessSchedule.Temporary
                val id = action.secondaryId
                val newDateTime = action.newValue as DateTime
                val rule = temporaryAccessSchedule.rule
                when (id){
                    is WaAccessScheduleTime ->{
                        when(id as WaAccessScheduleTime){
                            WaAccessScheduleTime.START_TIME -> {
                                val newEndTime: DateTime =
                                    if (newDateTime >= rule.endTime) newDateTime.plusHours(1) else rule.endTime
                                // Temporary rules are rebuilt from start and end alone, matching
                                // how createInitialCoreData builds them.
                                val updatedRule = Rule.create(newDateTime, newEndTime)
                                stageSchedule(WindowAccessSchedule.Temporary(updatedRule, mResolvedTimezone))
                                return Pair(0, Unit)
                            }
                            WaAccessScheduleTime.END_TIME -> {
                                val newEndTime: DateTime =
                                    if (rule.startTime >= newDateTime) rule.startTime.plusHours(1) else newDateTime
                                val updatedRule = Rule.create(rule.startTime, newEndTime)
                                stageSchedule(WindowAccessSchedule.Temporary(updatedRule, mResolvedTimezone))
                                return Pair(0, Unit)
                            }
                        }
                    }
                    is WaAccessScheduleDate ->{
                        when(id as WaAccessScheduleDate){
                            // Date edits use the same rule as time edits. Moving the start to or
                            // past the current end pushes the end to one hour after the new start.
                            WaAccessScheduleDate.START_DATE -> {
                                val newEndTime =
                                    if (newDateTime >= rule.endTime) newDateTime.plusHours(1) else rule.endTime
                                val updatedRule =
                                    Rule.create(newDateTime, newEndTime)
                                stageSchedule(WindowAccessSchedule.Temporary(updatedRule, mResolvedTimezone))
                                return Pair(0, Unit)
                            }
                            WaAccessScheduleDate.END_DATE -> {
                                val newEndTime =
                                    if (rule.startTime >= newDateTime) rule.startTime.plusHours(1) else newDateTime
                                val updatedRule =
                                    Rule.create(rule.startTime, newEndTime)
                                stageSchedule(WindowAccessSchedule.Temporary(updatedRule, mResolvedTimezone))
                                return Pair(0, Unit)
                            }
                        }
                    }


                }

                // Reached only when the secondary id is neither a time nor a date field, because
                // every handled branch above returns early.
                logger.error("Unhandled modification operation to temporary access schedule")
                result = Pair(1, Unit)


            }
        }

        return result
    }

    /**
     * Call on the main thread, since it uses setValue before launching. The snapshot is read once,
     * so edits made after this call do not affect the running save.
     */
    fun save() {
        val saveResult: ViewModelResult<Unit>? = saveResultLiveData.getValue()
        if (saveResult is ViewModelResult.Processing) {
            logger.info("user want to save, but it working now")
            return
        }

        saveResultLiveData.setValue(ViewModelResult.Processing.forEvent(0f))
        val currentCoreData: WindowAccessScheduleCoreData? = getCoreData()
        if (currentCoreData != null) {
            viewModelScope.launch(mWorkerDispatcher) {
                val initSchedule: WindowAccessSchedule = currentCoreData.initAccessSchedule
                val currentSelectedSchedule: WindowAccessSchedule = currentCoreData.state.currentSelectedSchedule
                // An unchanged selection reports Success without any network call.
                if (WindowAccessSchedule.isWindowAccessScheduleSame(initSchedule, currentSelectedSchedule)) {
                    logger.debug("user click save ,but the schedule is same, no need do any save logic")
                    saveResultLiveData.postValue(ViewModelResult.Success.forEvent(Unit))
                    return@launch
                }
                logger.debug("user click save, schedule no same need do save logic")
                // Always is sent as a null rule. Recurring and Temporary send the rule they carry.
                val windowAccessRule = when(currentSelectedSchedule){
                    is WindowAccessSchedule.Always -> null
                    is WindowAccessSchedule.Recurring -> currentSelectedSchedule.rule
                    is WindowAccessSchedule.Temporary -> currentSelectedSchedule.rule
                }
                // A profile user with no access to this system yet gets a new guest schedule,
                // which also needs the system repository. Otherwise the existing schedule is
                // updated.
                val result = if(!currentCoreData.profileUser.hasAccessToWindowSystem(currentCoreData.windowSystem)){
                    // add new access to that system
                    mAccessSaveManager.addGuestScheduleForWindowSystem(currentCoreData.windowSystem, mWindowSystemRepository,currentCoreData.profileUser,windowAccessRule)
                }else{
                    mAccessSaveManager.updateGuestScheduleForWindowSystem(currentCoreData.windowSystem, currentCoreData.profileUser,windowAccessRule)
                }

                when(result){
                    is AuResult.Success -> {
                        // After a successful save the house is resynced. A sync failure is only
                        // logged and still ends in Success, because the save itself has already
                        // gone through.
                        try {
                            val appContext = Luna.getApp().applicationContext
                            val syncHouseInfoSingle = DatabaseSyncProxy.performHouseSync(appContext, currentCoreData.windowSystem.houseId)
                            syncHouseInfoSingle.await()
                        } catch (e: Exception) {
                            (logger.error("refresh the house info with ${currentCoreData.windowSystem.id} error"))
                            e.printStackTrace()
                        }
                    }
                    is AuResult.Failure -> {
                        // A failed save posts a Failure event and skips the Success post below.
                        logger.error("save fail,with error : ${result.error.message}")
                        saveResultLiveData.postValue(ViewModelResult.Failure(ViewModelException(OperationType.EVENT)))
                        return@launch
                    }
                    else -> return@launch
                }

                saveResultLiveData.postValue(ViewModelResult.Success.forEvent(Unit))
            }
        } else {
            // With no snapshot loaded there is nothing to save, so Failure is reported at once on
            // the calling thread.
            logger.error("Cannot save, core data is null")
            saveResultLiveData.setValue(ViewModelResult.Failure(ViewModelException(OperationType.EVENT)))
        }
    }


}
