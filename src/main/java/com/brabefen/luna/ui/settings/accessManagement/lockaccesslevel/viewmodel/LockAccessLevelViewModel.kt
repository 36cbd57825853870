/*
 * Backs a screen that shows and changes one user's access level (owner, guest or none) on one
 * lock. On creation it loads the lock, its house, the profile user and the signed-in user from
 * local repositories, then publishes a core-data object that doubles as the recycler list. Item
 * clicks stage a new level by rebuilding the whole access state. save() pushes the level as a role
 * through the lock-permission update, adjusts credentials, refreshes the house and reports the
 * outcome through a separate LiveData. Core data must be loaded before staging, checking or saving
 * can do anything.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.House
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.Role
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.orchestra.util.recycler.BaseRecyclerFragment
import com.brabefen.luna.orchestra.util.recycler.UserAction
import com.brabefen.luna.orchestra.util.recycler.UserActionObserver
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.util.IRecyclerDataObservable
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.accessManagement.AccessSaveManager
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model.LockAccessLevel
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model.LockAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model.LockAccessLevelListItemData
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model.LockAccessState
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
import kotlinx.coroutines.rx2.awaitSingleOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import org.slf4j.LoggerFactory

/**
 * Constructed through an assisted factory, so the profile user id and lock id come from the caller
 * while repositories, the API client and the IO dispatcher come from injection.
 */
