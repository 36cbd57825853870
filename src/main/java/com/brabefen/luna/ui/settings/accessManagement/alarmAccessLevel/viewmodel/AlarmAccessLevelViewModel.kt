/*
 * Loads, for one profile user and one alarm hub, the hub, its house, both users and their alarm
 * credentials from local repositories, and turns them into an access state that reports the
 * profile user's level (none, guest or owner) and sets a flag for each of the three rows.
 * Construction starts `loadCoreData` on the IO dispatcher, which posts either `coreData` or one
 * error. Row clicks arrive through `onUserAction` and go to `stageAccessLevel`, which rebuilds
 * `coreData` with the chosen level staged. `save` sends the staged level as a role through
 * `BrabeFenUtils.updateAlarmPermissions`, refreshes the house and reports the outcome through
 * `saveResult`. Staging, checking and saving all depend on `coreData` being loaded first;
 * otherwise they only log, or report a failure.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.alarms.data.AlarmRepositoryImpl
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.constants.UserAccessLevel
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.House
import com.brabefen.luna.model.User
import com.brabefen.luna.orchestra.util.recycler.BaseRecyclerFragment
import com.brabefen.luna.orchestra.util.recycler.UserAction
import com.brabefen.luna.orchestra.util.recycler.UserActionObserver
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.util.IRecyclerDataObservable
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevel
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevelListItemData
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessState
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirstOrDefault

import org.slf4j.LoggerFactory

/**
 * Hilt builds this through the assisted factory, so the two ids come from the caller while the
 * repositories and dispatcher are injected.
 */
