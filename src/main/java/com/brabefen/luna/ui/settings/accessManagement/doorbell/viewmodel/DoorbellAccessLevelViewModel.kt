/*
 * Loads a doorbell, the house it belongs to, the profile user in that house and the signed-in user
 * on the IO dispatcher, then posts a two-row choice between permitted and denied access as core
 * data. That core data object also serves as the recycler's list container. A row click rebuilds
 * the core data with the chosen level, and save sends a permission change only when that level
 * differs from the one recorded at load, bridging the Rx result into a coroutine. Load failures go
 * to the error stream instead of core data. Init must finish posting before clicks or save run,
 * since both read the core data and save also reads the recorded level.
 */
package com.brabefen.luna.ui.settings.accessManagement.doorbell.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.orchestra.util.recycler.BaseRecyclerFragment
import com.brabefen.luna.orchestra.util.recycler.UserAction
import com.brabefen.luna.orchestra.util.recycler.UserActionObserver
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.util.IRecyclerDataObservable
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.ui.settings.AccessLevelFragment
import com.brabefen.luna.ui.settings.accessManagement.doorbell.model.DoorbellAccessLevel
import com.brabefen.luna.ui.settings.accessManagement.doorbell.model.DoorbellAccessLevelItemData
import com.brabefen.luna.ui.settings.accessManagement.doorbell.model.DoorbellAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.common.ViewAttributes
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The assisted factory supplies profileUserId and doorbellId when the ViewModel is created; the
 * repositories and dispatcher are injected.
 */
