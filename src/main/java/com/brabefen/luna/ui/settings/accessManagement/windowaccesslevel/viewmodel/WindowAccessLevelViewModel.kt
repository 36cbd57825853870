/*
 * Loads a window system, its house, a profile user and the signed-in user on a worker dispatcher
 * when the ViewModel is created, and publishes them with a computed access state as one core-data
 * snapshot. The same LiveData feeds the recycler list, whose rows come from the access state's
 * models. A click on a row goes through onUserAction to stageAccessLevel, which rebuilds the
 * snapshot with the staged level; checkAccessLevel compares the staged level with the current one.
 * save turns the staged level into a role, sends it through a callback-based permission update
 * bridged into a coroutine, refreshes house data on success and posts the outcome. If loading
 * fails, an error is posted and core data stays null, so staging, checking and saving then log an
 * error or fail.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.House
import com.brabefen.luna.model.User
import com.brabefen.luna.orchestra.util.recycler.BaseRecyclerFragment
import com.brabefen.luna.orchestra.util.recycler.UserAction
import com.brabefen.luna.orchestra.util.recycler.UserActionObserver
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.util.IRecyclerDataObservable
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model.WindowAccessLevel
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model.WindowAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model.WindowAccessLevelListItemData
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model.WindowAccessState
import com.brabefen.luna.utils.BrabeFenUtils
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
import kotlinx.coroutines.suspendCancellableCoroutine

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The profile user id and system id are supplied per instance through the assisted factory;
 * repositories and the worker dispatcher come from injection.
 */