@HiltViewModel(assistedFactory = AlarmAccessLevelViewModelFactory::class)
class AlarmAccessLevelViewModel
@AssistedInject
constructor(
    @Assisted("profileUserId") private val profileUserId: String,
    @Assisted("alarmHubId") private val alarmHubId: String,
    private val houseRepository: HouseRepository,
    private val alarmRepository: AlarmRepositoryImpl,
    @IODispatcher private val workerDispatcher: CoroutineDispatcher,
) : ViewModel(),
    IRecyclerDataObservable<BaseRecyclerFragment.ListContainer<ListItemModel<AlarmAccessLevelItemIdentifier, AlarmAccessLevelListItemData>>>,
    UserActionObserver<AlarmAccessLevelItemIdentifier, AlarmAccessLevelListItemData> {

    companion object {
        /**
         * One logger, named by the class's simple name, shared by every instance.
         */
        private val logger = LoggerFactory.getLogger(AlarmAccessLevelViewModel::class.java.simpleName)
    }

    // Latest snapshot of users, hub and access state. The same LiveData is handed to the recycler,
    // so each new value re-renders the rows. `loadCoreData` fills it with `postValue`, while
    // `stageAccessLevel` sets `value` directly and so needs the main thread.
    private val coreData = MutableLiveData<AlarmAccessLevelCoreData>()

    // Receives the first missing lookup found by `loadCoreData`; that load then never posts
    // `coreData`.
    private val errorData = MutableLiveData<ViewModelException>()

    // Holds Processing while a save runs, then Success or Failure; `save` reads the Processing
    // value to refuse a second concurrent save.
    private val saveResult = MutableLiveData<ViewModelResult<Unit>>()

    init {
        // Loading starts as soon as the view model exists; observers of `coreDataObservable` get
        // the result whenever it is posted.
        loadCoreData()
    }

    /**
     * Creates a full [AlarmAccessState] given the relative relationship
     * of the profile user and the current user. Staged rows will take the specified
     * [stagedAccessLevel].
     */
    fun buildAccessState(
        isCurrentUserProfileUser: Boolean,
        stagedAccessLevel: AlarmAccessLevel?,
        isProfileUserOwner: Boolean,
        doesProfileUserHaveAccess: Boolean
    ): AlarmAccessState {
        // The first matching branch wins. This function is only reached when the current user is a
        // superuser, so a current user who is also the profile user is reported as OWNER, with all
        // three flags false.
        val state = when {
            isCurrentUserProfileUser -> AlarmAccessState.Builder(AlarmAccessLevel.OWNER, stagedAccessLevel)
                .addGuestAccessState(false)
                .addOwnerAccessState(false)
                .addNoAccessState(false)
            // Owner is tested before access because a superuser also counts as having access;
            // otherwise a superuser would be reported as GUEST.
            isProfileUserOwner -> AlarmAccessState.Builder(AlarmAccessLevel.OWNER, stagedAccessLevel)
                .addGuestAccessState(true)
                .addOwnerAccessState(true)
                .addNoAccessState(true)
            doesProfileUserHaveAccess -> AlarmAccessState.Builder(AlarmAccessLevel.GUEST, stagedAccessLevel)
                .addGuestAccessState(true)
                .addOwnerAccessState(true)
                .addNoAccessState(true)
            else -> AlarmAccessState.Builder(AlarmAccessLevel.NONE, stagedAccessLevel)
                .addGuestAccessState(true)
                .addOwnerAccessState(true)
                .addNoAccessState(true)
        }
        return state.build()
    }

    /**
     * Special version of [buildAccessState] when the currentUser is not an Alarm superuser
     * and can only view the Alarm access level for the profile user
     */
    fun buildRestrictedAccessState(
        isProfileUserOwner: Boolean,
        stagedAccessLevel: AlarmAccessLevel?,
        doesProfileUserHaveAccess: Boolean
    ): AlarmAccessState {
        // Every branch passes false for all three flags; only the reported current level differs
        // between the branches.
        val state = when {
            isProfileUserOwner -> AlarmAccessState.Builder(AlarmAccessLevel.OWNER, stagedAccessLevel)
                .addGuestAccessState(false)
                .addOwnerAccessState(false)
                .addNoAccessState(false)
            doesProfileUserHaveAccess -> AlarmAccessState.Builder(AlarmAccessLevel.GUEST, stagedAccessLevel)
                .addGuestAccessState(false)
                .addOwnerAccessState(false)
                .addNoAccessState(false)
            else -> AlarmAccessState.Builder(AlarmAccessLevel.NONE, stagedAccessLevel)
                .addGuestAccessState(false)
                .addOwnerAccessState(false)
                .addNoAccessState(false)
        }
        return state.build()
    }

    fun createCoreData(
        currentUser: User,
        profileUser: User,
        alarmHub: AlarmHub,
        stagedAlarmAccessLevel: AlarmAccessLevel? = null
    ): AlarmAccessLevelCoreData {
        // Users are matched by `userID`, not by object identity.
        val isCurrentUserAProfileUser = currentUser.userID == profileUser.userID

        // Both credential lookups read the local database on the calling thread. Missing
        // credentials count as neither superuser nor guest.
        val profileUserCredentials = alarmRepository.getAlarmUserCredentialsFromDb(
            alarmHub.alarmId,
            profileUser.userID
        )

        val currentUserCredentials = alarmRepository.getAlarmUserCredentialsFromDb(
            alarmHub.alarmId,
            currentUser.userID
        )

        val isProfileUserOwner = profileUserCredentials?.isSuperuser() ?: false
        // Superuser implies access. For example, credentials with `isGuest` false and
        // `isSuperuser` true give owner true and access true.
        val doesProfileUserHaveAccess = (profileUserCredentials?.isGuest() ?: false) || isProfileUserOwner

        val doesCurrentUserHaveFullControl = currentUserCredentials?.isSuperuser() ?: false
        // The current user's superuser status alone decides between the full and the restricted
        // state.
        val accessState = when (doesCurrentUserHaveFullControl) {
            true -> buildAccessState(
                isCurrentUserAProfileUser,
                stagedAlarmAccessLevel,
                isProfileUserOwner,
                doesProfileUserHaveAccess
            )
            false -> buildRestrictedAccessState(
                isProfileUserOwner,
                stagedAlarmAccessLevel,
                doesProfileUserHaveAccess
            )
        }



        // `stagedAlarmAccessLevel` defaults to null, so a fresh load has nothing staged.
        return AlarmAccessLevelCoreData(
            currentUser = currentUser,
            profileUser = profileUser,
            alarmHub = alarmHub,
            accessState = accessState
        )
    }

    // Checks, in order, the hub, its house, the profile user and the signed-in user, and stops at
    // the first one missing with an INITIALIZATION error. It uses `postValue` because it runs on
    // the worker dispatcher. The returned Job lets a caller wait for or cancel a reload.
    fun loadCoreData(): Job {
        return viewModelScope.launch(workerDispatcher) {
            // First find related models
            val alarmHub = alarmRepository.getAlarmFromDb(alarmHubId)
            if (alarmHub == null) {
                errorData.postValue(ViewModelException(OperationType.INITIALIZATION, "Cannot find the Alarm hub for id $alarmHubId"))
                return@launch
            }

            val house = houseRepository.houseFromDB(alarmHub.houseId)
            if (house == null) {
                errorData.postValue(
                    ViewModelException(
                        OperationType.INITIALIZATION,
                        "Cannot find the house (${alarmHub.houseId}) associated with Alarm hub (${alarmHubId})"
                    )
                )
                return@launch
            }

            val profileUser = findProfileUser(house)
            if (profileUser == null) {
                errorData.postValue(
                    ViewModelException(
                        OperationType.INITIALIZATION,
                        "Cannot find the profile user ${profileUserId}"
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

            coreData.postValue(
                createCoreData(
                    currentUser = currentUser,
                    profileUser = profileUser,
                    alarmHub = alarmHub
                )
            )
        }
    }


    // Returns a new LiveData whose value is set at once. For example, with current GUEST: staged
    // GUEST gives false, staged OWNER gives true, and nothing staged gives false.
    fun checkAccessLevel(): LiveData<Boolean> {
        return MutableLiveData<Boolean>().apply {
            val data = getCoreData()
            if (data != null) {
                this.value = (data.accessState.stagedAlarmAccessLevel != null)
                        && data.accessState.stagedAlarmAccessLevel != data.accessState.currentAlarmAccessLevel
            } else {
                // I should never be calling this method if core data was not created
                logger.error("Cannot check access level, core data is null, assert not changed")
                // With no core data loaded, the result is reported as unchanged.
                this.value = false
            }
        }
    }

    fun findProfileUser(house: House): User? {
        // Looks the profile user up in the house's user map by `profileUserId`; the result is null
        // if that user is not in the house.
        return house.allUsers.get(profileUserId)
    }

    fun getCoreData(): AlarmAccessLevelCoreData? {
        // This is null until the value posted by `loadCoreData` has been delivered, because
        // `postValue` applies it asynchronously on the main thread.
        return coreData.value
    }

    val coreDataObservable: LiveData<AlarmAccessLevelCoreData>
        get() = coreData

    /**
     * Generalized [ViewModel] error.
     */
    val errorObservable: LiveData<ViewModelException>
        get() = errorData

    // The recycler observes the very same `coreData` LiveData; each `AlarmAccessLevelCoreData` is
    // itself a `ListContainer` whose list comes from the access state.
    @Suppress("UNCHECKED_CAST")
    override fun getRecyclerDataObservable(): LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<AlarmAccessLevelItemIdentifier, AlarmAccessLevelListItemData>>>
        = coreData as LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<AlarmAccessLevelItemIdentifier, AlarmAccessLevelListItemData>>>

    val saveResultObservable: LiveData<ViewModelResult<Unit>>
        get() = saveResult

    // Builds a whole new snapshot rather than mutating the old one. This re-reads both users'
    // credentials, so the row flags follow the database as it is now.
    fun stageAccessLevel(alarmAccessLevel: AlarmAccessLevel) {
        val data = getCoreData()
        if (data != null) {
            // Choosing the level that is already staged is ignored, which avoids a database read
            // and a re-render.
            if(data.accessState.stagedAlarmAccessLevel == alarmAccessLevel){
                // Nothing to do
                return
            }

            // This assigns `value` directly, so it must run on the main thread, and the credential
            // reads inside `createCoreData` run there too.
            coreData.value = (createCoreData(
                currentUser = data.currentUser,
                profileUser = data.profileUser,
                alarmHub = data.alarmHub,
                stagedAlarmAccessLevel = alarmAccessLevel
            ))
        } else {
            logger.error("Cannot stage new access level, core data is null")
        }

    }

    // NONE maps to no role; that null is what `save` passes on as `myRole`.
    fun toRole(accessLevel: AlarmAccessLevel) = when(accessLevel){
        AlarmAccessLevel.NONE -> null
        AlarmAccessLevel.GUEST -> AlarmHub.Role.GUEST
        AlarmAccessLevel.OWNER -> AlarmHub.Role.OWNER
    }

    override fun onUserAction(item: ListItemModel<out AlarmAccessLevelItemIdentifier, out AlarmAccessLevelListItemData>, userAction: UserAction<out AlarmAccessLevelItemIdentifier>): LiveData<Pair<Int, Any?>> {
        // Clicking any of the three rows stages that row's level and answers code 0; a
        // modification answers code 1. The cast assumes these rows carry `AccessLevelItemData`,
        // and any other data type throws.
        val pair: Pair<Int, Any> = when(userAction){
            is UserAction.Click -> {
                when(item.identifier){
                    AlarmAccessLevelItemIdentifier.ID_NONE,
                    AlarmAccessLevelItemIdentifier.ID_GUEST,
                    AlarmAccessLevelItemIdentifier.ID_OWNER -> {
                        val data = item.data as AlarmAccessLevelListItemData.AccessLevelItemData
                        stageAccessLevel(data.level)
                        Pair(0, Unit)
                    }
                }
            }
            is UserAction.Modification<*, *> -> {
                // There are no modifications allowed on this screen
                logger.warn("No modifications are allowed here")
                Pair(1, Unit)
            }
        }
        // The answer is wrapped in a LiveData that already holds its value.
        return MutableLiveData<Pair<Int, Any?>>(pair)
    }

    fun save() {
        // If we are already saving, then no op
        if(saveResult.value is ViewModelResult.Processing){
            logger.info("user want to save, but it working now")
            return
        }

        // Indicate that it's processing.
        saveResult.value = ViewModelResult.Processing.forEvent(0f)

        val data = getCoreData()
        if (data != null) {
            viewModelScope.launch(workerDispatcher) {
                // With nothing staged, the current level is sent again.
                val level = data.accessState.stagedAlarmAccessLevel ?: data.accessState.currentAlarmAccessLevel
                val myRole = toRole(level)

                // The house is re-read at save time; if it is gone, a Failure with no message is
                // posted.
                val house = houseRepository.houseFromDB(data.alarmHub.houseId)
                if(house == null){
                    saveResult.postValue(
                        ViewModelResult.Failure(ViewModelException(OperationType.EVENT))
                    )
                    return@launch
                }

                val alarmId = data.alarmHub.alarmId

                val creds = alarmRepository.getAlarmUserCredentialsFromDb(alarmId, data.profileUser.userID)
                // Owner and guest are found by matching the role strings in the credentials.
                // Missing credentials give false, false and an empty `credentialId`.
                val isOwner = creds?.roles?.find { r -> r == UserAccessLevel.OWNER.level }?.isNotBlank() ?: false
                val isGuest = creds?.roles?.find { r -> r == UserAccessLevel.GUEST.level }?.isNotBlank() ?: false
                val credentialId  = creds?.credentialId ?: ""

                // An empty Rx stream counts as false, and so does any exception during the update.
                val result = try {
                    BrabeFenUtils.updateAlarmPermissions(
                        data.alarmHub,
                        data.profileUser,
                        null,
                        myRole,
                        isOwner,
                        isGuest,
                        credentialId
                    )
                        .toObservable()
                        .awaitFirstOrDefault(false)
                } catch (e: Exception) {
                    false
                }

                // House data is refreshed before the result is posted, so observers that react to
                // Success see refreshed data unless the refresh itself failed.
                if (result) {
                    logger.info("Syncing house data")
                    try {
                        houseRepository
                            .refreshHouseData(house.houseID)
                            .await()
                    } catch (e: Exception) {
                        // A failed refresh is only logged; the save is still reported as Success.
                        logger.error("Failure to sync house data", e)
                    }
                } else {
                    logger.error("Failure to update alarm permissions")
                }

                // The failure message names the level that was attempted and the profile user's
                // first name.
                val finalResult = if (result) {
                    ViewModelResult.Success.forEvent(Unit)
                } else {
                    ViewModelResult.Failure(
                        ViewModelException(
                            OperationType.EVENT,
                            "Failed to change access level to $level to Alarm Hub for ${data.profileUser.firstName}"
                        )
                    )
                }
                // Posted from the worker thread; once it lands, Processing is cleared and `save`
                // accepts another call.
                saveResult.postValue(finalResult)
            }
        } else {
            logger.error("Cannot save, core data is null")
            saveResult.value = ViewModelResult.Failure(
                ViewModelException(OperationType.EVENT, "Cannot save, core data is null")
            )
        }

    }


    // An immutable snapshot; the list is read from `accessState.models`, so changing the rows
    // means building a new instance, as `stageAccessLevel` does.
    data class AlarmAccessLevelCoreData(
        val currentUser: User,
        val profileUser: User,
        val alarmHub: AlarmHub,
        val accessState: AlarmAccessState
    ) : BaseRecyclerFragment.ListContainer<ListItemModel<AlarmAccessLevelItemIdentifier, AlarmAccessLevelListItemData>> {
        override val list: List<ListItemModel<AlarmAccessLevelItemIdentifier, AlarmAccessLevelListItemData>>
            get() = accessState.models
    }
}
