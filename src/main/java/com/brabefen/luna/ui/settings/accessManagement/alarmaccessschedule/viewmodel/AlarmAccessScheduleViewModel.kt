/*
 * Loads one profile user's alarm-hub access schedule from local storage, shows it as three options
 * (always, recurring, temporary) in a recycler list, applies the user's edits and sends a changed
 * schedule to the server. The init coroutine resolves the hub, house, profile user and current
 * user on the worker dispatcher. It then sets resolvedTimeZone and accessSaveManager and posts the
 * first core data, built from the database. Clicks and edits arrive through onUserAction, go to
 * handleClick or handleModification, and reach stageSchedule, which replaces the whole core data
 * with a state built around the new selection. save() compares that selection with the loaded
 * schedule and, on a change, adds or updates the guest schedule remotely and reports through
 * saveResult.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import biweekly.util.DayOfWeek

import com.brabefen.luna.Luna
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.orchestra.util.recycler.BaseRecyclerFragment.ListContainer
import com.brabefen.luna.orchestra.util.recycler.UserAction
import com.brabefen.luna.orchestra.util.recycler.UserActionObserver
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.util.IRecyclerDataObservable
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.ui.settings.accessManagement.AlarmHubAccessSaveManager
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.AlarmAccessScheduleListItemModel
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessSchedule
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleDate
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleListItemData
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleTime
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlin.NoWhenBranchMatchedException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.Period
import org.slf4j.LoggerFactory
import retrofit2.HttpException

/**
 * The two assisted strings come from the assisted factory and pick the profile user and hub to
 * edit. The class serves the recycler in two ways: it provides the list data and it receives the
 * list's user actions.
 */
