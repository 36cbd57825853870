/*
 * Loads a house's user list for a settings screen and turns it into sectioned recycler rows posted
 * through mCoreDataLd. Construction runs loadInitialState on the main thread. That marks the data
 * as processing and starts a worker coroutine, which resolves the signed-in user, reads the cached
 * house and its locks to build invite capability flags, then fetches the house users from the
 * repository. postHouseUsers appends one section per user kind and posts a Processing result after
 * most steps. It ends with a Success that carries the full list and the GuestListViewState, which
 * is also kept in viewState. refresh reuses that stored state to reload while the old list stays
 * visible, and onUserAction maps row clicks to result codes paired with that state.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel

import android.app.Application

import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.R
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.House
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.orchestra.util.recycler.BaseAndroidRecyclerViewModel
import com.brabefen.luna.orchestra.util.recycler.UserAction
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItem
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItemTypeIdentifier
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.InvitedHouseUser
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.containsAnOwnedEntryCodedLock
import com.brabefen.luna.utils.containsAnOwnedFaceOnlyLock
import com.brabefen.luna.utils.containsAnOwnedFingerprintOnlyLock
import com.brabefen.luna.utils.containsAnOwnedHandleCodeLock
import com.brabefen.luna.utils.containsAnOwnedPalmOnlyLock
import com.brabefen.luna.utils.containsAnOwnedRfidOnlyLock
import com.brabefen.luna.utils.getListOfUserOwnedLocks
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.Logger
import com.quabevan.LoggerFactory
import com.quabevan.network.model.AdditionalIconTypes
import com.quabevan.network.model.HouseGuestList
import com.quabevan.network.model.HouseUser

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = GuestListV2ViewModelFactory::class)
class GuestListV2ViewModel @AssistedInject constructor(
    application: Application,
    @Assisted private val mHouseId: String,
    private val mGuestListRepository: GuestListRepository,
    private val mHouseRepository: HouseRepository,
    private val mLockRepository: LockRepository,
    private val mLockPolicyRepository: LockPolicyRepository,
    @IODispatcher private val mWorkerDispatcher: CoroutineDispatcher
) : BaseAndroidRecyclerViewModel<GuestListItemTypeIdentifier, GuestListItem, GuestListCoreData>(application) {

    /**
     * Last successfully loaded state. It is written on the worker thread at the end of
     * postHouseUsers and read on the main thread by refresh and onUserAction, hence volatile. It
     * stays null until a load has reached its Success post, so refresh uses null to choose between
     * a full initial load and an in-place reload.
     */
    @Volatile
    private var viewState: GuestListViewState? = null

    /**
     * Icon kinds requested alongside the house users. FACE is always included and PALM only when
     * the palm scan feature flag is on, so with the flag enabled the result is [FACE, PALM] and
     * otherwise just [FACE].
     */
    private fun getAdditionalIconTypes(): Array<AdditionalIconTypes> {
        val additionalIconTypes = ArrayList<AdditionalIconTypes>()
        additionalIconTypes.add(AdditionalIconTypes.FACE)
        if (AppFeaturesModel.isPalmScanEnabled()) {
            additionalIconTypes.add(AdditionalIconTypes.PALM)
        }
        return additionalIconTypes.toTypedArray()
    }

    /**
     * Starts loading as soon as the view model is created; loadInitialState is marked main-thread
     * because it sets mCoreDataLd.value directly rather than posting.
     */
    init {
        loadInitialState()
    }

    /**
     * Fetches the house users and hands on the outcome. A Failure goes to
     * postInitializationFailure, which keeps any list already shown, and a Success goes to
     * postHouseUsers, which builds the rows. The when covers both AuResult cases, so exactly one
     * post path runs per call. updatedStates is computed beforehand from local data so that every
     * view state posted from here carries it.
     */
    private suspend fun loadGuestList(
        houseId: String,
        additionalIconTypes: Array<AdditionalIconTypes>,
        coreData: GuestListCoreData?,
        currentUser: User,
        updatedStates: GuestListViewState.InviteUserActionStates
    ) {

        when (val getHouseUsersRest = mGuestListRepository
            .getHouseUsers(houseId, additionalIconTypes)) {
            is AuResult.Failure -> {
                //Failed to get the house users
                postInitializationFailure(getHouseUsersRest.error, coreData)
            }
            is AuResult.Success -> {
                //Successfully retrieved the house users
                postHouseUsers(getHouseUsersRest, currentUser, houseId, updatedStates, coreData)
            }
        }
    }

    /**
     * Derives the invite-related capability flags from the locks cached in the local database for
     * this house, so no network call is made here. Each lock flag checks whether the current user
     * owns at least one lock of the given kind. ownsAnAlarmHub instead looks at the house's owned
     * alarm hubs.
     */
    private fun buildInviteUserActionStates(
        house: House,
        currentUser: User
    ): GuestListViewState.InviteUserActionStates {
        // Lets grab all the locks for this house
        val locksCached = mLockRepository.locksFromDBofHouse(house)
        val listOfUserOwnedLocks = locksCached.getListOfUserOwnedLocks(currentUser)
        val listOfUserOwnedLockIds = ArrayList<String>()
        for (lock in listOfUserOwnedLocks) {
            listOfUserOwnedLockIds.add(lock.id)
        }

        // Lets see if the user owns any locks that are RFID Only locks
        val isAnRfidLock = locksCached.containsAnOwnedRfidOnlyLock(currentUser)

        // Lets see if the user owns any locks that are Entry Code Only locks
        val hasEntryCodeLock = locksCached.containsAnOwnedEntryCodedLock(currentUser)

        // Lets see if the user owns any locks that are Fingerprint Only locks
        val canInviteFingerprintOnly =
            locksCached.containsAnOwnedFingerprintOnlyLock(currentUser)

        // Lets see if the user owns any alarm hubs in this house
        val ownsAnAlarmHub = house.ownedAlarmHubs().isNotEmpty()

        // Lets see if the user owns any locks that allow for the handle code setting
        val hasHandleCodeSecurityLock = locksCached.containsAnOwnedHandleCodeLock(currentUser)

        // Lets see if the user owns any locks that are Face Only locks
        val hasFaceLock = locksCached.containsAnOwnedFaceOnlyLock(currentUser)

        // Lets see if the user owns any locks that are Palm Only locks
        val hasPalmLock = locksCached.containsAnOwnedPalmOnlyLock(currentUser)

        // The arguments are positional, so their order must match the InviteUserActionStates
        // constructor. The third slot takes the plain fingerprint-only ownership check. The fifth
        // takes the stricter canInviteFingerprintOnly result, which also needs a 400 series lock
        // and the feature flag.
        return GuestListViewState.InviteUserActionStates(
            hasEntryCodeLock,
            isAnRfidLock,
            canInviteFingerprintOnly,
            ownsAnAlarmHub,
            locksCached.canInviteFingerprintOnly(currentUser),
            hasHandleCodeSecurityLock,
            hasFaceLock,
            hasPalmLock
        )
    }

    /**
     * True only when all three conditions hold. Some lock in the list, owned or not, is a 400
     * series lock; the invite-fingerprint-only feature flag is on; and the user owns a
     * fingerprint-only lock. For example, a house whose only 400 series lock belongs to someone
     * else still passes the first check, and the result then depends on the flag and on ownership.
     */
    private fun List<Lock>.canInviteFingerprintOnly(currentUser: User): Boolean {
        if (this.any { it.is400SeriesLock() }) {
            if (AppFeaturesModel.isEnableInviteFingerprintOnly()) {
                return this.containsAnOwnedFingerprintOnlyLock(currentUser)
            }
        }
        return false
    }

    /**
     * Reports a failed fetch as an initialization failure while keeping the rows from a previous
     * load, so a failed refresh leaves the old list on screen. On the first load coreData is null
     * and the list becomes empty. The throwable is wrapped in DefaultSupplementalErrorCodeMapper
     * for the failure result.
     */
    private fun postInitializationFailure(
        getHouseUsersFailure: Throwable,
        coreData: GuestListCoreData?
    ) {
        LOGGER.debug("Failed to get house users")
        mCoreDataLd.postValue(
            GuestListCoreData(
                ViewModelResult.Failure.Factory.forInitialization(
                    "Failed to generate the guest list",
                    DefaultSupplementalErrorCodeMapper(getHouseUsersFailure)
                ),
                coreData?.list ?: emptyList()
            )
        )
    }

    private fun postHouseUsers(
        getHouseUsersRest: AuResult.Success<HouseGuestList>,
        currentUser: User,
        houseId: String,
        updatedStates: GuestListViewState.InviteUserActionStates,
        coreData: GuestListCoreData?
    ) {
        // Rows are appended in display order: invite row, owners, guests, alarm PIN, PIN, inside
        // door PIN, RFID, fingerprint, face, palm, then invitations. Each non-empty group gets a
        // SECTION header followed by its users, and empty groups add nothing. Every row's view
        // type is the ordinal of its identifier.
        val houseUserList = ArrayList<ListItemModel<GuestListItemTypeIdentifier, GuestListItem>>()

        // OWNER(s)
        if (getHouseUsersRest.value.owners.isNotEmpty()) {
            // OWNER(s) SECTION
            // Before we add the owners, we'll want to determine whether or not we'll be showing option to invite a user
            if (getHouseUsersRest.value.owners.find { it.id == currentUser.userID } != null) {
                // The invite row is added only when the signed-in user's id appears among the
                // owners, and it goes first, above the owner section header. Because it sits
                // inside the owners check, a response with no owners never shows it.
                houseUserList.add(
                    ListItemModel(
                        GuestListItemTypeIdentifier.INVITE_USER.ordinal,
                        GuestListItemTypeIdentifier.INVITE_USER,
                        GuestListItem.InviteUserItem
                    )
                )
            }

            houseUserList.add(
                ListItemModel(
                    GuestListItemTypeIdentifier.SECTION.ordinal,
                    GuestListItemTypeIdentifier.SECTION,
                    GuestListItem.SectionItem(getApplication<Application>().getString(R.string.user_type_owner))
                )
            )
            houseUserList.addAll(getHouseUsersRest.value.owners.map {
                ListItemModel(
                    GuestListItemTypeIdentifier.USER_OWNER.ordinal,
                    GuestListItemTypeIdentifier.USER_OWNER,
                    GuestListItem.UserItem(it)
                )
            })
        }
        // Intermediate posts send a snapshot copy made with toList, because houseUserList keeps
        // growing afterwards. When coreData is non-null, as on a refresh, its old list is posted
        // instead, so the screen does not show a half-built list. Values posted with postValue
        // before the main thread runs can be coalesced, so observers are not guaranteed to see
        // every step.
        mCoreDataLd.postValue(
            GuestListCoreData(
                ViewModelResult.Processing.Factory.forInitialization(
                    1 / 7f,
                    GuestListViewState(currentUser, houseId, updatedStates)
                ),
                coreData?.list ?: houseUserList.toList()
            )
        )

        //ALL GUEST(s)
        if (getHouseUsersRest.value.guests.isNotEmpty()) {
            // GUEST(s) SECTION
            houseUserList.add(
                ListItemModel(
                    GuestListItemTypeIdentifier.SECTION.ordinal,
                    GuestListItemTypeIdentifier.SECTION,
                    GuestListItem.SectionItem(getApplication<Application>().getString(R.string.user_type_guest))
                )
            )
            houseUserList.addAll(getHouseUsersRest.value.guests.map {
                ListItemModel(
                    GuestListItemTypeIdentifier.USER_GUEST.ordinal,
                    GuestListItemTypeIdentifier.USER_GUEST,
                    GuestListItem.UserItem(it)
                )
            })
        }
        mCoreDataLd.postValue(
            GuestListCoreData(
                ViewModelResult.Processing.Factory.forInitialization(
                    2 / 7f,
                    GuestListViewState(currentUser, houseId, updatedStates)
                ),
                coreData?.list ?: houseUserList.toList()
            )
        )

        //ALL ALARM PIN Only(s)
        if (getHouseUsersRest.value.alarmPinOnly.isNotEmpty()) {
            // ALARM PIN Only(s) SECTION
            houseUserList.add(
                ListItemModel(
                    GuestListItemTypeIdentifier.SECTION.ordinal,
                    GuestListItemTypeIdentifier.SECTION,
                    GuestListItem.SectionItem(getApplication<Application>().getString(R.string.user_alarm_type_pin))
                )
            )
            houseUserList.addAll(getHouseUsersRest.value.alarmPinOnly.map {
                ListItemModel(
                    GuestListItemTypeIdentifier.USER_ALARM_PIN_ONLY.ordinal,
                    GuestListItemTypeIdentifier.USER_ALARM_PIN_ONLY,
                    GuestListItem.UserItem(it)
                )
            })
        }

        //ALL PIN Only(s)
        if (getHouseUsersRest.value.pinOnly.isNotEmpty()) {
            // PIN Only(s) SECTION
            houseUserList.add(
                ListItemModel(
                    GuestListItemTypeIdentifier.SECTION.ordinal,
                    GuestListItemTypeIdentifier.SECTION,
                    GuestListItem.SectionItem(getApplication<Application>().getString(R.string.user_type_pin))
                )
            )
            houseUserList.addAll(getHouseUsersRest.value.pinOnly.map {
                ListItemModel(
                    GuestListItemTypeIdentifier.USER_PIN_ONLY.ordinal,
                    GuestListItemTypeIdentifier.USER_PIN_ONLY,
                    GuestListItem.UserItem(it)
                )
            })
        }

        //ALL INSIDE DOOR PIN Only(s)
        if (getHouseUsersRest.value.insideDoorPinOnly.isNotEmpty()) {
            // INSIDE DOOR PIN Only(s) SECTION
            houseUserList.add(
                ListItemModel(
                    GuestListItemTypeIdentifier.SECTION.ordinal,
                    GuestListItemTypeIdentifier.SECTION,
                    GuestListItem.SectionItem(getApplication<Application>().getString(R.string.user_type_inside_door_pin))
                )
            )
            houseUserList.addAll(getHouseUsersRest.value.insideDoorPinOnly.map {
                ListItemModel(
                    GuestListItemTypeIdentifier.USER_INSIDE_DOOR_PIN_ONLY.ordinal,
                    GuestListItemTypeIdentifier.USER_INSIDE_DOOR_PIN_ONLY,
                    GuestListItem.UserItem(it)
                )
            })
        }
        // Progress steps are fixed fractions of seven, whatever number of groups were non-empty.
        // The values are 1/7 ≈ 0.143 after owners, 2/7 ≈ 0.286 after guests, 3/7 ≈ 0.429 after the
        // three PIN groups, then 4/7 through 7/7 = 1.0 after palm. The 1.0 post is still a
        // Processing result; only the final post after invitations is Success.
        mCoreDataLd.postValue(
            GuestListCoreData(
                ViewModelResult.Processing.Factory.forInitialization(
                    3 * (1 / 7f),
                    GuestListViewState(currentUser, houseId, updatedStates)
                ),
                coreData?.list ?: houseUserList.toList()
            )
        )

        //ALL RFID Only(s)
        if (getHouseUsersRest.value.rfidOnly.isNotEmpty()) {
            // RFID Only(s) SECTION
            houseUserList.add(
                ListItemModel(
                    GuestListItemTypeIdentifier.SECTION.ordinal,
                    GuestListItemTypeIdentifier.SECTION,
                    GuestListItem.SectionItem(getApplication<Application>().getString(R.string.user_type_rfid))
                )
            )
            houseUserList.addAll(getHouseUsersRest.value.rfidOnly.map {
                ListItemModel(
                    GuestListItemTypeIdentifier.USER_RFID_ONLY.ordinal,
                    GuestListItemTypeIdentifier.USER_RFID_ONLY,
                    GuestListItem.UserItem(it)
                )
            })
        }
        mCoreDataLd.postValue(
            GuestListCoreData(
                ViewModelResult.Processing.Factory.forInitialization(
                    4 / 7f,
                    GuestListViewState(currentUser, houseId, updatedStates)
                ),
                coreData?.list ?: houseUserList.toList()
            )
        )

        //ALL FINGERPRINT Only(s)
        val combineFpOnlysList = arrayListOf<HouseUser>().apply {
            // Fingerprint-only users and users with a PIN associated to a finger share one section
            // and the USER_FINGERPRINT_ONLY type, with fingerprint-only users listed first. A user
            // present in both source lists appears twice.
            addAll(getHouseUsersRest.value.fingerprintOnly)
            addAll(getHouseUsersRest.value.associatedPinToFingerOnly)
        }
        if (combineFpOnlysList.isNotEmpty()) {
            // FINGERPRINT Only(s) SECTION
            houseUserList.add(
                ListItemModel(
                    GuestListItemTypeIdentifier.SECTION.ordinal,
                    GuestListItemTypeIdentifier.SECTION,
                    GuestListItem.SectionItem(getApplication<Application>().getString(R.string.user_type_fingerprint))
                )
            )
            houseUserList.addAll(combineFpOnlysList.map {
                ListItemModel(
                    GuestListItemTypeIdentifier.USER_FINGERPRINT_ONLY.ordinal,
                    GuestListItemTypeIdentifier.USER_FINGERPRINT_ONLY,
                    GuestListItem.UserItem(it)
                )
            })
        }
        mCoreDataLd.postValue(
            GuestListCoreData(
                ViewModelResult.Processing.Factory.forInitialization(
                    5 / 7f,
                    GuestListViewState(currentUser, houseId, updatedStates)
                ),
                coreData?.list ?: houseUserList.toList()
            )
        )

        // ALL FACE Only(s)
        if (getHouseUsersRest.value.faceOnly.isNotEmpty()) {
            // FACE Only(s) SECTION
            houseUserList.add(
                ListItemModel(
                    GuestListItemTypeIdentifier.SECTION.ordinal,
                    GuestListItemTypeIdentifier.SECTION,
                    GuestListItem.SectionItem(getApplication<Application>().getString(R.string.user_type_face))
                )
            )
            houseUserList.addAll(getHouseUsersRest.value.faceOnly.map {
                ListItemModel(
                    GuestListItemTypeIdentifier.USER_FACE_ONLY.ordinal,
                    GuestListItemTypeIdentifier.USER_FACE_ONLY,
                    GuestListItem.UserItem(it)
                )
            })
        }
        mCoreDataLd.postValue(
            GuestListCoreData(
                ViewModelResult.Processing.Factory.forInitialization(
                    6 * (1 / 7f),
                    GuestListViewState(currentUser, houseId, updatedStates)
                ),
                coreData?.list ?: houseUserList.toList()
            )
        )

        // ALL PALM Only(s)
        if (getHouseUsersRest.value.palmOnly.isNotEmpty()) {
            // PALM Only(s) SECTION
            houseUserList.add(
                ListItemModel(
                    GuestListItemTypeIdentifier.SECTION.ordinal,
                    GuestListItemTypeIdentifier.SECTION,
                    GuestListItem.SectionItem(getApplication<Application>().getString(R.string.user_type_palm))
                )
            )
            houseUserList.addAll(getHouseUsersRest.value.palmOnly.map {
                ListItemModel(
                    GuestListItemTypeIdentifier.USER_PALM_ONLY.ordinal,
                    GuestListItemTypeIdentifier.USER_PALM_ONLY,
                    GuestListItem.UserItem(it)
                )
            })
        }
        mCoreDataLd.postValue(
            GuestListCoreData(
                ViewModelResult.Processing.Factory.forInitialization(
                    7 / 7f,
                    GuestListViewState(currentUser, houseId, updatedStates)
                ),
                coreData?.list ?: houseUserList.toList()
            )
        )

        //ALL INVITATIONS
        getHouseUsersRest.value.invitations?.let {
            // The invitations list is nullable, and a null or empty list adds no section. The
            // header is added before the entries are checked, so it appears even if every invite
            // lacks invitationIDs.
            if (it.isNotEmpty()) {
                houseUserList.add(
                    ListItemModel(
                        GuestListItemTypeIdentifier.SECTION.ordinal,
                        GuestListItemTypeIdentifier.SECTION,
                        GuestListItem.SectionItem(
                            getApplication<Application>().getString(
                                R.string.user_type_invitation
                            )
                        )
                    )
                )
                for (invite in it) {
                    // Invites with null invitationIDs produce no row. The ids are carried into
                    // InvitedHouseUser together with the name, thumbnail, credential icons and
                    // rules.
                    invite.invitationIDs?.let { id ->
                        val newInvitedHouseUser = InvitedHouseUser(
                            invite.name,
                            invite.thumbnailUrl,
                            invite.credentialIconUrls,
                            invite.rules,
                            id
                        )
                        houseUserList.add(
                            ListItemModel(
                                GuestListItemTypeIdentifier.USER_INVITED.ordinal,
                                GuestListItemTypeIdentifier.USER_INVITED,
                                GuestListItem.UserItemInvited(newInvitedHouseUser)
                            )
                        )
                    }
                }
            }
        }
        // The state is stored in viewState before the Success post is queued, so a click handled
        // after observers receive Success can read it. The final list is posted as built,
        // including on refresh, where it replaces the previous rows in one step.
        val loadedViewState = GuestListViewState(currentUser, houseId, updatedStates)
        viewState = loadedViewState
        mCoreDataLd.postValue(
            GuestListCoreData(
                ViewModelResult.Success.Factory.forInitialization(
                    loadedViewState
                ),
                houseUserList
            )
        )
    }

    /**
     * Determines whether at this moment we're processing the viewmodel request.
     */
    private fun isProcessing() =
        (mCoreDataLd.value?.viewModelResult is ViewModelResult.Processing)

    /**
     * Shared by the first load and by refresh, both of which run it on mWorkerDispatcher. coreData
     * holds the data shown before the reload, or null on the first load. It decides whether
     * intermediate posts show the old rows or partial new ones.
     */
    @VisibleForTesting
    suspend fun loadGuestListForHouse(
        currentUser: User,
        houseId: String,
        coreData: GuestListCoreData?
    ) {
        //Check to see if there's a cached house
        val houseCached = mHouseRepository.houseFromDB(houseId)
        // Without a cached house there are no locks to derive invite flags from. The load
        // therefore stops here with an initialization failure, before any network fetch.
        if (houseCached == null) {
            LOGGER.error("Could not load House")
            mCoreDataLd.postValue(
                GuestListCoreData(
                    ViewModelResult.Failure.Factory.forInitialization(
                        "Could not load House"
                    )
                )
            )
            return
        }
        val itemActionStates = buildInviteUserActionStates(houseCached, currentUser)

        // When we get a subsequent call to refresh, we want to post back the cached data
        postProcessingState(currentUser, itemActionStates, coreData)

        //Lets load the guest list now
        loadGuestList(
            houseId,
            getAdditionalIconTypes(),
            coreData,
            currentUser,
            itemActionStates
        )
    }

    /**
     * Sets the processing value synchronously, so the first value observers see is an empty list
     * at progress 0. It then moves the user lookup and loading to the worker dispatcher. Calling
     * it again, as refresh does when viewState is null, clears the shown list and starts a fresh
     * load.
     */
    @MainThread
    private fun loadInitialState() {
        // Initialization, send that we're processing the live data
        mCoreDataLd.value = (GuestListCoreData(
            ViewModelResult.Processing.Factory.forEvent(0f, null),
            emptyList()
        ))
        viewModelScope.launch(mWorkerDispatcher) {
            // With no signed-in user there is no id to match owners against. In that case this
            // posts a failure and ends the coroutine without reading the house.
            val currentUser =
                User.currentUser() ?: run {
                    LOGGER.error("Could not retrieve the current user. Is someone signed-in?")
                    mCoreDataLd.postValue(
                        GuestListCoreData(
                            ViewModelResult.Failure.Factory.forInitialization(
                                "Could not retrieve the current user. Is someone signed-in?"
                            )
                        )
                    )
                    return@launch
                }
            // A null coreData marks this as a first load, so intermediate posts show the partially
            // built list.
            loadGuestListForHouse(currentUser, mHouseId, null)
        }
    }

    /**
     * Posts progress 0 with a view state that already holds the invite flags. It keeps the
     * previous rows on refresh, or an empty list on the first load. This happens before the
     * network fetch, so the flags are available while users load.
     */
    private fun postProcessingState(
        currentUser: User,
        updatedStates: GuestListViewState.InviteUserActionStates,
        coreData: GuestListCoreData?
    ) {
        mCoreDataLd.postValue(
            GuestListCoreData(
                ViewModelResult.Processing.Factory.forInitialization(
                    0f,
                    GuestListViewState(currentUser, mHouseId, updatedStates)
                ),
                coreData?.list ?: emptyList()
            )
        )
    }

    /**
     * Turns a row interaction into a (result code, payload) pair, wrapped in a new LiveData that
     * already holds the value. Click payloads are: the view state for the invite row, null for a
     * section header, and a pair of view state and user for user and invited rows. Every non-null
     * payload reads viewState!!, so it relies on a load having reached Success. The casts of
     * item.data depend on rows built as in postHouseUsers: USER_INVITED carries UserItemInvited
     * and every other user type carries UserItem.
     */
    override fun onUserAction(
        item: ListItemModel<GuestListItemTypeIdentifier, out GuestListItem>,
        userAction: UserAction<out GuestListItemTypeIdentifier>
    ): LiveData<Pair<Int, Any?>> {
        val result = when (userAction) {
            is UserAction.Click -> {
                // The click id is cast to GuestListItemTypeIdentifier. Because this when is an
                // expression over that enum, it must yield a result for every constant.
                when (userAction.id as GuestListItemTypeIdentifier) {
                    GuestListItemTypeIdentifier.INVITE_USER -> {
                        // Invite a  user to the currently selected house
                        USER_ACTION_RESULT_INVITE_USER to viewState!!
                    }
                    GuestListItemTypeIdentifier.SECTION -> {
                        LOGGER.warn("We do not handle the section at the moment.")
                        USER_ACTION_RESULT_NOTHING_TO_DO to null
                    }
                    GuestListItemTypeIdentifier.USER_INVITED -> {
                        USER_ACTION_RESULT_INVITED_USER to (viewState!! to (item.data as GuestListItem.UserItemInvited).user)
                    }
                    GuestListItemTypeIdentifier.USER_OWNER,
                    GuestListItemTypeIdentifier.USER_GUEST,
                    GuestListItemTypeIdentifier.USER_PIN_ONLY,
                    GuestListItemTypeIdentifier.USER_ALARM_PIN_ONLY,
                    GuestListItemTypeIdentifier.USER_RFID_ONLY,
                    GuestListItemTypeIdentifier.USER_FINGERPRINT_ONLY,
                    GuestListItemTypeIdentifier.USER_INSIDE_DOOR_PIN_ONLY,
                    GuestListItemTypeIdentifier.USER_FACE_ONLY,
                    GuestListItemTypeIdentifier.USER_PALM_ONLY -> {
                        USER_ACTION_RESULT_USER to (viewState!! to (item.data as GuestListItem.UserItem).user)
                    }
                }
            }
            is UserAction.Modification<*, *> -> {
                // Modification is unsupported here
                mCoreDataLd.value =
                    GuestListCoreData(
                        ViewModelResult.Failure.Factory.forOperationNotAllowedEvent(
                            "Modification not allowed here"
                        )
                    )
                // Besides returning the no-op code, a modification replaces mCoreDataLd's value
                // with an operation-not-allowed failure. That uses setValue, so this path must run
                // on the main thread.
                USER_ACTION_RESULT_NOTHING_TO_DO to null
            }
        }
        return MutableLiveData(result)
    }

    /**
     * Refreshes current state.  Will return true if we successfully tried to
     * reach out and get new data.  False if we could not do so.
     */
    fun refresh(): Boolean {
        // Both values are read once, so the checks and the reload work from the same snapshot.
        // With no stored view state, including after a failed first load, it falls back to a full
        // initial load. While a Processing result is current it refuses and returns false.
        // Otherwise it reloads in place.
        val localViewState = viewState
        val coreData = mCoreDataLd.value
        return if (localViewState == null) {
            loadInitialState()
            true
        } else if (isProcessing()) {
            LOGGER.warn("Already doing something.  Ignoring refresh request.")
            false
        } else {
            // Keep showing the current list while reloading
            mCoreDataLd.value = GuestListCoreData(
                ViewModelResult.Processing.Factory.forEvent(
                    0f,
                    localViewState.copy()
                ),
                coreData?.list ?: emptyList()
            )
            // The Processing value above is set synchronously, so a second refresh before the
            // worker posts anything is rejected by isProcessing. The old coreData is passed on, so
            // intermediate posts keep showing the current rows and only the final Success replaces
            // them.
            viewModelScope.launch(mWorkerDispatcher) {
                loadGuestListForHouse(
                    localViewState.currentUser,
                    localViewState.houseId,
                    coreData
                )
            }
            true
        }
    }

    /**
     * Result codes returned as the first element of onUserAction's pair.
     * USER_ACTION_RESULT_NOTHING_TO_DO (-1) comes with a null payload. The other three codes each
     * identify which payload shape follows.
     */
    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(GuestListV2ViewModel::class.java)
        const val USER_ACTION_RESULT_NOTHING_TO_DO = -1
        const val USER_ACTION_RESULT_INVITE_USER = 1
        const val USER_ACTION_RESULT_USER = 2
        const val USER_ACTION_RESULT_INVITED_USER = 3
    }
}