@HiltViewModel(assistedFactory = DoorbellAccessLevelViewModelFactory::class)
class DoorbellAccessLevelViewModel @AssistedInject constructor(
        @Assisted("profileUserId") private val profileUserId: String,
        @Assisted("doorbellId") private val doorbellId: String,
        private val houseRepository: HouseRepository,
        private val doorbellRepository: DoorbellRepository,
        @IODispatcher private val coroutineDispatcher: CoroutineDispatcher
) : ViewModel(), IRecyclerDataObservable<BaseRecyclerFragment.ListContainer<ListItemModel<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData>>>, UserActionObserver<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData> {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(DoorbellAccessLevelViewModel::class.java.simpleName)
    }

    /**
     * Assigned only after every lookup in init succeeds; save reads it, and reading a lateinit
     * property before assignment throws.
     */
    private lateinit var initialDoorbellAccessLevel: DoorbellAccessLevel
    /**
     * Written by postValue from init and by setValue from row clicks; always holds the latest
     * choice.
     */
    private val coreDataLiveData = MutableLiveData<DoorbellAccessLevelCoreData>()
    private val errorLiveData = MutableLiveData<ViewModelException>()
    /**
     * Holds the subscriptions created by save so onCleared can dispose them.
     */
    val compositeDisposable = CompositeDisposable()

    val coreDataObservable: LiveData<DoorbellAccessLevelCoreData>
        get() = coreDataLiveData

    val errorObservable: LiveData<ViewModelException>
        get() = errorLiveData

    /**
     * Snapshot of what the screen needs; because it implements ListContainer through list, the
     * recycler observes this same object.
     */
    data class DoorbellAccessLevelCoreData(
            val currentUser: User,
            val profileUser: User,
            val doorbell: Doorbell,
            val accessLevel: DoorbellAccessLevel,
            val saveEnabled: Boolean,
            override val list: List<ListItemModel<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData>>
    ) : BaseRecyclerFragment.ListContainer<ListItemModel<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData>>

    init {
        /**
         * Lookups run in a chain: doorbell, then the house by doorbell.houseID, then the profile
         * user in house.allUsers, then the signed-in user; the first miss posts an INITIALIZATION
         * error and stops.
         */
        viewModelScope.launch(coroutineDispatcher) {
            val doorbellResult = doorbellRepository.getDoorbell(doorbellId)
            if (doorbellResult is AuResult.Success) {
                val doorbell = doorbellResult.value

                val house = houseRepository.houseFromDB(doorbell.houseID)
                if (house == null) {
                    errorLiveData.postValue(ViewModelException(OperationType.INITIALIZATION, "Cannot find the house ${doorbell.houseName}(${doorbell.houseID}) associated with doorbell ${doorbell.name}($doorbellId)"))
                } else {
                    // The profile user must belong to the doorbell's house, otherwise loading
                    // fails.
                    val profileUser = house.allUsers[profileUserId]
                    if (profileUser == null) {
                        errorLiveData.postValue(ViewModelException(OperationType.INITIALIZATION, "Cannot find the profile user $profileUserId"))
                    } else {
                        val currentUser = User.currentUser()
                        if (currentUser == null) {
                            errorLiveData.postValue(ViewModelException(OperationType.INITIALIZATION, "Could not retrieve the current user. Is someone signed-in?"))
                        } else {
                            // No level is passed here, so buildCoreData derives it from the
                            // profile user's ownership or invitation.
                            val data = buildCoreData(currentUser, profileUser, doorbell)
                            // Recorded before posting so save compares the user's choice with the
                            // level as first loaded.
                            setInitialDoorbellAccessLevel(data.accessLevel)
                            // postValue is required because this runs on the IO dispatcher, not
                            // the main thread.
                            coreDataLiveData.postValue(data)
                        }
                    }
                }
            } else {
                errorLiveData.postValue(ViewModelException(OperationType.INITIALIZATION, "Cannot find the doorbell for id $doorbellId"))
            }
        }
    }

    // The core data is itself the list container shown by the recycler
    @Suppress("UNCHECKED_CAST")
    override fun getRecyclerDataObservable(): LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData>>> =
        coreDataLiveData as LiveData<BaseRecyclerFragment.ListContainer<ListItemModel<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData>>>

    /**
     * Returns a LiveData already holding a result code: 0 when a click was applied, 1 when a
     * modification was refused.
     */
    override fun onUserAction(item: ListItemModel<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData>, userAction: UserAction<DoorbellAccessLevelItemIdentifier>): LiveData<Pair<Int, Any?>> {
        return MutableLiveData<Pair<Int, Any?>>(
                when (userAction) {
                    is UserAction.Click -> {
                        val coreData = requireCoreData()
                        // setValue updates synchronously, so observers and a following save see
                        // the new level at once; it must run on the main thread and throws
                        // IllegalStateException via requireCoreData if clicked before loading
                        // finished.
                        coreDataLiveData.value = buildCoreData(
                                coreData.currentUser,
                                coreData.profileUser,
                                coreData.doorbell,
                                toAccessLevel(userAction.id as DoorbellAccessLevelItemIdentifier))
                        0 to Unit
                    }
                    is UserAction.Modification<*, *> -> {
                        // Rows here are selection only, so edits are logged and answered with code
                        // 1.
                        logger.warn("No modifications are allowed here")
                        1 to Unit
                    }
                }
        )
    }

    /**
     * Exhaustive mapping from each row identifier to the level it selects.
     */
    fun toAccessLevel(id: DoorbellAccessLevelItemIdentifier) = when (id) {
        DoorbellAccessLevelItemIdentifier.ID_ACCESS_PERMITTED -> DoorbellAccessLevel.ACCESS_PERMITTED
        DoorbellAccessLevelItemIdentifier.ID_ACCESS_DENIED -> DoorbellAccessLevel.ACCESS_DENIED
    }

    /**
     * Example: the signed-in owner views another, invited user with no level passed, so
     * saveEnabled is true, the level is ACCESS_PERMITTED and only the first row is selected; if
     * the owner views their own profile, saveEnabled is false.
     */
    fun buildCoreData(
            currentUser: User,
            profileUser: User,
            doorbell: Doorbell,
            newAccessLevel: DoorbellAccessLevel? = null
    ): DoorbellAccessLevelCoreData {
        val list =
                mutableListOf<ListItemModel<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData>>()

        // Decides the default level when no explicit choice is given.
        val ownerOrInvited = doorbell.isOwnerOrInvited(profileUser)
        val isProfileUser = currentUser.userID == profileUser.userID
        val isOwner = doorbell.isOwner(currentUser)
        // Only an owner editing someone else may change access; the same flag is passed as the
        // enabled attribute of both rows.
        val saveButtonEnabled = isOwner && !isProfileUser

        // An explicit choice from a click overrides the derived default.
        val accessLevel = newAccessLevel ?: if (ownerOrInvited) DoorbellAccessLevel.ACCESS_PERMITTED else DoorbellAccessLevel.ACCESS_DENIED

        // Both rows are always built in this fixed order, and exactly one is selected because
        // accessLevel holds one of the two values.
        list.add(
                ListItemModel(
                        1,
                        DoorbellAccessLevelItemIdentifier.ID_ACCESS_PERMITTED,
                        DoorbellAccessLevelItemData(
                                DoorbellAccessLevel.ACCESS_PERMITTED,
                                ViewAttributes(
                                        accessLevel == DoorbellAccessLevel.ACCESS_PERMITTED,
                                        saveButtonEnabled
                                )
                        )
                )
        )

        list.add(
                ListItemModel(
                        1,
                        DoorbellAccessLevelItemIdentifier.ID_ACCESS_DENIED,
                        DoorbellAccessLevelItemData(
                                DoorbellAccessLevel.ACCESS_DENIED,
                                ViewAttributes(
                                        accessLevel == DoorbellAccessLevel.ACCESS_DENIED,
                                        saveButtonEnabled
                                )
                        )
                )
        )

        return DoorbellAccessLevelCoreData(currentUser, profileUser, doorbell, accessLevel, saveButtonEnabled, list)
    }

    /**
     * Throws instead of returning null, so callers fail fast when loading has not completed.
     */
    fun requireCoreData() =
            coreDataLiveData.value
                    ?: throw IllegalStateException("The core data should not be null at this point")

    /**
     * Converts the doorbell level into the fragment's level for the permission call: permitted
     * becomes OWNER, denied becomes NONE.
     */
    fun toFragmentAccessLevel(dbAccessLevel: DoorbellAccessLevel) = when (dbAccessLevel) {
        DoorbellAccessLevel.ACCESS_PERMITTED -> AccessLevelFragment.AccessLevel.OWNER
        DoorbellAccessLevel.ACCESS_DENIED -> AccessLevelFragment.AccessLevel.NONE
    }

    @ExperimentalCoroutinesApi
    fun save(): LiveData<AuResult<Unit>> {
        val processResultLiveData = MutableLiveData<AuResult<Unit>>()

        viewModelScope.launch(coroutineDispatcher) {
            // Suspends until an Rx callback resumes it; the lambda passed to resume is an empty
            // cancellation handler.
            val processResult = suspendCancellableCoroutine<Boolean> { cont ->
                val coreData = requireCoreData()
                val currentAccessLevel = coreData.accessLevel
                // An unchanged level resumes with true without any remote call, so saving with no
                // change reports Success.
                if (currentAccessLevel == initialDoorbellAccessLevel) {
                    cont.resume(true) { }
                } else {
                    val saveObservable = BrabeFenUtils.changeUserDoorbellPermissions(
                            coreData.profileUser,
                            coreData.doorbell,
                            toFragmentAccessLevel(coreData.accessLevel)
                    )

                    // Success passes the reported boolean through, while an error resumes with
                    // false, so both an unsuccessful result and a thrown error end as Failure.
                    saveObservable
                            .subscribe(
                                    { success ->
                                        logger.info("Save doorbell access {}, no error thrown", if (success) "successful" else "unsuccessful")
                                        cont.resume(success) { }
                                    },
                                    { error ->
                                        logger.error("Save doorbell access was unsuccessful and threw an error", error)
                                        cont.resume(false) { }
                                    }
                            )
                            .also { compositeDisposable.add(it) }
                }
            }

            // The boolean is turned into Success, or into a Failure wrapping an EVENT exception.
            if (processResult) {
                processResultLiveData.postValue(AuResult.Success(Unit))
            } else {
                processResultLiveData.postValue(AuResult.Failure(ViewModelException(OperationType.EVENT, "Save was unsuccessful")))
            }
        }

        return processResultLiveData
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any save subscriptions still pending when the ViewModel is cleared.
        compositeDisposable.dispose()
    }

    /**
     * Called from init once the first core data has been built.
     */
    fun setInitialDoorbellAccessLevel(doorbellAccessLevel: DoorbellAccessLevel) {
        initialDoorbellAccessLevel = doorbellAccessLevel
    }
}