@HiltViewModel(assistedFactory = AlarmAccessScheduleViewModelFactory::class)
class AlarmAccessScheduleViewModel @AssistedInject constructor(@Assisted("profileUserId") private val profileUserId: String,
                                                               @Assisted("alarmHubId") private val alarmHubId: String,
                                                               private val houseRepository: HouseRepository,
                                                               private val alarmRepository: AlarmRepositoryImpl,
                                                               private val brabefenAPIClient: BrabeFenAPIClientWrapper,
                                                               @IODispatcher private val workerDispatcher: CoroutineDispatcher) : ViewModel(), IRecyclerDataObservable<ListContainer<ListItemModel<AlarmAccessScheduleItemIdentifier, out AlarmAccessScheduleListItemData>>>, UserActionObserver<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData> {

    companion object {

        private val logger = LoggerFactory.getLogger(AlarmAccessScheduleViewModel::class.java.simpleName)

        /**
         * These request codes are negative so they never clash with the 0 ("staged") and 1
         * ("nothing changed") results the action handlers return. The fragment reads them to open
         * a time picker, open a date picker or redraw a row.
         */
        const val ACTION_REQUEST_TIME = -1
        const val ACTION_REQUEST_DATE = -2
        const val ACTION_REQUEST_REFRESH = -3

        /**
         * Maps Joda ISO day numbers (1 = Monday through 7 = Sunday) to biweekly's DayOfWeek. For
         * example, a LocalDate falling on a Wednesday has dayOfWeek 3 and maps to WEDNESDAY. Any
         * value outside 1 to 7 falls back to SUNDAY.
         */
        private fun Int.toDayOfWeek() = when (this) {
            DateTimeConstants.MONDAY -> {
                DayOfWeek.MONDAY
            }
            DateTimeConstants.TUESDAY -> {
                DayOfWeek.TUESDAY
            }
            DateTimeConstants.WEDNESDAY -> {
                DayOfWeek.WEDNESDAY
            }
            DateTimeConstants.THURSDAY -> {
                DayOfWeek.THURSDAY
            }
            DateTimeConstants.FRIDAY -> {
                DayOfWeek.FRIDAY
            }
            DateTimeConstants.SATURDAY -> {
                DayOfWeek.SATURDAY
            }
            DateTimeConstants.SUNDAY -> {
                DayOfWeek.SUNDAY
            }
            else -> {
                DayOfWeek.SUNDAY
            }
        }

    }

    /**
     * Holds one snapshot of the screen. initAccessSchedule is the schedule as loaded from the
     * database and is carried unchanged through every rebuild. checkAccessSchedule and save
     * compare it with state.currentSelectedSchedule to detect an edit.
     */
    data class AlarmAccessScheduleCoreData(
        val currentUser: User,
        val profileUser: User,
        val alarmHub: AlarmHub,
        val initAccessSchedule:AlarmAccessSchedule,
        val state: AlarmAccessScheduleState
    ) : ListContainer<ListItemModel<AlarmAccessScheduleItemIdentifier, out AlarmAccessScheduleListItemData>> {

        /**
         * Returning the state's models lets the same LiveData that carries the core data also feed
         * the recycler through ListContainer.
         */
        override val list: List<ListItemModel<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>>
            get() = state.models
    }

    /**
     * Receives INITIALIZATION errors from the init coroutine. When one is posted, coreData is
     * never set.
     */
    private val errorData: MutableLiveData<ViewModelException> = MutableLiveData()

    /**
     * This is the single source of screen state. It is replaced whole on every staged change,
     * never changed in place.
     */
    private val coreData = MutableLiveData<AlarmAccessScheduleCoreData>()

    /**
     * Set only after init resolves everything, from the hub's timezone or the device default.
     * Reading it earlier, for example through buildDailyRule, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resolvedTimeZone: DateTimeZone
        private set

    /**
     * Holds Processing while a save runs. save() checks for that value to ignore repeated taps.
     */
    private val saveResult: MutableLiveData<ViewModelResult<Unit>> = MutableLiveData()

    /**
     * Created at the end of a successful init. save() uses it when a schedule change needs a
     * remote call.
     */
    private lateinit var accessSaveManager: AlarmHubAccessSaveManager

    init {

        // Init from the stored alarm hub, house and users
        viewModelScope.launch(workerDispatcher) {

            // Only an exception from the database read is caught here. A null hub falls through to
            // the house lookup.
            val alarmHub = try {
                alarmRepository.getAlarmFromDb(alarmHubId)
            } catch (e: Exception) {
                errorData.postValue(
                    ViewModelException(
                        OperationType.INITIALIZATION,
                        "Can't sync the Alarm Hub for id $alarmHubId"
                    )
                )
                return@launch
            }

            val house = houseRepository.houseFromDB(alarmHub?.houseId ?: "")
            if (house == null) {
                errorData.postValue(
                    ViewModelException(
                        OperationType.INITIALIZATION,
                        "Cannot find the house (${alarmHub?.houseId ?: ""}) associated with Alarm hub ($alarmHub)"
                    )
                )
                return@launch
            }

            // The house's own user map is tried first. The user table is consulted only when the
            // profile user is not in that map.
            val compoundProfileUser = (house.allUsers[profileUserId]
                ?: User.getFromDB(profileUserId))

            if (compoundProfileUser == null) {
                errorData.postValue(
                    ViewModelException(
                        OperationType.INITIALIZATION,
                        "Cannot find the profile user $profileUserId"
                    )
                )
                return@launch
            }

            val currentUser = User.currentUser()
            if (currentUser == null) {
                errorData.postValue(
                    ViewModelException(
                        OperationType.INITIALIZATION,
                        "Could not retrieve the current user. Is someone signed-in?"
                    )
                )
                return@launch
            }

            // These fields must be set before buildCoreData. On the first load it reaches
            // buildCoreDataFromDb, which calls buildDailyRule and buildWeekRule, and both read
            // resolvedTimeZone.
            resolvedTimeZone = alarmHub?.timezoneData ?: DateTimeZone.getDefault()
            accessSaveManager = AlarmHubAccessSaveManager(brabefenAPIClient)
            // postValue is used because this runs on the worker dispatcher. coreData.value is
            // still null here, so buildCoreData takes the database path.
            coreData.postValue(
                buildCoreData(
                    currentUser,
                    compoundProfileUser,
                    alarmHub!!
                )
            )

        }

    }

    /**
     * Builds the placeholder rule for the recurring option whenever the loaded schedule is not
     * recurring. That gives the option sensible times and a day to show if the user switches to
     * it.
     */
    fun buildDailyRule():Rule
    {
        // Default recurring option: 08:00 to 20:00 today in the hub zone, repeating on today's
        // weekday. The weekday is also taken in resolvedTimeZone.
        val startDate = DateTime.now(resolvedTimeZone).withTime(8, 0, 0, 0)
        val endDate = DateTime.now(resolvedTimeZone).withTime(20, 0, 0, 0)
        val days = setOf(LocalDate.now(resolvedTimeZone).dayOfWeek.toDayOfWeek())

        return Rule.create(startDate, endDate, days, resolvedTimeZone)

    }

    /**
     * Builds the default temporary window: midnight today in the hub zone until 23:59:59 on the
     * same weekday one week later. For example, at Tuesday 10:15 the window runs from Tuesday
     * 00:00 to the next Tuesday 23:59:59.
     */
    fun buildWeekRule():Rule
    {

        val startDate = DateTime.now(resolvedTimeZone).withTime(0, 0, 0, 0)
        val endDate = startDate.plus(Period.weeks(1)).withTime(23, 59, 59, 0)
        return Rule.create(startDate, endDate)
    }


    /**
     * Chooses between two ways of building the state. With no core data yet, the state is loaded
     * from the database. Otherwise it is rebuilt around newAlarmAccessSchedule, carrying over the
     * save flag, the loaded schedule and the current rules of the recurring and temporary rows, so
     * an edit made to an option is kept when the user selects another one.
     */
    private fun buildCoreData(
        currentUser: User,
        profileUser: User,
        alarmHub: AlarmHub,
        newAlarmAccessSchedule: AlarmAccessSchedule? = null): AlarmAccessScheduleCoreData {

        val oldCoreData = coreData.value

        if (oldCoreData != null)
        {
            logger.debug( "oldCoreData!!.initSchedule ${oldCoreData.initAccessSchedule}")
            val oldSaveEnable = oldCoreData.state.isSaveEnabled
            // The casts below need both the recurring and temporary rows to be present with their
            // matching schedule types. Both state builders in this class always add all three
            // rows.
            val recurringItem = oldCoreData.state.models.firstOrNull { it.identifier == AlarmAccessScheduleItemIdentifier.ID_RECURRING }

            val oldRecurringSchedule = (recurringItem?.data?.accessSchedule as AlarmAccessSchedule.Recurring).rule
            val tempItem = oldCoreData.state.models.firstOrNull { it.identifier == AlarmAccessScheduleItemIdentifier.ID_TEMPORARY }
            val oldTempSchedule = (tempItem?.data?.accessSchedule as AlarmAccessSchedule.Temporary).rule
            val initSchedule = oldCoreData.initAccessSchedule
            // The restaging path needs a target schedule. stageSchedule, the only caller that
            // reaches this branch, always passes one.
            if (newAlarmAccessSchedule == null)
            {
                throw NullPointerException("new Access Schedule must not be null at this point")
            }
          return buildCoreDataFromSchedule(
                    currentUser,
                    profileUser,
                    alarmHub,
                    initSchedule,
                    oldSaveEnable,
                    oldRecurringSchedule,
                    oldTempSchedule,
                    newAlarmAccessSchedule
            )

        }
        else
        {
          return buildCoreDataFromDb(
                    currentUser,
                    profileUser,
                    alarmHub
            )
        }
    }

    /**
     * Returns a LiveData whose value is already set: true when the staged selection differs from
     * the loaded schedule, otherwise false, including when there is no core data. LiveData's
     * setValue only works on the main thread, so the method must be called from there.
     */
    fun checkAccessSchedule() : LiveData<Boolean>
    {
        val mainResultData = MutableLiveData<Boolean>()

        val coreData = getCoreData()

        if (coreData != null)
        {
            mainResultData.value = !AlarmAccessSchedule.isAlarmAccessScheduleSame(coreData.initAccessSchedule,coreData.state.currentSelectedSchedule)

        }else
        {
            logger.error("Cannot check access schedule, core data is null, assert not changed")
            mainResultData.value = false
        }

        return mainResultData

    }

    /**
     * Builds the first state from local data. Every row is selectable only when the current user
     * is a superuser on this hub, and saving is enabled only for a superuser editing someone other
     * than themself.
     */
    private fun buildCoreDataFromDb(
        currentUser: User,
        profileUser: User,
        alarmHub: AlarmHub
    ): AlarmAccessScheduleCoreData {

        val isSelfUser = (currentUser.userID == profileUser.userID)

        val currentCredentials = alarmRepository.getAlarmUserCredentialsFromDb(alarmHub.alarmId, currentUser.userID)
        val profileCredentials = alarmRepository.getAlarmUserCredentialsFromDb(alarmHub.alarmId, profileUser.userID)
        val isSuperuser = currentCredentials?.isSuperuser() ?: false

        val saveEnabled = isSuperuser && !isSelfUser

        val profileAccessSchedule = alarmRepository.getAlarmUserAccessScheduleFromDb(profileCredentials?.credentialId ?: "")

        // Only stored access types "recurring" and "temporary" are parsed into a rule. Any other
        // stored value, or no stored schedule at all, ends up as Always below.
        val defaultAccessLevel = if ((profileAccessSchedule?.accessType == "recurring") || (profileAccessSchedule?.accessType == "temporary"))
        {
             Rule.parse(profileAccessSchedule, alarmHub.timezoneData, "alarmRule")
        }
        else
        {
            null
        }

        // This becomes initAccessSchedule. Any parsed type other than ALWAYS or TEMPORARY is
        // treated as recurring.
        val profileAccessLevel =
            when {

                defaultAccessLevel == null -> {
                    AlarmAccessSchedule.Always
                }
                defaultAccessLevel.type == Rule.Type.ALWAYS -> {
                    AlarmAccessSchedule.Always
                }
                defaultAccessLevel.type == Rule.Type.TEMPORARY -> {
                    AlarmAccessSchedule.Temporary(defaultAccessLevel, resolvedTimeZone)
                }
                else -> {
                    AlarmAccessSchedule.Recurring(defaultAccessLevel, resolvedTimeZone)
                }

            }

        // The null and ALWAYS branches build the same state. Each branch selects exactly one row,
        // and the unselected recurring and temporary rows get the daily and weekly default rules.
        // A stored temporary rule is rebuilt from its start and end only. A stored recurring rule
        // keeps its days and its own timezone.
        val alarmAccessScheduleState:AlarmAccessScheduleState =
            when {
                defaultAccessLevel == null -> {
                    AlarmAccessScheduleState.Builder()
                            .addAlwaysItem(
                                    isSelected = true,
                                    isSelectable = isSuperuser,
                            )
                            .addRecurringItem(
                                    isSelected = false,
                                    isSelectable = isSuperuser,
                                    rule = buildDailyRule(),
                                    mResolvedTimeZone = resolvedTimeZone
                            )
                            .addTemporaryItem(
                                    isSelected = false,
                                    isSelectable = isSuperuser,
                                    rule = buildWeekRule(),
                                    mResolvedTimeZone = resolvedTimeZone
                            )
                            .setSaveEnabled(saveEnabled)
                            .build()
                }

                defaultAccessLevel.type == Rule.Type.ALWAYS -> {
                    AlarmAccessScheduleState.Builder()
                            .addAlwaysItem(
                                    isSelected = true,
                                    isSelectable = isSuperuser,
                            )
                            .addRecurringItem(
                                    isSelected = false,
                                    isSelectable = isSuperuser,
                                    rule = buildDailyRule(),
                                    mResolvedTimeZone = resolvedTimeZone
                            )
                            .addTemporaryItem(
                                    isSelected = false,
                                    isSelectable = isSuperuser,
                                    rule = buildWeekRule(),
                                    mResolvedTimeZone = resolvedTimeZone
                            )
                            .setSaveEnabled(saveEnabled)
                            .build()
                }

                defaultAccessLevel.type == Rule.Type.TEMPORARY -> {
                    AlarmAccessScheduleState.Builder()
                            .addAlwaysItem(
                                    isSelected = false,
                                    isSelectable = isSuperuser,
                            )
                            .addRecurringItem(
                                    isSelected = false,
                                    isSelectable = isSuperuser,
                                    rule = buildDailyRule(),
                                    mResolvedTimeZone = resolvedTimeZone
                            )
                            .addTemporaryItem(
                                    isSelected = true,
                                    isSelectable = isSuperuser,
                                    rule = Rule.create(defaultAccessLevel.startTime, defaultAccessLevel.endTime),
                                    mResolvedTimeZone = resolvedTimeZone
                            )
                            .setSaveEnabled(saveEnabled)
                            .build()
                }

                else -> {
                    AlarmAccessScheduleState.Builder()
                            .addAlwaysItem(
                                    isSelected = false,
                                    isSelectable = isSuperuser,
                            )
                            .addRecurringItem(
                                    isSelected = true,
                                    isSelectable = isSuperuser,
                                    rule = Rule.create(defaultAccessLevel.startTime, defaultAccessLevel.endTime, defaultAccessLevel.recurrenceDays, defaultAccessLevel.timezone),
                                    mResolvedTimeZone = resolvedTimeZone
                            )
                            .addTemporaryItem(
                                    isSelected = false,
                                    isSelectable = isSuperuser,
                                    rule = buildWeekRule(),
                                    mResolvedTimeZone = resolvedTimeZone
                            )
                            .setSaveEnabled(saveEnabled)
                            .build()
                }

            }

        return AlarmAccessScheduleCoreData(
            currentUser = currentUser,
            profileUser = profileUser,
                alarmHub = alarmHub,
                initAccessSchedule = profileAccessLevel,
                state = alarmAccessScheduleState
        )

    }

    /**
     * Rebuilds the state with newAlarmAccessSchedule selected. The two rows that are not selected
     * keep the rules they had before this change. The superuser flag is read again from local
     * credentials on every rebuild, while the save flag is copied from the previous state.
     */
    private fun buildCoreDataFromSchedule(
        currentUser: User,
        profileUser: User,
        alarmHub: AlarmHub,
        initSchedule :AlarmAccessSchedule,
        isSaveEnabled:Boolean,
        oldRecurringRule:Rule,
        oldTempRule:Rule,
        newAlarmAccessSchedule:AlarmAccessSchedule

    ):AlarmAccessScheduleCoreData
    {
        val currentCredentials = alarmRepository.getAlarmUserCredentialsFromDb(alarmHub.alarmId, currentUser.userID)

        val isSuperuser = currentCredentials?.isSuperuser() ?: false

        val alarmAccessScheduleState:AlarmAccessScheduleState =
            when {
                // Always is matched by equality, while Recurring and Temporary are matched by
                // type, so their new rule can be read from the schedule itself.
                newAlarmAccessSchedule == AlarmAccessSchedule.Always -> {
                    AlarmAccessScheduleState.Builder()
                            .addAlwaysItem(
                                    isSelected = true,
                                    isSelectable = isSuperuser,
                            )
                            .addRecurringItem(
                                    isSelected = false,
                                    isSelectable = isSuperuser,
                                    rule = oldRecurringRule,
                                    mResolvedTimeZone = resolvedTimeZone
                            )
                            .addTemporaryItem(
                                    isSelected = false,
                                    isSelectable = isSuperuser,
                                    rule = oldTempRule,
                                    mResolvedTimeZone = resolvedTimeZone
                            )
                            .setSaveEnabled(isSaveEnabled)
                            .build()
                }

                newAlarmAccessSchedule is AlarmAccessSchedule.Recurring -> {
                    AlarmAccessScheduleState.Builder()
                            .addAlwaysItem(
                                    isSelected = false,
                                    isSelectable = isSuperuser,
                            )
                            .addRecurringItem(
                                    isSelected = true,
                                    isSelectable = isSuperuser,
                                    rule = newAlarmAccessSchedule.rule,
                                    mResolvedTimeZone = resolvedTimeZone
                            )
                            .addTemporaryItem(
                                    isSelected = false,
                                    isSelectable = isSuperuser,
                                    rule = oldTempRule,
                                    mResolvedTimeZone = resolvedTimeZone
                            )
                            .setSaveEnabled(isSaveEnabled)
                            .build()
                }

                newAlarmAccessSchedule is AlarmAccessSchedule.Temporary -> {
                    AlarmAccessScheduleState.Builder()
                            .addAlwaysItem(
                                    isSelected = false,
                                    isSelectable = isSuperuser,
                            )
                            .addRecurringItem(
                                    isSelected = false,
                                    isSelectable = isSuperuser,
                                    rule = oldRecurringRule,
                                    mResolvedTimeZone = resolvedTimeZone
                            )
                            .addTemporaryItem(
                                    isSelected = true,
                                    isSelectable = isSuperuser,
                                    rule = newAlarmAccessSchedule.rule,
                                    mResolvedTimeZone = resolvedTimeZone
                            )
                            .setSaveEnabled(isSaveEnabled)
                            .build()
                }

                else ->
                {
                    throw NoWhenBranchMatchedException()
                }

            }

        return AlarmAccessScheduleCoreData(
                currentUser = currentUser,
                profileUser = profileUser,
                alarmHub = alarmHub,
                initAccessSchedule = initSchedule,
                state = alarmAccessScheduleState
        )

    }

    // Returns an empty string when the user has no credentials (HTTP 404) and throws a
    // ViewModelException when the credentials could not be fetched
    private suspend fun fetchCredentialId(alarmHubId: String, userId: String): String {

        // Any exception thrown by this call itself happens before the try, so it reaches the
        // caller unwrapped. Only the handling of the returned result is wrapped.
        val result = alarmRepository.getAlarmUserCredentials(
                alarmHubId,
                userId
        )
        val operationType = OperationType.EVENT
        val errorCodeMapper = DefaultSupplementalErrorCodeMapper
        try {
            when (result) {
                is AuResult.Success -> {
                    // The success value is cast to CredentialsResponse. Any other type throws
                    // ClassCastException, which the catch below turns into a ViewModelException.
                    return (result.value as CredentialsResponse).credentialId
                }
                is AuResult.Failure -> {
                    // A 404 means the user has no credentials on this hub yet. save() treats a
                    // blank id from this method as "add the user as a guest first".
                    if (result.error is HttpException && result.error.code() == 404) {
                        return ""
                    }
                    val viewModelException = ViewModelException(operationType, result.error, errorCodeMapper.invoke(result.error), null)
                    logger.error("Error getting user credentials for userId: $userId by alarmId: $alarmHubId, ${viewModelException.localizedMessage}")
                    throw viewModelException
                }
            }
        } catch (e: Exception) {
            val viewModelException = ViewModelException(operationType, e, errorCodeMapper.invoke(e), null)
            logger.error("Error getting user credentials for userId: $userId by alarmId: $alarmHubId, ${viewModelException.localizedMessage}")
            throw viewModelException
        }
        return ""
    }

    val coreDataObservable: LiveData<AlarmAccessScheduleCoreData>
        get() = coreData

    val errorObservable: LiveData<ViewModelException>
        get() = errorData

    /**
     * This returns the same object as coreDataObservable, cast to the recycler's list type. Each
     * posted core data therefore also redraws the list.
     */
    override fun getRecyclerDataObservable(): LiveData<ListContainer<AlarmAccessScheduleListItemModel>> =
        coreData as LiveData<ListContainer<AlarmAccessScheduleListItemModel>>

    val saveResultObservable: LiveData<ViewModelResult<Unit>>
        get() = saveResult

    /**
     * Sends clicks and modifications to their handlers. The result is returned as a LiveData that
     * already holds a pair: 0 means a schedule was staged, 1 means nothing changed, and the
     * negative ACTION_REQUEST codes ask the fragment to open a picker or refresh a row.
     */
    override fun onUserAction(
            item: ListItemModel<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>,
            userAction: UserAction<AlarmAccessScheduleItemIdentifier>
    ): LiveData<Pair<Int, Any?>> {

        val typedItem = (item as ListItemModel<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>)

        val localResult = when (userAction) {
            is UserAction.Click<*> -> handleClick(userAction as UserAction.Click<AlarmAccessScheduleItemIdentifier>, typedItem)
            is UserAction.Modification<*, *> -> handleModification(userAction as UserAction.Modification<AlarmAccessScheduleItemIdentifier, *>, typedItem)
        }

        return MutableLiveData<Pair<Int, Any?>>(localResult)

    }

    /**
     * Stays null until the init coroutine's posted value has been applied on the main thread.
     * Every handler that depends on it logs an error and does nothing until then.
     */
    fun getCoreData(): AlarmAccessScheduleCoreData? {
        return coreData.value
    }

    /**
     * A click on a time or date field of the recurring or temporary row returns a picker request
     * with the field and the item, and does not stage anything. Any other click, including a date
     * field click on the recurring row, selects that row's schedule when it is not already
     * selected. For example, tapping the temporary row's body while "always" is selected stages
     * the temporary schedule and returns (0, Unit).
     */
    private fun handleClick(userAction: UserAction.Click<out AlarmAccessScheduleItemIdentifier>, item: ListItemModel<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>): Pair<Int, Any> {

        val secondaryId = userAction.secondaryId

        when (userAction.id) {

            AlarmAccessScheduleItemIdentifier.ID_RECURRING -> {
                if (secondaryId is AlarmAccessScheduleTime) {
                    return Pair(ACTION_REQUEST_TIME, Pair(secondaryId, item))
                }
            }

            AlarmAccessScheduleItemIdentifier.ID_TEMPORARY -> {
                when (secondaryId) {
                    is AlarmAccessScheduleTime -> {
                        return Pair(ACTION_REQUEST_TIME, Pair(secondaryId, item))
                    }
                    is AlarmAccessScheduleDate -> {
                        return Pair(ACTION_REQUEST_DATE, Pair(secondaryId, item))
                    }
                }
            }
        }
        return if (!item.data!!.attributes.isSelected) {
            stageSchedule(item.data.accessSchedule)
            Pair(0, Unit)
        } else {
            // Already selected
            Pair(1, Unit)
        }
    }

    /**
     * Works out the new rule for the edited row and stages it, which also selects that row. Times
     * are checked so that the end never falls at or before the start.
     */
    private fun handleModification(
            userAction: UserAction.Modification<out AlarmAccessScheduleItemIdentifier, *>,
            item: ListItemModel<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>
    ): Pair<Int, Any> {
        when (item.identifier) {

            AlarmAccessScheduleItemIdentifier.ID_ALWAYS -> {
                logger.error("Always item not not modifiable")
                return Pair(1, Unit)

            }
            AlarmAccessScheduleItemIdentifier.ID_RECURRING -> {
                val recurringAccessLevel = item.data!!.accessSchedule as AlarmAccessSchedule.Recurring
                val modifiableType = userAction.secondaryId
                return when (modifiableType) {
                    is DayOfWeek -> {
                        // For day-of-week edits, the new value is a pair of the toggled day and
                        // its new checked state.
                        val (dow, isChecked) = userAction.newValue as Pair<DayOfWeek, Boolean>
                        // The day is added to or removed from a copy of the current rule's
                        // recurrenceDays, and the resulting rule is staged.
                        val newSet = recurringAccessLevel.rule.recurrenceDays.let { mutableSetOf(*it.toTypedArray()) }
                        when (isChecked) {
                            true -> {
                                newSet.add(dow)
                                stageSchedule(AlarmAccessSchedule.Recurring(Rule.create(recurringAccessLevel.rule.startTime, recurringAccessLevel.rule.endTime, newSet, recurringAccessLevel.rule.timezone), resolvedTimeZone))
                                Pair(0, Unit)
                            }
                            // From true to false, enforce there's at least one one element. If the last day is attempted to be toggled to false, reject
                            false -> {
                                if (newSet.size > 1) {
                                    newSet.remove(dow)
                                    stageSchedule(AlarmAccessSchedule.Recurring(Rule.create(recurringAccessLevel.rule.startTime, recurringAccessLevel.rule.endTime, newSet, recurringAccessLevel.rule.timezone), resolvedTimeZone))
                                    Pair(0, Unit)
                                } else {
                                    // When the last day is rejected, this finds the index of the
                                    // row whose identifier matches the edited item and returns it
                                    // with ACTION_REQUEST_REFRESH, so the UI can redraw the
                                    // unchecked box as checked. If no row matches, the result is
                                    // (1, Unit).
                                    var recylerViewPos = -1
                                    getCoreData()?.let { coredata ->
                                        coredata.list.forEachIndexed { index, dayOfWeek ->
                                            if (item.identifier == dayOfWeek.identifier) {
                                                recylerViewPos = index
                                                return@forEachIndexed
                                            }
                                        }
                                    }
                                    if (recylerViewPos != -1) {
                                        Pair(ACTION_REQUEST_REFRESH, recylerViewPos)
                                    } else {
                                        Pair(1, Unit)
                                    }
                                }
                            }
                        }
                    }
                    is AlarmAccessScheduleTime -> {
                        // A START_TIME change that reaches or passes the current end moves the end
                        // to one hour after the new start. For example, with an end of 20:00,
                        // picking 21:00 as the start gives an end of 22:00. The recurring days and
                        // the rule's timezone are copied unchanged.
                        val newDateTime = userAction.newValue as DateTime
                        val oldRule = recurringAccessLevel.rule
                        when (modifiableType) {
                            AlarmAccessScheduleTime.START_TIME -> {
                                val end = when (newDateTime >= oldRule.endTime) {
                                    true -> newDateTime.plusHours(1)
                                    false -> oldRule.endTime
                                }
                                val newRule = Rule.create(newDateTime, end, oldRule.recurrenceDays.let {
                                    mutableSetOf(*it.toTypedArray())
                                }, oldRule.timezone)
                                stageSchedule(AlarmAccessSchedule.Recurring(newRule, resolvedTimeZone))

                            }
                            // The value named start becomes the rule's end. If the current start
                            // is at or after the picked end, the end becomes start plus one hour.
                            // For example, with a start of 08:00, picking 07:00 as the end gives
                            // an end of 09:00.
                            AlarmAccessScheduleTime.END_TIME -> {
                                val start = when (oldRule.startTime >= newDateTime) {
                                    true -> oldRule.startTime.plusHours(1)
                                    false -> newDateTime
                                }
                                val newRule = Rule.create(oldRule.startTime, start, oldRule.recurrenceDays.let {
                                    mutableSetOf(*it.toTypedArray())
                                }, oldRule.timezone)
                                stageSchedule(AlarmAccessSchedule.Recurring(newRule, resolvedTimeZone))
                            }
                        }
                        Pair(0, Unit)
                    }
                    else -> {
                        logger.error("Unhandled modification operation to recurring access schedule")
                        Pair(1, Unit)
                    }
                }
            }
            AlarmAccessScheduleItemIdentifier.ID_TEMPORARY -> {
                val temporaryAccessSchedule =
                    item.data!!.accessSchedule as AlarmAccessSchedule.Temporary
                val modifiableType = userAction.secondaryId
                // newValue is cast to DateTime before the edited field is checked, so every
                // temporary-row modification must carry a DateTime.
                val newDateTime = userAction.newValue as DateTime
                val oldRule = temporaryAccessSchedule.rule

                when (modifiableType) {
                    is AlarmAccessScheduleTime -> {
                        return when (modifiableType) {
                            // This uses the same one-hour push as the recurring row. Only start
                            // and end are passed to Rule.create, so the rule is built without
                            // days.
                            AlarmAccessScheduleTime.START_TIME -> {
                                val end = when (newDateTime >= oldRule.endTime) {
                                    true -> newDateTime.plusHours(1)
                                    false -> oldRule.endTime
                                }
                                val newRule = Rule.create(newDateTime, end)
                                stageSchedule(AlarmAccessSchedule.Temporary(newRule, resolvedTimeZone))

                                Pair(0, Unit)
                            }
                            AlarmAccessScheduleTime.END_TIME -> {
                                val start = when (oldRule.startTime >= newDateTime) {
                                    true -> oldRule.startTime.plusHours(1)
                                    false -> newDateTime
                                }
                                val newRule = Rule.create(oldRule.startTime, start)
                                stageSchedule(AlarmAccessSchedule.Temporary(newRule, resolvedTimeZone))
                                Pair(0, Unit)
                            }
                        }
                    }
                    is AlarmAccessScheduleDate -> {
                        return when (modifiableType) {
                            // The start is snapped to midnight in the hub zone. The end is
                            // compared before snapping: if the picked date is at or after the old
                            // end, the end moves to the day after the pick, and in either case it
                            // is then set to 23:59:59 in the hub zone. For example, with an old
                            // end of the 5th at 23:59:59, picking the 7th at 14:00 gives the 7th
                            // at 00:00 to the 8th at 23:59:59.
                            AlarmAccessScheduleDate.START_DATE -> {
                                val start = newDateTime.withZone(resolvedTimeZone).withTime(0, 0, 0, 0)
                                val end = when (newDateTime >= oldRule.endTime) {
                                    true -> newDateTime.plusDays(1)
                                    false -> oldRule.endTime
                                }.withZone(resolvedTimeZone).withTime(23, 59, 59, 0)

                                val newRule = Rule.create(start, end)
                                stageSchedule(AlarmAccessSchedule.Temporary(newRule, resolvedTimeZone))

                                Pair(0, Unit)
                            }
                            // The old start is kept but snapped to midnight. If the old start is
                            // at or after the picked date, the end becomes the day after the old
                            // start. For example, with a start of the 10th at 00:00, picking the
                            // 9th gives an end of the 11th at 23:59:59.
                            AlarmAccessScheduleDate.END_DATE -> {
                                val start = oldRule.startTime.withZone(resolvedTimeZone).withTime(0, 0, 0, 0)
                                val end = when (oldRule.startTime >= newDateTime) {
                                    true -> oldRule.startTime.plusDays(1)
                                    false -> newDateTime
                                }.withZone(resolvedTimeZone).withTime(23, 59, 59, 0)

                                val newRule = Rule.create(start, end)
                                stageSchedule(AlarmAccessSchedule.Temporary(newRule, resolvedTimeZone))
                                Pair(0, Unit)
                            }
                        }
                    }
                    else -> {
                        logger.error("Unhandled modification operation to temporary access schedule")
                        return Pair(1, Unit)
                    }
                }
            }
        }
    }

    /**
     * Writes coreData.value synchronously, so it must run on the main thread. In return, a
     * checkAccessSchedule or save call right afterwards already sees the staged selection. Staging
     * a schedule equal to the current selection changes nothing.
     */
    private fun stageSchedule(alarmAccessLevel: AlarmAccessSchedule) {

        val existingData = getCoreData()
        if (existingData != null) {
            if (alarmAccessLevel == existingData.state.currentSelectedSchedule) {
                logger.info("$alarmAccessLevel already selected")
            } else {

                coreData.value = buildCoreData(
                        existingData.currentUser,
                        existingData.profileUser,
                        existingData.alarmHub,
                        alarmAccessLevel
                )
            }
        } else {
            logger.error("Cannot stage new access schedule, core data is null")
        }
    }

    /**
     * Processing is set synchronously before any work starts, so a second tap while a save is
     * running returns at the first check. Any Success or Failure result allows the next save.
     */
    fun save() {
        if (saveResult.value is ViewModelResult.Processing) {
            logger.info("user want to save, but it working now")
            return
        }

        saveResult.value = ViewModelResult.Processing.forEvent(0f)

        // The core data is captured here. A change staged while the coroutine runs does not affect
        // this save.
        val currentCoreData = getCoreData()

        if (currentCoreData != null) {
            viewModelScope.launch(workerDispatcher) {

                val initSchedule = currentCoreData.initAccessSchedule
                val updateSchedule = currentCoreData.state.currentSelectedSchedule

                // An unchanged schedule reports success without any network call.
                if (AlarmAccessSchedule.isAlarmAccessScheduleSame(initSchedule,updateSchedule))
                {
                    logger.debug("user click save ,but the schedule is same, no need do any save logic")
                    saveResult.postValue(ViewModelResult.Success.forEvent(Unit))
                    return@launch
                }
                else
                {
                    logger.debug("user click save, schedule no same need do save logic")

                    // Recurring and temporary choices pass their rule to the update call. Always
                    // passes null.
                    val updatingSchedule =
                        when (updateSchedule) {
                            is AlarmAccessSchedule.Recurring -> {
                                updateSchedule.rule
                            }
                            is AlarmAccessSchedule.Temporary -> {
                                updateSchedule.rule
                            }
                            AlarmAccessSchedule.Always -> // User wishes Always access
                            {
                                null
                            }
                        }

                    // This reads the local credentials of the profile user, not of the signed-in
                    // user, for this hub.
                    val currentUserCred = alarmRepository.getAlarmUserCredentialsFromDb(
                            currentCoreData.alarmHub.alarmId,
                            currentCoreData.profileUser.userID
                    )
                    // A failed remote lookup is accepted only when local credentials exist. In
                    // that case the empty id is never used, because the local credential id takes
                    // priority below.
                    val remoteCredentialsId = try {
                        fetchCredentialId(currentCoreData.alarmHub.alarmId , currentCoreData.profileUser.userID)
                    } catch (e: Exception) {
                        if (currentUserCred == null) {
                            saveResult.postValue(ViewModelResult.Failure(ViewModelException(OperationType.EVENT)))
                            return@launch
                        }
                        ""
                    }

                    val result =
                            if (currentUserCred == null)
                            {
                                // With no local credentials and no remote id, the profile user is
                                // added as a guest and the credentials that creates get the
                                // schedule. With only a remote id, that id is updated.
                                if (remoteCredentialsId.isNullOrBlank()){
                                    // Add guest
                                    when (val added = accessSaveManager.addGuestScheduleForAlarm(currentCoreData.alarmHub, currentCoreData.profileUser)) {
                                        is AuResult.Success -> when (val created = alarmRepository.getAlarmUserCredentials(currentCoreData.alarmHub.alarmId, currentCoreData.profileUser.userID)) {
                                            is AuResult.Success -> accessSaveManager.updateGuestScheduleForAlarmHub(currentCoreData.alarmHub, created.value.credentialId, updatingSchedule)
                                            is AuResult.Failure -> created
                                        }
                                        is AuResult.Failure -> added
                                    }
                                }
                                else
                                {
                                    accessSaveManager.updateGuestScheduleForAlarmHub(currentCoreData.alarmHub, remoteCredentialsId, updatingSchedule)
                                }
                            } else {
                                    accessSaveManager.updateGuestScheduleForAlarmHub(currentCoreData.alarmHub, currentUserCred.credentialId, updatingSchedule)


                            }
                    // After a successful save, the house sync is awaited so local data reflects
                    // the change. A failed sync is only logged, and the save is still reported as
                    // successful.
                    when (result) {
                        is AuResult.Success -> {

                            try {
                                val context = Luna.getApp().applicationContext
                                DatabaseSyncProxy.performHouseSync(context, currentCoreData.alarmHub.houseId).await()
                            }catch (e:Exception)
                            {
                                logger.error("refresh the house info with ${currentCoreData.alarmHub.getID()} error")
                                e.printStackTrace()
                            }

                            saveResult.postValue(ViewModelResult.Success.forEvent(Unit))

                        }
                        is AuResult.Failure -> {
                            logger.error("save fail,with error : " + result.error.message)
                            saveResult.postValue(ViewModelResult.Failure(ViewModelException(OperationType.EVENT)))
                        }
                    }
                }



            }
        } else {
            // Without core data the failure is reported synchronously on the calling thread, so
            // the Processing value set above does not stay in place.
            logger.error("Cannot save, core data is null")
            saveResult.value = ViewModelResult.Failure(ViewModelException(OperationType.EVENT))
        }
    }

}