@HiltViewModel(assistedFactory = LockAccessLevelViewModelFactory::class)
class LockAccessLevelViewModel @AssistedInject constructor(
    @Assisted("mProfileUserId") private val mProfileUserId: String,
    @Assisted("mLockId") private val mLockId: String,
    private val mHouseRepository: HouseRepository,
    private val mLockRepository: LockRepository,
    private val mBrabeFenAPIClient: BrabeFenAPIClientWrapper,
    @IODispatcher private val mWorkerDispatcher: CoroutineDispatcher
) : ViewModel(),
    IRecyclerDataObservable<BaseRecyclerFragment.ListContainer<ListItemModel<LockAccessLevelItemIdentifier, out LockAccessLevelListItemData>>>,
    UserActionObserver<LockAccessLevelItemIdentifier, LockAccessLevelListItemData> {
    /**
     * Holds the loaded users, lock and access state; it is also handed out, cast, as the
     * recycler's list source.
     */
    private val coreDataLiveData = MutableLiveData<LockAccessLevelCoreData>()
    private val errorLiveData = MutableLiveData<ViewModelException>()
    /**
     * Processing while a save runs, then Success or Failure; save() reads it to refuse a second
     * concurrent save.
     */
    private val saveResultLiveData = MutableLiveData<ViewModelResult<SaveViewState>>()
    /**
     * The same connection is handed to the AccessSaveManager, so shutting it down in onCleared
     * ends any lock work that the manager started.
     */
    private val lockConnection = ManagedLockConnection()
    /**
     * Assigned in loadCoreData just before core data is posted, so a non-null core data value
     * implies this field is initialized when save() reaches updateCredentials.
     */
    private lateinit var mAccessSaveManager: AccessSaveManager

    init {
        loadCoreData()
    }

    override fun onCleared() {
        lockConnection.shutdownNow()
    }

    /**
     * The house-level user map is checked first; only if the id is missing there are the house's
     * locks scanned in order, and the first lock holding a matching user wins. Returns null if no
     * lock has the user.
     */
    private fun findProfileUser(house: House): User? {
        val userIdMap = house.allUsers
        var profileUser = userIdMap[mProfileUserId]
        if (profileUser == null) {
            // looking for the user from lock
            house.houseLocks().forEach {
                profileUser = it.allUsers.firstOrNull { it.userID == mProfileUserId }
                if (profileUser != null) {
                    return profileUser
                }
            }
            // can not find user from lock
            logger.warn("can not find user at house's any locks")
        }

        return profileUser
    }

    /**
     * One immutable snapshot of the screen; stageAccessLevel replaces it with a new instance
     * instead of mutating it, so observers get a fresh value on each change.
     */
    data class LockAccessLevelCoreData(
        val currentUser: User,
        val profileUser: User,
        val lock: Lock,
        val accessState: LockAccessState
    ): BaseRecyclerFragment.ListContainer<ListItemModel<LockAccessLevelItemIdentifier, out LockAccessLevelListItemData>> {

        override val list: List<ListItemModel<LockAccessLevelItemIdentifier, LockAccessLevelListItemData>>
            get() = accessState.models
    }

    /**
     * RemoveCredentialFirst carries string resources for a prompt shown when the user still has an
     * entry code and the target level is NONE; SaveSuccess means both the permission update and
     * the credential step succeeded.
     */
    sealed class SaveViewState {
        data class RemoveCredentialFirst(@StringRes val title: Int, @StringRes val description: Int): SaveViewState()
        object SaveSuccess: SaveViewState()
    }

    // Sets the permission flags that belong to the selected access level
    private inline fun LockAccessState.Builder.withPermissionsForAccessLevel(): LockAccessState.Builder {
        // Switches on the builder's selected level. NONE returns the builder untouched, so no
        // permission flags are set for it, while GUEST keeps only lock interaction on and OWNER
        // turns every flag on.
        return when (mSelectedAccessLevel) {
            LockAccessLevel.NONE -> this
            LockAccessLevel.GUEST -> addPermissionLockInteractivityEnabled(true)
                .addPermissionAutoUnlockEnabled(false)
                .addPermissionAddOrDeleteUsersEnabled(false)
                .addPermissionModifySettingsEnabled(false)
                .addPermissionActivityFeedViewable(false)
                .addPermissionGuestListViewable(false)
            LockAccessLevel.OWNER -> addPermissionLockInteractivityEnabled(true)
                .addPermissionAutoUnlockEnabled(true)
                .addPermissionAddOrDeleteUsersEnabled(true)
                .addPermissionModifySettingsEnabled(true)
                .addPermissionActivityFeedViewable(true)
                .addPermissionGuestListViewable(true)
        }
    }

    /**
     * The first builder argument is the level the profile user holds now, and the optional one is
     * the staged level. The three add…AccessState flags are true only when the signed-in user owns
     * the lock and is looking at someone else. For example, an owner viewing a guest gets
     * Builder(GUEST, new) with all three true, while a guest viewing anyone gets them all false.
     * The order of branches matters: isOwner is tested before isOwnerOrGuest, so that branch
     * effectively catches guests only.
     */
    private fun buildAccessState(
        currentUser: User,
        profileUser: User,
        lock: Lock,
        newLockAccessLevel: LockAccessLevel? = null
    ): LockAccessLevelCoreData {
        val isCurrentUser = currentUser.userID == profileUser.userID
        val isOwner = lock.hasOwner(profileUser)
        val isOwnerOrGuest = lock.isGuest(profileUser) || isOwner

        val accessStateBuilder: LockAccessState.Builder

        // Own-profile detection applies only when the current user is an owner. A guest viewing
        // their own entry falls through to the isOwnerOrGuest branch below.
        when(lock.hasOwner(currentUser)) {
            true -> when {
                isCurrentUser -> {
                    // User is viewing their own lock permissions as a lock owner
                    accessStateBuilder = LockAccessState.Builder(LockAccessLevel.OWNER, newLockAccessLevel)
                        .addGuestAccessState(false)
                        .addOwnerAccessState(false)
                        .addNoAccessState(false)
                        .withPermissionsForAccessLevel()
                }
                isOwner -> {
                    // User is viewing the permissions of another lock owner
                    accessStateBuilder = LockAccessState.Builder(LockAccessLevel.OWNER, newLockAccessLevel)
                        .addGuestAccessState(true)
                        .addOwnerAccessState(true)
                        .addNoAccessState(true)
                        .withPermissionsForAccessLevel()
                }
                isOwnerOrGuest -> {
                    // User is viewing the permissions of a guest
                    accessStateBuilder = LockAccessState.Builder(LockAccessLevel.GUEST, newLockAccessLevel)
                        .addGuestAccessState(true)
                        .addOwnerAccessState(true)
                        .addNoAccessState(true)
                        .withPermissionsForAccessLevel()
                }
                else -> {
                    // User is viewing the permissions of a user with no access to the lock
                    accessStateBuilder = LockAccessState.Builder(LockAccessLevel.NONE, newLockAccessLevel)
                        .addGuestAccessState(true)
                        .addOwnerAccessState(true)
                        .addNoAccessState(true)
                        .withPermissionsForAccessLevel()
                }
            }
            false -> when {
                isOwner -> {
                    // The current user is a guest and is viewing the permissions of an owner
                    accessStateBuilder = LockAccessState.Builder(LockAccessLevel.OWNER, newLockAccessLevel)
                        .addGuestAccessState(false)
                        .addOwnerAccessState(false)
                        .addNoAccessState(false)
                        .withPermissionsForAccessLevel()
                }
                isOwnerOrGuest -> {
                    // The current user is a guest and is viewing their own permissions or the permissions of another guest
                    accessStateBuilder = LockAccessState.Builder(LockAccessLevel.GUEST, newLockAccessLevel)
                        .addGuestAccessState(false)
                        .addOwnerAccessState(false)
                        .addNoAccessState(false)
                        .withPermissionsForAccessLevel()
                }
                else -> {
                    accessStateBuilder = LockAccessState.Builder(LockAccessLevel.NONE, newLockAccessLevel)
                        .addGuestAccessState(false)
                        .addOwnerAccessState(false)
                        .addNoAccessState(false)
                        .withPermissionsForAccessLevel()
                }
            }
        }
        return LockAccessLevelCoreData(currentUser, profileUser, lock, accessStateBuilder.build())
    }

    /**
     * Returns a new, already-set LiveData on each call, not a live stream. The value is true only
     * when a level is staged and it differs from the current level. Staging the level the user
     * already has therefore reads as unchanged, and so does missing core data.
     */
    fun checkAccessLevel(): LiveData<Boolean> {
        val ret = MutableLiveData<Boolean>()
        val currentCoreData = this.getCoreData()
        if (currentCoreData != null) {
            ret.value = if (currentCoreData.accessState.stagedLockAccessLevel != null) {
                currentCoreData.accessState.stagedLockAccessLevel != currentCoreData.accessState.currentLockAccessLevel
            } else false
        } else {
            logger.error("Cannot check access level, core data is null, assert not changed")
            ret.value = false
        }

        return ret
    }

    private fun getCoreData(): LockAccessLevelCoreData? { return coreDataLiveData.value }

    //region Data Wiring
    private fun loadCoreData() {
        // Runs on the IO dispatcher, so results go out with postValue. Each missing piece (lock,
        // house, profile user, signed-in user) posts an INITIALIZATION error and stops, and in
        // that case core data is never posted.
        viewModelScope.launch(mWorkerDispatcher) {
            val lock = mLockRepository.lockFromDB(mLockId)
            if (lock == null) {
                errorLiveData.postValue(ViewModelException(
                    OperationType.INITIALIZATION,
                    "Cannot find the lock for id $mLockId"
                ))
                return@launch
            }
            val lockHouse = mHouseRepository.houseFromDB(lock.houseID)
            if (lockHouse == null) {
                errorLiveData.postValue(ViewModelException(
                    OperationType.INITIALIZATION,
                    "Cannot find the house ${lock.houseName}(${lock.houseID}) associated with lock ${lock.name}($mLockId)"
                ))
                return@launch
            }
            val profileUser = findProfileUser(lockHouse)
            if (profileUser == null) {
                errorLiveData.postValue(ViewModelException(
                    OperationType.INITIALIZATION,
                    "Cannot find the profile user $mProfileUserId"
                ))
                return@launch
            }
            val currentUser = User.currentUser()
            if (currentUser == null) {
                errorLiveData.postValue(ViewModelException(
                    OperationType.INITIALIZATION,
                    "Could not retrieve the current user. Is someone signed-in?"
                ))
                return@launch
            }
            val data = buildAccessState(currentUser, profileUser, lock)
            // The manager must be created before postValue below; otherwise a save triggered by
            // the posted data could touch the uninitialized lateinit field.
            mAccessSaveManager = AccessSaveManager(mBrabeFenAPIClient, lockConnection)
            coreDataLiveData.postValue(data)
        }
    }

    /**
     * Uses setValue, so it must run on the main thread; it is reached from onUserAction.
     * Re-selecting the already staged level returns early, which avoids rebuilding the list and
     * re-emitting identical data.
     */
    private fun stageAccessLevel(lockAccessLevel: LockAccessLevel) {
        val currentData = this.getCoreData()
        if(currentData != null) {
            if (currentData.accessState.stagedLockAccessLevel == lockAccessLevel)
                return
            // The users and lock come from the existing snapshot and are not reloaded, so only the
            // staged level and the permissions derived from it change.
            val updatedData = buildAccessState(currentData.currentUser, currentData.profileUser, currentData.lock, lockAccessLevel)
            coreDataLiveData.value = updatedData
        } else {
            logger.error("Cannot stage new access level, core data is null")
        }
    }
    //endregion

    //region IRecyclerDataObservable
    fun getCoreDataObservable(): LiveData<LockAccessLevelCoreData> { return coreDataLiveData }
    fun getErrorObservable(): LiveData<ViewModelException> { return errorLiveData }

    /**
     * The cast holds at runtime because LockAccessLevelCoreData implements ListContainer and
     * generic type arguments are erased. It only reconciles the declared 'out' projection with the
     * interface's signature.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getRecyclerDataObservable(): LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<LockAccessLevelItemIdentifier, LockAccessLevelListItemData>>> {
        return coreDataLiveData as LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<LockAccessLevelItemIdentifier, LockAccessLevelListItemData>>>
    }
    //endregion

    //region UserActionObserver
    override fun onUserAction(
        item: ListItemModel<LockAccessLevelItemIdentifier, out LockAccessLevelListItemData>,
        userAction: UserAction<out LockAccessLevelItemIdentifier>
    ): LiveData<Pair<Int, Any?>> {
        // Each call returns a new LiveData holding a (result code, payload) pair. The payload is
        // always Unit here, and any UserAction type other than Click or Modification throws.
        val resultCode = when(userAction) {
            is UserAction.Click -> when(item.identifier) {
                LockAccessLevelItemIdentifier.ID_GUEST,
                LockAccessLevelItemIdentifier.ID_OWNER,
                LockAccessLevelItemIdentifier.ID_NONE -> {
                    // Assumes the three level rows always carry AccessLevelItemData; a row with
                    // any other data type under these identifiers would throw ClassCastException
                    // here.
                    val accessLevelData = item.data as LockAccessLevelListItemData.AccessLevelItemData
                    stageAccessLevel(accessLevelData.level)
                    Pair<Int, Any?>(RESULT_OK, Unit)
                }
                LockAccessLevelItemIdentifier.ID_PERMISSIONS -> {
                    logger.warn("Permissions clicked")
                    Pair<Int, Any?>(RESULT_REQUEST_PERMISSIONS, Unit)
                }
            }
            is UserAction.Modification<*, *> -> {
                logger.warn("No modifications are allowed here")
                Pair<Int, Any?>(RESULT_REQUEST_PERMISSIONS, Unit)
            }
            else -> throw NoWhenBranchMatchedException()
        }
        return MutableLiveData(resultCode)
    }
    //endregion

    //region Access Level Saving
    fun getSaveResultObservable(): LiveData<ViewModelResult<SaveViewState>> { return saveResultLiveData }

    /**
     * NONE maps to null, and a null role is what asks the permission update to take the lock role
     * away.
     */
    private fun toRole(lockAccessLevel: LockAccessLevel): Role? {
        return when (lockAccessLevel) {
            LockAccessLevel.NONE -> null
            LockAccessLevel.GUEST -> Role.GUEST
            LockAccessLevel.OWNER -> Role.OWNER
        }
    }

    /**
     * Only two transitions touch credentials. With GUEST to OWNER and a stored rule that is not
     * ALWAYS, the schedule is replaced by a null rule. Any level other than NONE, null included,
     * going to NONE deletes the user's credentials. For example, GUEST to OWNER with an ALWAYS
     * rule, or with no rule at all, skips both the call and the debug log and returns Success.
     */
    private suspend fun updateCredentials(lock: Lock,
                        managedUser: User,
                        oldLevel: LockAccessLevel?,
                        changeLevel: LockAccessLevel?,
                        oldRule: Rule?,
                        hideActivityLog: Boolean
    ): AuResult<Unit> {
        if (oldLevel == LockAccessLevel.GUEST && changeLevel == LockAccessLevel.OWNER) {
            if(oldRule != null && oldRule.type != Rule.Type.ALWAYS) {
                return mAccessSaveManager.updateUserCredentialsSchedule(lock, managedUser, oldRule, null)
            }
        }
        else if (oldLevel != LockAccessLevel.NONE && changeLevel == LockAccessLevel.NONE) {
            return mAccessSaveManager.deleteCredentialsForUser(lock, managedUser, hideActivityLog)
        }
        else
            logger.debug("no need change credential for the role change : $oldLevel -> $changeLevel")
        return AuResult.Success(Unit)
    }

    /**
     * Sets Processing synchronously before launching, so a second tap on the main thread sees it
     * and returns early. When core data is missing, Failure is set at once without starting a
     * coroutine.
     */
    fun save() {
        val currentViewState = saveResultLiveData.value
        if (currentViewState is ViewModelResult.Processing) {
            // already working mode
            logger.info("user want to save, but it working now")
            return
        }
        saveResultLiveData.value = ViewModelResult.Processing.forEvent(0f)
        val currentData = this.getCoreData()
        if (currentData != null) {
            viewModelScope.launch(mWorkerDispatcher) {
                // The staged level wins. When nothing is staged, the current level is saved again,
                // and it must then be non-null or the !! throws inside the coroutine.
                val lockAccessLevel = currentData.accessState.stagedLockAccessLevel ?: currentData.accessState.currentLockAccessLevel!!
                // creation Role only NONE has not role
                val saveToRole = toRole(lockAccessLevel)
                var viewModelResult: ViewModelResult<SaveViewState>

                val lockHouse = mHouseRepository.houseFromDB(currentData.lock.houseID)
                if(lockHouse == null) {
                    saveResultLiveData.postValue(ViewModelResult.Failure(
                        ViewModelException(OperationType.EVENT)
                    ))
                    return@launch
                }
                // When the target level is NONE and the user still has an associated entry code,
                // nothing is changed. The result is a Success carrying RemoveCredentialFirst, so
                // the UI can ask for that credential to be removed first.
                if (currentData.lock.supportsAssociatedEntryCode()
                    && lockAccessLevel == LockAccessLevel.NONE
                    && currentData.lock.getAssociatedEntryCode(currentData.profileUser).awaitSingleOrNull() != null) {
                    viewModelResult = ViewModelResult.Success.forEvent(
                        SaveViewState.RemoveCredentialFirst(R.string.unregister_fingerprint_first_title, R.string.unregister_fingerprint_first_description)
                    )
                    saveResultLiveData.postValue(viewModelResult)
                    logger.debug("need to remove associated pin credential first when access level change to NONE.")
                    return@launch
                }

                // Only doorbells attached to this lock are passed on with the permission change.
                val lockHouseDoorbells = lockHouse.houseDoorbells().filter { it.lockId == currentData.lock.id }
                // Read before the permissions change, so updateCredentials sees the rule the user
                // had under the old level.
                val curRule = GuestManagementUtils.getCurrentUserRule(currentData.profileUser, currentData.lock)
                // Bridges the Rx result into the coroutine. Both the emitted Boolean and any error
                // resume exactly once, and an error is treated as false, so this suspension never
                // throws for a failed update.
                val completed : Boolean = suspendCancellableCoroutine { continuation ->
                    BrabeFenUtils.updateUserLockPermissions(currentData.lock,
                        currentData.profileUser,
                        null,
                        saveToRole, lockHouseDoorbells)
                        .subscribe(
                            { result -> continuation.resume(result) {}},
                            { e ->
                                logger.error("Failure to update lock permissions", e)
                                continuation.resume(false) {}
                            })
                }

                var credentialsUpdated = false
                if (completed) {
                    // credentials schedule
                    credentialsUpdated = updateCredentials(currentData.lock, currentData.profileUser,
                        currentData.accessState.currentLockAccessLevel, currentData.accessState.stagedLockAccessLevel, curRule, !currentData.profileUser.isCredentialOnlyForHouse(lockHouse)) is AuResult.Success

                    logger.info("Syncing house data")
                    // The house is refreshed whenever the permission update succeeded, even if the
                    // credential step failed, so local data reflects the role change either way.
                    mHouseRepository.refreshHouseData(lockHouse.houseID)
                }

                // Both steps must succeed for SaveSuccess. A permission failure, or a successful
                // permission change followed by a credential failure, both produce the same EVENT
                // failure message.
                if (completed && credentialsUpdated) {
                    viewModelResult = ViewModelResult.Success.forEvent(SaveViewState.SaveSuccess)
                }
                else {
                    viewModelResult = ViewModelResult.Failure(ViewModelException(
                        OperationType.EVENT,
                        "Failed to change access level to $lockAccessLevel to lock ${currentData.lock.name} for ${currentData.profileUser.firstName}"
                    ))
                }
                saveResultLiveData.postValue(viewModelResult)
            }
        } else {
            logger.error("Cannot save, core data is null")
            saveResultLiveData.value = ViewModelResult.Failure(ViewModelException(OperationType.EVENT))
        }
    }
    //endregion

    companion object {
        /**
         * Shared by every instance, including the warnings logged from findProfileUser and
         * onUserAction.
         */
        private val logger = LoggerFactory.getLogger(LockAccessLevelViewModel::class.java.simpleName)
        // UserAction result codes used in onUserAction()
        const val RESULT_OK = 0
        /**
         * Returned as the first element of the pair from onUserAction. Besides the permissions
         * row, it is also returned for Modification actions.
         */
        const val RESULT_REQUEST_PERMISSIONS = 1
    }
}