@HiltViewModel(assistedFactory = WindowAccessLevelViewModelFactory::class)
class WindowAccessLevelViewModel @AssistedInject constructor(
    @Assisted("mProfileUserId") private val profileUserId: String,
    @Assisted("mSystemId") private val systemId: String,
    private val houseRepository: HouseRepository,
    private val windowSystemRepository: WindowActuatorSystemRepository,
    @IODispatcher private val workerDispatcher: CoroutineDispatcher
) : ViewModel(),
    IRecyclerDataObservable<BaseRecyclerFragment.ListContainer<ListItemModel<WindowAccessLevelItemIdentifier, WindowAccessLevelListItemData>>>,
    UserActionObserver<WindowAccessLevelItemIdentifier, WindowAccessLevelListItemData> {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(WindowAccessLevelViewModel::class.java.simpleName)
    }

    /**
     * Stays null until loadInitialData succeeds; it is written with postValue from the worker
     * coroutine and with value from main-thread calls.
     */
    private val coreData = MutableLiveData<WindowAccessLevelCoreData>()
    /**
     * Receives only initialization failures from loadInitialData; save reports its failures
     * through saveResult instead.
     */
    private val errorData = MutableLiveData<ViewModelException>()
    /**
     * Holds Processing while a save runs; save reads it as a guard against starting a second save
     * at the same time.
     */
    private val saveResult = MutableLiveData<ViewModelResult<Unit>>()

    /**
     * Returns the latest dispatched value, which is null before loading completes, after a failed
     * load, or while a postValue is still pending.
     */
    fun getCoreData() = coreData.value
    fun getCoreDataObservable(): LiveData<WindowAccessLevelCoreData> = coreData
    fun getErrorObservable(): LiveData<ViewModelException> = errorData
    /**
     * The cast holds because WindowAccessLevelCoreData implements ListContainer; both observables
     * are the same object, so recycler observers get every rebuilt snapshot.
     */
    override fun getRecyclerDataObservable(): LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<WindowAccessLevelItemIdentifier, WindowAccessLevelListItemData>>> =
        coreData as LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<WindowAccessLevelItemIdentifier, WindowAccessLevelListItemData>>>
    fun getSaveResultObservable(): LiveData<ViewModelResult<Unit>> = saveResult

    /**
     * Immutable snapshot of one screen state; staging a level replaces the whole object instead of
     * mutating it.
     */
    data class WindowAccessLevelCoreData(
        val currentUser: User,
        val profileUser: User,
        val windowSystem: WindowActuatorSystem,
        val accessState: WindowAccessState
    ) : BaseRecyclerFragment.ListContainer<ListItemModel<WindowAccessLevelItemIdentifier, WindowAccessLevelListItemData>> {
        /**
         * Derived on every read from accessState, so a rebuilt access state changes the rows
         * shown.
         */
        override val list: List<ListItemModel<WindowAccessLevelItemIdentifier, WindowAccessLevelListItemData>>
            get() = accessState.models
    }

    init {
        // Runs once per ViewModel instance, so the data is not reloaded on configuration changes
        // while the ViewModel survives.
        loadInitialData()
    }

    private fun loadInitialData() {
        // All writes in this block use postValue because it runs off the main thread.
        viewModelScope.launch(workerDispatcher) {
            val windowSystem = windowSystemRepository.getSystemFromDb(systemId)
            if (windowSystem == null) {
                errorData.postValue(
                    ViewModelException(
                        operationType = OperationType.INITIALIZATION,
                        msg = "Cannot find the window system for id $systemId"
                    )
                )
                // Each early return leaves coreData unset, and the failed lookup is reported only
                // through errorData.
                return@launch
            }
            val house = houseRepository.houseFromDB(houseID = windowSystem.houseId)
            if (house == null) {
                errorData.postValue(
                    ViewModelException(
                        operationType = OperationType.INITIALIZATION,
                        msg = "Cannot find the house (${windowSystem.houseId}) associated with window system ${windowSystem.name}($systemId)"
                    )
                )
                return@launch
            }
            // The profile user is looked up inside the loaded house, so a user who belongs to
            // neither the house nor its window systems counts as missing.
            val profileUser = findProfileUser(house)
            if (profileUser == null) {
                errorData.postValue(
                    ViewModelException(
                        operationType = OperationType.INITIALIZATION,
                        msg = "Cannot find the profile user $profileUserId"
                    )
                )
                return@launch
            }
            // A null current user is treated as an initialization failure like the lookups above.
            val currentUser = User.currentUser()
            if (currentUser == null) {
                errorData.postValue(
                    ViewModelException(
                        operationType = OperationType.INITIALIZATION,
                        msg = "Could not retrieve the current user. Is someone signed-in?"
                    )
                )
                return@launch
            }
            coreData.postValue(buildCoreData(currentUser, profileUser, windowSystem))
        }
    }

    /**
     * Checks the house's user map by id first, then scans each window system of the house and
     * returns the first user whose userID matches, in the order houseWaSystems yields them; it
     * returns null only after both lookups miss.
     */
    private fun findProfileUser(house: House): User? {
        var profileUser = house.allUsers[profileUserId]
        if (profileUser == null) {
            // fall back to the users of the house's window systems
            profileUser = house.houseWaSystems().firstNotNullOfOrNull { waSystem ->
                waSystem.allUsers.firstOrNull { restrictedUser ->
                    profileUserId == restrictedUser.userID
                }
            }
            if (profileUser == null) {
                logger.warn("can not find user at house's any window systems")
            }
        }
        return profileUser
    }

    fun buildCoreData(currentUser: User, profileUser: User, windowSystem: WindowActuatorSystem, newAccessLevel: WindowAccessLevel? = null): WindowAccessLevelCoreData {
        // Identity is compared by userID, not by object reference.
        val isCurrentUserTheProfileUser = currentUser.userID == profileUser.userID
        val isProfileUserOwner = windowSystem.hasOwner(profileUser)
        val isProfileUserGuest = windowSystem.hasGuest(profileUser)
        // True for guests and owners alike; at the branch where it is tested, owners have already
        // been handled, so there it only picks out guests.
        val isProfileUserNotAllowed = isProfileUserGuest || isProfileUserOwner

        // The first Builder argument is the level the profile user holds now and the second is the
        // staged level, if any. Every add*AccessState flag is true only when the current user owns
        // the system and is viewing someone else.
        val state = when {
            // The current user's role decides whether rows are editable, and the profile user's
            // role decides the current level. Example: an owner viewing a guest gets hasOwner
            // false and hasGuest true, so the third case below yields GUEST with all three flags
            // true.
            windowSystem.hasOwner(currentUser) -> {
                when {
                    // Checked before the profile user's role, so an owner viewing their own
                    // profile always gets OWNER with every flag false.
                    isCurrentUserTheProfileUser -> {
                        // even if you are an owner, you cannot change your own access level
                        WindowAccessState.Builder(WindowAccessLevel.OWNER, newAccessLevel)
                            .addGuestAccessState(false)
                            .addOwnerAccessState(false)
                            .addNoAccessState(false)
                            .build()
                    }

                    isProfileUserOwner -> {
                        // you are an owner, you can make someone a guest or an owner or no access
                        WindowAccessState.Builder(WindowAccessLevel.OWNER, newAccessLevel)
                            .addGuestAccessState(true)
                            .addOwnerAccessState(true)
                            .addNoAccessState(true)
                            .build()
                    }

                    isProfileUserNotAllowed -> {
                        // you are an owner, you already allow the profile user in as a guest
                        WindowAccessState.Builder(WindowAccessLevel.GUEST, newAccessLevel)
                            .addGuestAccessState(true)
                            .addOwnerAccessState(true)
                            .addNoAccessState(true)
                            .build()
                    }

                    else -> {
                        // you are an owner, and the profile user is unknown to the system (not an owner or guest)
                        WindowAccessState.Builder(WindowAccessLevel.NONE, newAccessLevel)
                            .addGuestAccessState(true)
                            .addOwnerAccessState(true)
                            .addNoAccessState(true)
                            .build()
                    }
                }
            }

            else -> {
                // the current user is not an owner, so nothing can be changed
                if (isProfileUserOwner) {
                    // you are not an owner, but the other user is
                    WindowAccessState.Builder(WindowAccessLevel.OWNER, newAccessLevel)
                        .addGuestAccessState(false)
                        .addOwnerAccessState(false)
                        .addNoAccessState(false)
                        .build()
                } else if (isProfileUserGuest) {
                    // you are not an owner, but the other user is a guest
                    WindowAccessState.Builder(WindowAccessLevel.GUEST, newAccessLevel)
                        .addGuestAccessState(false)
                        .addOwnerAccessState(false)
                        .addNoAccessState(false)
                        .build()
                } else {
                    // you are not an owner, and the other user does not have access
                    WindowAccessState.Builder(WindowAccessLevel.NONE, newAccessLevel)
                        .addGuestAccessState(false)
                        .addOwnerAccessState(false)
                        .addNoAccessState(false)
                        .build()
                }
            }
        }

        // The same users and window system are passed through, so a rebuild after staging needs no
        // repository access.
        return WindowAccessLevelCoreData(currentUser, profileUser, windowSystem, state)
    }

    /**
     * Must run on the main thread because it sets coreData.value directly; it does nothing if
     * loading has not produced core data.
     */
    fun stageAccessLevel(windowAccessLevel: WindowAccessLevel) {
        val currentCoreData = getCoreData()

        currentCoreData?.let { coreData ->
            if (coreData.accessState.stagedWindowAccessLevel == windowAccessLevel) {
                // nothing new, do nothing
                return
            }
            // Rebuilds from the stored snapshot with the new staged level, so the roles on the
            // window system are not read again.
            this.coreData.value = buildCoreData(coreData.currentUser, coreData.profileUser, coreData.windowSystem, windowAccessLevel)
        } ?: logger.error("Cannot stage new access level, core data is null")
    }

    /**
     * Each call returns a new LiveData that already holds its answer. Example: current GUEST with
     * OWNER staged gives true, while nothing staged or GUEST staged gives false.
     */
    fun checkAccessLevel(): LiveData<Boolean> {
        val returnData = MutableLiveData<Boolean>().also { liveData ->
            getCoreData()?.let {
                liveData.value = it.accessState.stagedWindowAccessLevel != null && it.accessState.stagedWindowAccessLevel != it.accessState.currentWindowAccessLevel
            } ?: run {
                logger.error("Cannot check access level, core data is null, assert not changed")
                liveData.value = false
            }
        }
        return returnData
    }

    /**
     * Processing is set synchronously before the coroutine starts, so a second call made while the
     * update runs only logs and returns.
     */
    fun save() {
        if (saveResult.value is ViewModelResult.Processing) {
            logger.info("user want to save, but it working now")
        } else {
            saveResult.value = ViewModelResult.Processing.forEvent(0f)
            getCoreData()?.let { coreData ->
                viewModelScope.launch(workerDispatcher) {
                    // With nothing staged, the current level is sent again.
                    val windowAccessLevel = coreData.accessState.stagedWindowAccessLevel ?: coreData.accessState.currentWindowAccessLevel

                    // NONE maps to a null role, which is passed to the permission update as the
                    // new role.
                    val newRole = toRole(windowAccessLevel)
                    // The house is read again to confirm it still exists and to get the id used
                    // for the refresh on success.
                    val houseRef = houseRepository.houseFromDB(coreData.windowSystem.houseId)
                    if (houseRef == null) {
                        saveResult.postValue(
                            ViewModelResult.Failure(ViewModelException(operationType = OperationType.EVENT))
                        )
                    } else {
                        // Bridges the subscribe callbacks into this coroutine. Errors resume with
                        // false, so an error and a false result both reach the Failure branch
                        // below.
                        val isSuccess = suspendCancellableCoroutine<Boolean> { continuation ->
                            // update the profile user's role on the window system
                            BrabeFenUtils.updateWindowSystemPermissions(
                                coreData.windowSystem,
                                coreData.profileUser,
                                null,
                                newRole
                            ).subscribe(
                                { result ->
                                    continuation.resume(result) {}
                                },
                                { error ->
                                    logger.error("Failure to update lock permissions", error)
                                    continuation.resume(false) {}
                                }
                            )
                        }
                        // The house refresh is called only on success and before the result is
                        // posted.
                        if (isSuccess) {
                            // success, reload the house data
                            logger.info("Syncing house data")
                            houseRepository.refreshHouseData(houseRef.houseID)
                        }

                        // Posted from the worker thread; either value replaces Processing, so save
                        // is allowed again afterwards.
                        saveResult.postValue(
                            if (isSuccess) {
                                ViewModelResult.Success.forEvent(Unit)
                            } else {
                                ViewModelResult.Failure(
                                    ViewModelException(
                                        operationType = OperationType.EVENT,
                                        msg = "Failed to change access level to $windowAccessLevel to window system ${coreData.windowSystem.name} for ${coreData.profileUser.firstName}"
                                    )
                                )
                            }
                        )
                    }
                }
            } ?: run {
                // Without core data, the Processing set above is replaced at once by a Failure, so
                // a later save is not blocked.
                logger.error("Cannot save, core data is null")
                saveResult.value = ViewModelResult.Failure(
                    ViewModelException(operationType = OperationType.EVENT, msg = "Cannot save, core data is null")
                )
            }
        }
    }

    /**
     * A click on any of the three level rows stages the level from the item's data and returns
     * code 0; a modification is refused and returns code 1. The result is wrapped in a LiveData
     * that already holds it.
     */
    override fun onUserAction(item: ListItemModel<WindowAccessLevelItemIdentifier, WindowAccessLevelListItemData>, userAction: UserAction<WindowAccessLevelItemIdentifier>): LiveData<Pair<Int, Any?>> {
        val result = when (userAction) {
            is UserAction.Click -> {
                // This when is used as a value with no else branch, so it must cover every
                // identifier; a new identifier will not compile until it is handled here.
                when (item.identifier) {
                    WindowAccessLevelItemIdentifier.ID_NONE, WindowAccessLevelItemIdentifier.ID_GUEST, WindowAccessLevelItemIdentifier.ID_OWNER -> {
                        // The cast assumes level rows carry AccessLevelItemData; any other data
                        // type throws ClassCastException.
                        stageAccessLevel((item.data as WindowAccessLevelListItemData.AccessLevelItemData).level)
                        Pair(0, Unit)
                    }
                }
            }

            is UserAction.Modification<*, *> -> {
                logger.warn("No modifications are allowed here")
                Pair(1, Unit)
            }
        }
        return MutableLiveData(result)
    }

    /**
     * Maps an access level to the window system role; no access maps to null
     */
    internal fun toRole(accessLevel: WindowAccessLevel): WindowActuatorSystem.Role? {
        // A when expression with no else branch, so every WindowAccessLevel value must be mapped;
        // adding a level will not compile until it is handled here.
        return when (accessLevel) {
            WindowAccessLevel.NONE -> {
                null
            }

            WindowAccessLevel.GUEST -> {
                WindowActuatorSystem.Role.GUEST
            }

            WindowAccessLevel.OWNER -> {
                WindowActuatorSystem.Role.OWNER
            }
        }
    }
}
