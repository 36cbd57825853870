/*
 * Drives a settings screen where the signed-in user views and changes another user's owner or
 * guest access on one window actuator system. On construction it loads the system, its house, the
 * profile user and the current user on the IO dispatcher, then publishes an
 * OmniAccessLevelCoreData through LiveData; that object also serves as the recycler list. Row
 * clicks stage a new level by rebuilding the core data, checkAccessLevel compares the staged and
 * current levels, and save pushes the chosen role and then refreshes the house. Errors and save
 * progress go out through two more LiveData streams.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.viewmodel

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
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model.OmniAccessLevel
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model.OmniAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model.OmniAccessLevelListItemData
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model.OmniAccessState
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

import org.slf4j.LoggerFactory

/**
 * The two assisted ids come from OmniAccessLevelViewModelFactory at creation; the repositories and
 * the IO dispatcher are injected by Hilt.
 */
@HiltViewModel(assistedFactory = OmniAccessLevelViewModelFactory::class)
class OmniAccessLevelViewModel @AssistedInject
constructor(
    @Assisted("mProfileUserId") private val mProfileUserId: String,
    @Assisted("mSystemId") private val mSystemId: String,
    private val mHouseRepository: HouseRepository,
    private val mWindowSystemRepository: WindowActuatorSystemRepository,
    @IODispatcher private val mWorkerDispatcher: CoroutineDispatcher
) : ViewModel(),
    IRecyclerDataObservable<BaseRecyclerFragment.ListContainer<ListItemModel<OmniAccessLevelItemIdentifier, out OmniAccessLevelListItemData>>>,
    UserActionObserver<OmniAccessLevelItemIdentifier, OmniAccessLevelListItemData> {

    // Holds no value until loading succeeds, so getCoreData returns null before then and after any
    // failed load. Each staging step replaces it with a new instance.
    private val coreData = MutableLiveData<OmniAccessLevelCoreData>()
    // Receives one exception for whichever lookup in loadCoreData fails first; loading stops at
    // that point.
    private val errorData = MutableLiveData<ViewModelException>()
    // Doubles as a re-entry guard: save refuses to start while this holds Processing.
    private val saveResultData = MutableLiveData<ViewModelResult<Unit>>()

    // Loading starts as soon as the view model exists, so the screen only learns the outcome by
    // observing the core data or error streams.
    init {
        loadCoreData()
    }
    // Looks in the house's own user map first, then searches each window system's user list. The
    // return inside forEach exits this whole method on the first match, because forEach is inline.
    // If nothing matches, the warning is logged and the null from the last search is returned.
    private fun findProfileUser(house: House): User? {
        var user: User? = house.allUsers[mProfileUserId]
        if (user == null) {
            house.houseWaSystems().forEach { s ->
                user = s.allUsers.find { it.userID == mProfileUserId }
                if (user != null) {
                    return user
                }
            }
            logger.warn("can not find user at house's any window systems")
        }
        return user
    }

    private fun loadCoreData() {
        // Repository calls run on the worker dispatcher, so results are posted with postValue
        // rather than set directly.
        viewModelScope.launch(mWorkerDispatcher) {
            val system = mWindowSystemRepository.getSystemFromDb(mSystemId)
            if (system == null) {
                errorData.postValue(
                    ViewModelException(
                        OperationType.INITIALIZATION, "Cannot find the window system for id $mSystemId"
                    )
                )
                return@launch
            }

            val house = mHouseRepository.houseFromDB(system.houseId)
            if (house == null) {
                errorData.postValue(
                    ViewModelException(
                        operationType = OperationType.INITIALIZATION,
                        msg = "Cannot find the house (${system.houseId}) " +
                            "associated with window system ${system.name}($mSystemId)"
                    )
                )
                return@launch
            }

            // Find the profile user
            val profileUser = findProfileUser(house)

            if (profileUser == null) {
                errorData.postValue(
                    ViewModelException(
                        OperationType.INITIALIZATION,
                        msg = "Cannot find the profile user ${mProfileUserId}"
                    )
                )
                return@launch
            }

            val currentUser = User.currentUser()
            if (currentUser == null) {
                errorData.postValue(
                    ViewModelException(
                        OperationType.INITIALIZATION,
                        msg = "Could not retrieve the current user. Is someone signed-in?"
                    )
                )
                return@launch
            }

            // Reaches this point only when the system, house, profile user and current user are
            // all non-null; each missing piece posts an INITIALIZATION error and ends the
            // coroutine early.
            val data = buildCoreData(currentUser, profileUser, system)

            coreData.postValue(data)
        }
    }

    /**
     * Builds a new instance of core data
     *
     * @param[currentUser]     User
     * @param[profileUser]     User
     * @param[windowSystem]    WindowActuatorSystem
     * @param[newAccessLevel]  OmniAccessLevel - If provided, this new access level becomes the new pending access level
     *
     * @return                 OmniAccessLevelCoreData
     */
    fun buildCoreData(currentUser: User,
                      profileUser: User,
                      windowSystem: WindowActuatorSystem,
                      newAccessLevel: OmniAccessLevel? = null): OmniAccessLevelCoreData {
        // isMe is true when the signed-in user is viewing their own profile.
        val isMe = currentUser.userID == profileUser.userID
        val isProfileOwner = windowSystem.hasOwner(profileUser)
        // Owners also count as guests here, so any owner profile makes isProfileGuest true.
        val isProfileGuest = windowSystem.hasGuest(profileUser) || isProfileOwner

        // Branches are tried in order, and the first four apply only when the current user owns
        // the system. For example, an owner viewing a different user who is a guest skips the
        // first two branches and lands in the third: current level GUEST, with true passed to both
        // access-state adders. When the current user is not an owner, the else branch always
        // passes false to both adders.
        val accessState = when {
            windowSystem.hasOwner(currentUser) && isMe -> { // I am the owner
                OmniAccessState.Builder(OmniAccessLevel.OWNER, newAccessLevel)
                    .addGuestAccessState(false)
                    .addOwnerAccessState(false)
                    .build()
            }
            windowSystem.hasOwner(currentUser) && isProfileOwner -> { // Non-Me profile is the owner
                OmniAccessState.Builder(OmniAccessLevel.OWNER, newAccessLevel)
                    .addGuestAccessState(true)
                    .addOwnerAccessState(true)
                    .build()
            }
            windowSystem.hasOwner(currentUser) && isProfileGuest -> { // Non-Me profile is the guest
                OmniAccessState.Builder(OmniAccessLevel.GUEST, newAccessLevel)
                    .addGuestAccessState(true)
                    .addOwnerAccessState(true)
                    .build()
            }
            windowSystem.hasOwner(currentUser) && !isProfileOwner && !isProfileGuest -> { // Non-Me profile not a guest or owner
                OmniAccessState.Builder(OmniAccessLevel.GUEST, newAccessLevel)
                    .addGuestAccessState(true)
                    .addOwnerAccessState(true)
                    .build()
            }
            else -> {
                if (isProfileOwner) {
                    OmniAccessState.Builder(OmniAccessLevel.OWNER, newAccessLevel)
                        .addGuestAccessState(false)
                        .addOwnerAccessState(false)
                        .build()
                } else if (isProfileGuest) {
                    OmniAccessState.Builder(OmniAccessLevel.GUEST, newAccessLevel)
                        .addGuestAccessState(false)
                        .addOwnerAccessState(false)
                        .build()
                } else {
                    OmniAccessState.Builder(OmniAccessLevel.GUEST, newAccessLevel)
                        .addGuestAccessState(false)
                        .addOwnerAccessState(false)
                        .build()
                }
            }
        }

        return OmniAccessLevelCoreData(
            currentUser = currentUser,
            profileUser = profileUser,
            windowSystem = windowSystem,
            accessState = accessState)
    }

    /**
     * Checks if the pending access level is different than the current level
     *
     * @return            LiveData<Boolean>
     */
    fun checkAccessLevel(): LiveData<Boolean> {
        // A fresh LiveData with its value already set is returned on every call. Setting value
        // directly means this must be called on the main thread.
        val data = MutableLiveData<Boolean>()

        getCoreData()?.run {
            // Nothing counts as changed until a level has been staged. For example, staged GUEST
            // against current OWNER gives true, and staged null gives false.
            val isDirty =
                accessState.stagedOmniAccessLevel != null &&
                accessState.stagedOmniAccessLevel != accessState.currentOmniAccessLevel

            // Update the live data
            data.value = isDirty
        } ?: logger.error("Cannot check access level, core data is null, assert not changed").also {
            // Runs only when core data is null, because the run block ends in an assignment and so
            // never yields null.
            data.value = false
        }

        return data
    }


    /**
     * Retrieves the core data (full details regarding window system, profile user and access level)
     *
     * @return          OmniAccessLevelCoreData?
     */
    fun getCoreData(): OmniAccessLevelCoreData? = coreData.value

    /**
     * Changes the pending access level to be saved.
     *
     * @param[level]        OmniAccessLevel
     */
    fun stageAccessLevel(level: OmniAccessLevel) {
        // The return inside run is a non-local return out of stageAccessLevel, since run is
        // inline. Re-staging the level already staged therefore leaves the LiveData untouched and
        // triggers no re-bind.
        getCoreData()?.run {
            // Prevent change if the same
            if (accessState.stagedOmniAccessLevel == level) { return }

            // The current level is worked out again from the same window system, so only the
            // staged level differs. The direct value assignment requires the main thread.
            coreData.value = buildCoreData(
                currentUser = currentUser,
                profileUser = profileUser,
                windowSystem = windowSystem,
                newAccessLevel = level)
        } ?: logger.error("Cannot stage new access level, core data is null")
    }

    internal fun toWindowRole(accessLevel: OmniAccessLevel): WindowActuatorSystem.Role =
        when (accessLevel) {
            OmniAccessLevel.OWNER -> WindowActuatorSystem.Role.OWNER
            OmniAccessLevel.GUEST -> WindowActuatorSystem.Role.GUEST
            // NONE has no role of its own here and is saved as a guest role.
            OmniAccessLevel.NONE -> WindowActuatorSystem.Role.GUEST
        }

    /**
     * Observed the view model to determine if the core data is ready
     *
     * @return              LiveData<OmniAccessLevelCoreData>
     */
    fun getCoreDataObservable(): LiveData<OmniAccessLevelCoreData> = coreData

    /**
     * Observe errors encountered
     *
     * @return              LiveData<ViewModelException>
     */
    fun getErrorObservable(): LiveData<ViewModelException> = errorData

    // ---------------------------------------------
    // region Implements IRecyclerDataObservable
    // ---------------------------------------------

    /**
     * Returns the recycler core data for binding
     *
     * @return              LiveData<ListContainer<ListItemModel<OmniAccessLevelItemIdentifier, out ListItemData>>>
     */
    @Suppress("UNCHECKED_CAST")
    override fun getRecyclerDataObservable():
            LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<OmniAccessLevelItemIdentifier, out OmniAccessLevelListItemData>>> =
        coreData as LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<OmniAccessLevelItemIdentifier, out OmniAccessLevelListItemData>>>

    /**
     * Observe the save result
     *
     * @return              LiveData<ViewModelResult<Unit>>
     */
    fun getSaveResultObservable(): LiveData<ViewModelResult<Unit>> = saveResultData


    // ---------------------------------------------
    // endregion
    // ---------------------------------------------



    // ---------------------------------------------
    // region Implements UserActionObserver
    // ---------------------------------------------

    /**
     * Handler for user action
     *
     * @param[item]         ListItemModel<OmniAccessLevelItemIdentifier, out OmniAccessLevelListItemData>
     * @param[userAction]   UserAction<out OmniAccessLevelItemIdentifier>
     *
     * @return              LiveData<Pair<Int,Any>?>
     */
    override fun onUserAction(
        item: ListItemModel<OmniAccessLevelItemIdentifier, out OmniAccessLevelListItemData>,
        userAction: UserAction<out OmniAccessLevelItemIdentifier>
    ): LiveData<Pair<Int, Any?>> {

        val resultBundle = when (userAction) {
            is UserAction.Click -> {
                // Because this when yields a value, it must cover every identifier. Each of these
                // three rows stages the level carried in its item data.
                when (item.identifier) {
                    OmniAccessLevelItemIdentifier.ID_NONE,
                    OmniAccessLevelItemIdentifier.ID_GUEST,
                    OmniAccessLevelItemIdentifier.ID_OWNER -> {
                        // Stage the item
                        (item.data as OmniAccessLevelListItemData.AccessLevelItemData).run {
                            stageAccessLevel(level)
                        }
                        // 0: the click was handled
                        0 to Unit
                    }
                }
            }
            is UserAction.Modification<*, *> -> {
                logger.warn("No modifications are allowed here")
                // 1: the modification was rejected
                1 to Unit
            }
        }

        // The result is wrapped in an already-populated LiveData, so an observer gets it
        // immediately.
        return MutableLiveData(resultBundle)
    }

    // ---------------------------------------------
    // endregion
    // ---------------------------------------------

    /**
     * Instructs the view model to save the pending access level
     */
    fun save() {
        // The check and the assignment of Processing happen on the calling thread before any
        // background work starts, so a second tap arrives after Processing is already set and
        // returns here.
        if (saveResultData.value is ViewModelResult.Processing) {
            logger.info("user want to save, but it working now")
            return
        }

        saveResultData.value = ViewModelResult.Processing.forEvent(0f)
        getCoreData()?.let { core ->
            viewModelScope.launch(mWorkerDispatcher) {
                // If nothing was staged, the current level is saved again.
                val newLevel = core.accessState.stagedOmniAccessLevel ?:
                    core.accessState.currentOmniAccessLevel
                val newRole = toWindowRole(newLevel)
                // get fresh house from db
                val house = mHouseRepository.houseFromDB(core.windowSystem.houseId)
                val resultData =
                    if (house == null) {
                        val ex = ViewModelException(OperationType.EVENT)
                        ViewModelResult.Failure(ex)
                    } else if (suspendCancellableCoroutine<Boolean> { continuation ->
                        BrabeFenUtils.updateWindowSystemPermissions(core.windowSystem, core.profileUser, null, newRole)
                            .subscribe(
                                { continuation.resume(it) {} },
                                {
                                    logger.error("Failure to update lock permissions", it)
                                    continuation.resume(false) {}
                                }
                            )
                        })
                    {
                        // sync updated data
                        logger.info("Syncing house data")
                        // House data is refreshed only after the permission update reports true,
                        // so a failed update never triggers a sync.
                        mHouseRepository.refreshHouseData(house.houseID)
                        ViewModelResult.Success.forEvent(Unit)
                    } else {
                        val ex = ViewModelException(
                            OperationType.EVENT,
                            "Failed to change access level to $newLevel to window system ${core.windowSystem.name} " +
                                "for ${core.profileUser.firstName}")
                        ViewModelResult.Failure(ex)
                    }

                // Post the result
                saveResultData.postValue(resultData)
            }
        } ?: run {
            logger.error("Cannot save, core data is null")
            saveResultData.value = ViewModelResult.Failure(ViewModelException(OperationType.EVENT))
        }
    }
    // ---------------------------------------------
    // region Inner Classes
    // ---------------------------------------------

    data class OmniAccessLevelCoreData(val currentUser: User,
                                       val profileUser: User,
                                       val windowSystem: WindowActuatorSystem,
                                       val accessState: OmniAccessState
    ) : BaseRecyclerFragment.ListContainer<ListItemModel<OmniAccessLevelItemIdentifier, out OmniAccessLevelListItemData>?> {
        /**
         * The recycler rows are the models built into the access state, so every rebuild in
         * stageAccessLevel gives the list a new set of rows to bind.
         */
        override val list: List<ListItemModel<OmniAccessLevelItemIdentifier, OmniAccessLevelListItemData>?>
            get() = accessState.models
    }

    // ---------------------------------------------
    // endregion
    // ---------------------------------------------

    companion object {
        /**
         * The logger is named after the class's simple name.
         */
        private val logger = LoggerFactory.getLogger(OmniAccessLevelViewModel::class.java.simpleName)
    }
}
