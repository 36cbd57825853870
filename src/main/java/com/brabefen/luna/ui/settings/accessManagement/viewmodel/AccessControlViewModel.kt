/*
 * Builds and runs the access-management screen for one person in a house, who is either a
 * registered user or a set of pending invitations. loadAccessControlViewState runs loadViewState
 * on the IO dispatcher. That path fetches the devices the person can reach, resolves the user and
 * house from the local store, seeds device maps from the previous state, and assembles an ordered
 * list of title, access, schedule and credential rows for each lock, doorbell, window system and
 * alarm into viewStateLiveData. Removal is a chain of alerts posted to alertStateLiveData, and
 * processUserInput routes each answered alert to the next one. A positive answer reaches
 * removeUser, which resyncs the house, deletes credentials on the locks the current user owns,
 * calls the server and resyncs each lock. Most alert logic reads getViewState, so it does nothing
 * or answers false until a load has succeeded.
 */
package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl
import com.brabefen.luna.alarms.data.dto.AlarmCredentialType
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.CredentialSyncDataChannel
import com.brabefen.luna.model.House
import com.brabefen.luna.model.InvitedUser
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.SyncRequestResult
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.model.schedule.EntryCodeSchedule
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DoorbellEventDetailRemoteDataSource
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository
import com.brabefen.luna.ui.settings.accessManagement.AccessSaveManager
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlBaseItem
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.*
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_ALARM_CODE
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_ALARM_CODE_ENABLED
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_ALARM_CODE_NOT_REGISTERED
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_CONTACTLESSKEY_ONLY
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_FACE_ONLY
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_FINGERPRINT_ONLY
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_GUEST
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_INSIDE_DOOR_PIN_CODE_ONLY
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_KEYPAD_ONLY
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_NONE
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_OFF
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_ON
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_OWNER
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_PALM_ONLY
import com.brabefen.luna.ui.settings.accessManagement.model.DeviceTitleItem
import com.brabefen.luna.ui.settings.accessManagement.model.UserDetailItem
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AccessControlViewState.UserWrapper
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AccessControlViewState.UserWrapper.InvitedUserWrapper
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AccessControlViewState.UserWrapper.RegisteredUserWrapper
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.DismissAlert
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.ErrorRemovingAllCredential
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.FinishRemovingUserSelf
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.InitiateAlert
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.RemoveGuestAlert
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.RemoveYourSelfAlert
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.UserActionOnAlert.NEGATIVE
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.UserActionOnAlert.POSITIVE
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.UserHasHomeKitAlert
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.UserHasZwaveAlert
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.UserHasZwaveAndHomeKitAlert
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.VideoSubscriptionAlert
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.adapt
import com.brabefen.luna.utils.getStringFromNameList
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Failure
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.quabevan.model.credentials.Credential
import com.quabevan.model.data.RemoveUserResponse
import com.quabevan.model.data.manageduser.UserAccessibleAlarmCredentials
import com.quabevan.model.manageduser.AccessLevel
import com.quabevan.model.manageduser.ConfiguredValue
import com.quabevan.model.manageduser.ManagedUserDevices
import com.quabevan.model.manageduser.UserAccessibleAlarm
import com.quabevan.model.manageduser.UserAccessibleDoorbell
import com.quabevan.model.manageduser.UserAccessibleLock
import com.quabevan.model.manageduser.UserAccessibleWASystem
import com.quabevan.model.supporting.credentials.schedule.CredentialAccessType
import com.quabevan.model.supporting.credentials.schedule.Rule
import com.quabevan.model.supporting.credentials.schedule.ScheduleType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The assisted accessControlData decides which load path loadViewState takes: registered-user
 * arguments or invitation arguments. brabeFenAPIClientWrapper is not kept as a property; it is
 * only handed to the AccessSaveManager built below. ioDispatcher is used for every blocking
 * repository call and for the load and removal coroutines.
 */
@HiltViewModel(assistedFactory = AccessControlViewModelFactory::class)
class AccessControlViewModel @AssistedInject constructor(
    @Assisted val accessControlData: AccessControlViewModelArgs,
    private val houseRepository: HouseRepository,
    private val doorbellRepository: DoorbellRepository,
    private val accessControlRepository: AccessControlRepository,
    private val lockPolicyRepository: LockPolicyRepository,
    private val waSystemRepository: WindowActuatorSystemRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val alarmRepository: AlarmRepositoryImpl,
    private val lockRepository: LockRepository,
    brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
    private val dataStream: RxDataStreamMediator,
    private val doorbellEventDetailRemoteDataSource: DoorbellEventDetailRemoteDataSource,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher,
    application: Application
) : AndroidViewModel(application) {

    /**
     * Holds the latest screen state. loadAccessControlViewState and removeUser set it on the main
     * thread, and IO coroutines update it with postValue. getViewState reads the value out of
     * Success and Processing results and treats Failure as no state. The public read-only view is
     * accessControlViewState.
     */
    internal val viewStateLiveData = MutableLiveData<ViewModelResult<AccessControlViewState>>()

    /**
     * One lock connection shared by accessSaveManager, which receives it at construction, and by
     * removeUser, which opens, syncs, shuts down and closes it lock by lock. onCleared closes it
     * when the ViewModel goes away.
     */
    val managedLockConnection = ManagedLockConnection()
    /**
     * Set to true by loadRegisteredUserState when the viewed user's alarm access level is
     * ALARM_CODE. Nothing in this class sets it back to false. Once true, later loads on this
     * instance also skip building the lock, doorbell and window-system lists.
     */
    var hasAlarmCodeAccess = false

    /**
     * Built from the shared managedLockConnection, so credential deletions in removeUser and the
     * lock syncs that follow use the same connection object.
     */
    val accessSaveManager: AccessSaveManager =
        AccessSaveManager(brabeFenAPIClientWrapper, managedLockConnection)

    /**
     * Carries every alert, progress event and removal failure. Writers use postValue, so the alert
     * methods can be called from the main thread or from IO coroutines alike. getAlertState2 reads
     * it back the same way getViewState reads view state.
     */
    private var alertStateLiveData: MutableLiveData<ViewModelResult<AlertState>> =
        MutableLiveData<ViewModelResult<AlertState>>()

    @Volatile
    private var credentialRemovalError: AlertState.ErrorRemovingAllCredential? = null

    companion object {
        private const val ACTIVE_STATUS = "active"
        const val ZERO = 0
        /**
         * Has the same text as the literal tag that removeUser attaches to each of its progress
         * and failure events.
         */
        internal const val TAG_REMOVE_USER = "tag-remove-user"

        /**
         * Named after the simple class name, so log lines from every instance share one logger.
         */
        private val logger: Logger =
            LoggerFactory.getLogger(AccessControlViewModel::class.java.simpleName)
    }

    /**
     * Entry Code
     */
    @WorkerThread
    private fun createEntryCodeItem(
        user: AccessControlViewState.UserWrapper,
        userAccessibleLock: UserAccessibleLock,
        lock: Lock?,
    ): AccessControlBaseItem? {
        // Returns null unless the lock is known, its policy allows entry-code management and it
        // supports entry codes. The policy check goes through hasEntryCodeManagement, which blocks
        // in runBlocking; that is why this method is marked @WorkerThread. A null lock also gives
        // null, so a lock missing from lockMap gets no entry-code row.
        if (lock != null && hasEntryCodeManagement(lock) && lock.supportsEntryCodes()) {
            // A code that is on can be managed by anyone unless it is being deleted; otherwise guests can't manage it.
            val isGuest = isCurrentUserGuestOrNone(user, userAccessibleLock)
            // isCurrentUserGuestOrNone is true only when the person viewed is the current user at
            // GUEST or NONE level. An owner viewing a guest therefore starts with
            // canManageEntryCode true, and a guest viewing themself starts with false.
            var canManageEntryCode = !isGuest
            val value: AccessControlSettingItemValues
            val deviceIdentifier = userAccessibleLock.lockId

            // ConfiguredValue picks the row state. UNKNOWN gives no row at all. For example, NONE
            // on a lock whose isNoEntryCodeSchedule is true, with a first schedule of type
            // Recurring, makes isAlwaysAccessible false and so gives
            // STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE.
            when (userAccessibleLock.entryCode) {
                ConfiguredValue.ON -> {
                    // Only the first ENTRY_CODE rule in lockPinCredentialsSchedule counts. When no
                    // such rule exists, rule is null, its state is not DELETING, and the row shows
                    // STATE_ON.
                    val rule =
                        userAccessibleLock.rules.lockPinCredentialsSchedule.firstOrNull {
                            it.credentialAccessType == CredentialAccessType.ENTRY_CODE
                        }

                    value = if (rule?.state == Credential.State.DELETING)
                    {
                        canManageEntryCode = false
                        AccessControlSettingItemValues.STATE_DELETING
                    } else
                    {
                        canManageEntryCode = true
                        AccessControlSettingItemValues.STATE_ON
                    }
                }

                // OFF keeps canManageEntryCode from the guest check. A guest viewing themself with
                // the code off therefore gets a row that cannot be managed.
                ConfiguredValue.OFF -> {
                    value = AccessControlSettingItemValues.STATE_OFF
                }

                ConfiguredValue.NONE -> {
                    value = if (lock.isNoEntryCodeSchedule) {
                        if (isAlwaysAccessible(userAccessibleLock)) {
                            AccessControlSettingItemValues.STATE_NOT_REGISTERED
                        } else {
                            AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE
                        }
                    } else {
                        AccessControlSettingItemValues.STATE_NOT_REGISTERED
                    }
                }

                ConfiguredValue.UNKNOWN -> {
                    return null
                }
            }

            // The same flag is passed in all three flag positions, so the row is wholly active or
            // wholly inactive. deviceId is the lock id and hasLock is always true here.
            return AccessControlSettingsItem(
                AccessControlModelType.TYPE_ENTRYCODE,
                value,
                canManageEntryCode,
                canManageEntryCode,
                canManageEntryCode,
                user,
                deviceId = deviceIdentifier,
                hasLock = true
            )
        }

        return null
    }

    /**
     * Rebuilds an entry-code item from an existing one and changes only the value: DELETING maps
     * to STATE_DELETING, and any other credential state maps to STATE_ON. Type, the three flags
     * read through isClickable(), isVisible() and isEnabled(), the user, deviceId and hasLock are
     * copied as they are.
     */
    private fun updateEntryCode(accessControlSettingsItem: AccessControlSettingsItem, state: Credential.State) : AccessControlSettingsItem? {
        val value = if (state == Credential.State.DELETING)
        {
             AccessControlSettingItemValues.STATE_DELETING
        } else
        {
            AccessControlSettingItemValues.STATE_ON
        }

        return AccessControlSettingsItem(
            accessControlSettingsItem.type,
            value = value,
            isClickable = accessControlSettingsItem.isClickable(),
            isVisible = accessControlSettingsItem.isVisible(),
            isEnabled = accessControlSettingsItem.isEnabled(),
            userWrapper = accessControlSettingsItem.userWrapper,
            deviceId = accessControlSettingsItem.deviceId,
            hasLock = accessControlSettingsItem.hasLock

        )
    }

    /**
     * Create the Palm item
     */
    private fun createPalmItem(
        user: AccessControlViewState.UserWrapper,
        userAccessibleLock: UserAccessibleLock,
        lock: Lock?,
    ): AccessControlBaseItem? {
        // A null lock makes lock?.supportsPalm() null, which is not equal to true, so the method
        // returns null. Inside the if branch the lock is known, so hasLock below is always true.
        val enabled = lock?.supportsPalm() == true

        return if (enabled) {
            val value: AccessControlSettingItemValues
            val deviceIdentifier = userAccessibleLock.lockId
            val isGuest = isCurrentUserGuestOrNone(user, userAccessibleLock)
            var canManagePalm = !isGuest
            var isVisible = true
            val hasLock = lock != null

            // NONE and OFF are treated alike. An invited person gets no palm row. For a registered
            // user, a lock without per-user schedules needs isAlwaysAccessible to show plain
            // STATE_NOT_REGISTERED; a schedule whose first entry is not Always asks for a schedule
            // change instead.
            when (userAccessibleLock.palm) {
                ConfiguredValue.NONE, ConfiguredValue.OFF -> {
                    value = when (user) {
                        is AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
                            if(lock != null && !lock.supportsSchedulePerUser()) {
                                if (isAlwaysAccessible(userAccessibleLock)) {
                                    AccessControlSettingItemValues.STATE_NOT_REGISTERED
                                } else {
                                    AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE
                                }
                            } else {
                                AccessControlSettingItemValues.STATE_NOT_REGISTERED
                            }

                        }
                        is AccessControlViewState.UserWrapper.InvitedUserWrapper -> return null
                    }
                    // When the current user is a guest or NONE viewing themself, canManagePalm is
                    // false, and this hides the not-registered row as well as disabling it.
                    isVisible = canManagePalm
                }
                ConfiguredValue.ON -> {
                    val rule =
                        userAccessibleLock.rules.lockPinCredentialsSchedule.firstOrNull {
                            it.credentialAccessType == CredentialAccessType.PALM
                        }

                    // A palm rule in DELETING state switches to STATE_DELETING_CREDENTIAL_LIST and
                    // forces canManagePalm to true, even for a guest viewing themself. Any other
                    // state shows STATE_REGISTERED and keeps the guest check. isVisible stays true
                    // in both cases.
                    value = if (rule?.state == Credential.State.DELETING)
                    {
                        canManagePalm = true
                        AccessControlSettingItemValues.STATE_DELETING_CREDENTIAL_LIST
                    } else
                    {
                        AccessControlSettingItemValues.STATE_REGISTERED
                    }
                }
                ConfiguredValue.UNKNOWN -> {
                    return null
                }
            }

            // isVisible fills two flag positions and canManagePalm the first.
            // supportMultiCredential is true only when the lock access level is OWNER or GUEST.
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_PALM,
                value,
                canManagePalm,
                isVisible,
                isVisible,
                user,
                deviceId = deviceIdentifier,
                hasLock = hasLock,
                supportMultiCredential = isOwnerOrGuestAccess(userAccessibleLock.accessLevel)
            )
        } else {
            null
        }
    }

    /**
     * Builds the TYPE_PANDORA_FINGERPRINT row from associatedPinToFinger. addLockItems calls it
     * only while AppFeaturesModel.isPandoraFingerprintEnabled() is true. The result is null for
     * UNKNOWN, for invited people in the NONE or OFF case, and for locks that report missing
     * fingerprint or keypad support.
     */
    private fun createFingerprintItem(
        user: AccessControlViewState.UserWrapper,
        userAccessibleLock: UserAccessibleLock,
        lock: Lock?,
    ): AccessControlBaseItem? {
        val value: AccessControlSettingItemValues
        val deviceIdentifier = userAccessibleLock.lockId
        val isGuest = isCurrentUserGuestOrNone(user, userAccessibleLock)
        var canManageFingerprints = !isGuest

        when (userAccessibleLock.associatedPinToFinger) {
            ConfiguredValue.NONE, ConfiguredValue.OFF -> {
                // Each check compares with false, so a null lock passes all three and falls
                // through to STATE_NOT_REGISTERED. The row is hidden only when a known lock
                // reports false for external fingerprint support, for having a keypad, or for
                // keypad fingerprint support.
                if (lock?.supportsExternalFingerprintCredential() == false || lock?.hasKeypad() == false || lock?.keypadSupportsFingerprintCredential() == false) {
                    return null
                }

                value = when (user) {
                    is AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
                        // A lock with per-user schedules always shows STATE_NOT_REGISTERED. A lock
                        // without them needs an Always (or empty) schedule, otherwise the row
                        // shows STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE. A null lock skips
                        // the let block and takes the elvis default.
                        lock?.let { scopedLock ->
                            if (scopedLock.supportsSchedulePerUser()) {
                                AccessControlSettingItemValues.STATE_NOT_REGISTERED
                            } else {
                                if (isAlwaysAccessible(userAccessibleLock)) {
                                    AccessControlSettingItemValues.STATE_NOT_REGISTERED
                                } else {
                                    AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE
                                }
                            }
                        } ?: AccessControlSettingItemValues.STATE_NOT_REGISTERED
                    }
                    is AccessControlViewState.UserWrapper.InvitedUserWrapper -> return null
                }
            }
            ConfiguredValue.ON -> {

                // A registered fingerprint is manageable by anyone who sees it: the guest
                // restriction from the first line is overridden here.
                value = AccessControlSettingItemValues.STATE_REGISTERED
                canManageFingerprints = true
            }
            else -> {
                // Covers UNKNOWN and any other ConfiguredValue, and yields no row.
                return null
            }
        }


        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_PANDORA_FINGERPRINT,
            value,
            canManageFingerprints,
            canManageFingerprints,
            canManageFingerprints,
            user,
            deviceId = deviceIdentifier,
            hasLock = true
        )
    }

    /**
     * Loads the security areas of the given alarm hub; an empty list if loading fails.
     */
    @WorkerThread
    private fun loadSecurityAreas(hubId: String): List<SecurityArea> = runBlocking(ioDispatcher) {
            // runBlocking parks the calling thread until the repository answers on ioDispatcher.
            // createSecurityAreasItem calls this while the item list is being built, and
            // loadViewState does that building inside IO coroutines. A Failure result is treated
            // like an alarm hub with no areas.
            when (val result = alarmRepository.getAlarmHubSecurityAreas(hubId)) {
                is AuResult.Failure -> emptyList()
                is AuResult.Success -> result.value
            }
        }

    /**
     * Create the WA System item
     */
    @WorkerThread
    private fun createWaSystemItem(
        user: AccessControlViewState.UserWrapper,
        userAccessibleWASystem: UserAccessibleWASystem
    ): AccessControlBaseItem {
        // The value is always STATE_ALL_DEVICES whatever the access level. The flags are fixed to
        // false, false, true, and hasLock is false because the row belongs to a window system.
        val value = AccessControlSettingItemValues.STATE_ALL_DEVICES
        val deviceIdentifier = userAccessibleWASystem.systemID

        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_WA_ACCESS_DEVICE,
            value,
            false,
            false,
            true,
            user,
            deviceId = deviceIdentifier,
            hasLock = false,
        )
    }

    /*
     * Return the names of the house's Z-Wave enabled locks as one string
     */
    private fun getZwaveLockNames(house: House): String {
        // Collects the names of house locks whose zwaveEnabled flag is set, in houseLocks() order,
        // and joins them with getStringFromNameList. A house with no such locks passes an empty
        // list to it.
        val zwaveDeviceNames: MutableList<String> = ArrayList()
        val houseLocks = house.houseLocks()
        val size = houseLocks.size

        for (i in 0 until size) {
            if (houseLocks[i].zwaveEnabled) {
                zwaveDeviceNames.add(houseLocks[i].name)
            }
        }

        return getStringFromNameList(zwaveDeviceNames)
    }

    /**
     * Posts nothing when there is no view state. When the viewed person is the current user it
     * posts RemoveYourSelfAlert; otherwise it posts RemoveGuestAlert carrying the current user,
     * the wrapped person and the house. Both carry a null action. When that alert comes back
     * through processUserInput with an action, the external-fingerprint check runs again and, if
     * nothing blocks, handleUserRemovalAction acts on the answer.
     */
    fun showRemoveUserAlert() {
        val viewState = getViewState()
        viewState?.let{
            if (it.isViewingSelf) {
                alertStateLiveData.postValue(
                    ViewModelResult.Success.Factory.forEvent(
                        value = AlertState.RemoveYourSelfAlert(null)
                    )
                )
            } else {
                alertStateLiveData.postValue(
                    ViewModelResult.Success.Factory.forEvent(
                        AlertState.RemoveGuestAlert(
                            AccessControlData(
                                currentUser = it.currentUser,
                                userWrapper = it.wrappedUser,
                                house = it.house
                            ),
                            null
                        )
                    )
                )
            }
        }

    }

    /**
     * Only KEYPAD_ONLY, RFID_ONLY, FINGERPRINT_ONLY and FACE_ONLY count as single-credential
     * levels. PALM_ONLY and INSIDE_DOOR_PIN_ONLY return false, so locks at those levels stop
     * isLockCredentialOnlyUser from being true.
     */
    private fun isSingleCredentialLevel(accessLevel: AccessLevel): Boolean {
        return when (accessLevel) {
            AccessLevel.KEYPAD_ONLY,
            AccessLevel.RFID_ONLY,
            AccessLevel.FINGERPRINT_ONLY,
            AccessLevel.FACE_ONLY -> true
            else -> false
        }
    }

    /**
     * A null or empty list gives false, so a person with no locks is never credential-only. For
     * example, [KEYPAD_ONLY, FACE_ONLY] gives true, while [KEYPAD_ONLY, GUEST] gives false.
     */
    private fun allLocksSingleCredential(locks: List<UserAccessibleLock>?): Boolean {
        if (locks.isNullOrEmpty()) return false
        return locks.all { isSingleCredentialLevel(it.accessLevel) }
    }

    /**
     * Result of getExternalFingerprintAlertType. OWNER leads to the unregister-fingerprint-first
     * alert, GUEST leads to the failed-to-remove alert, and OTHERS lets removal go ahead.
     */
    enum class ExternalFingerprintAlertType {
        OWNER,
        GUEST,
        OTHERS,
    }

    /**
     * Turns BackgroundSyncTask back on, since removeUser switches it off while it works, and
     * closes the shared lock connection. It does not wait for a removal coroutine still running in
     * viewModelScope.
     */
    public override fun onCleared() {
        BackgroundSyncTask.setEnabled(true)
        managedLockConnection.close()
    }

    /**
     * Append a title item and the [UserAccessibleDoorbell] converted to an [AccessControlBaseItem]
     * to the [itemList]. Currently supports just on/ off.
     *
     * @param itemList The [MutableList] of items to add the converted items to
     * @param doorbell The [UserAccessibleDoorbell] model
     * @param cameraName The [String] name of the camera
     * @param userWrapper The user wrapper
     */
    fun appendDoorbellItems(
        itemList: MutableList<AccessControlBaseItem>,
        doorbell: UserAccessibleDoorbell,
        cameraName: String,
        userWrapper: AccessControlViewState.UserWrapper
    ) {
        // Adds the camera's title row first, then one TYPE_CAMERA row. In that row
        // isPairedWithLock is false, isClickable is true only for a registered person, and
        // isVisible and isEnabled are true.
        logger.info("appendStandAloneDoorbellItem $cameraName")
        logger.info(userWrapper.toString())
        val titleItem: AccessControlBaseItem = createTitleItem(userWrapper, cameraName)
        itemList.add(titleItem)
        val setting: AccessControlBaseItem
        val isReg = userWrapper is AccessControlViewState.UserWrapper.RegisteredUserWrapper
        // OWNER maps to on, and NONE and GUEST map to off. Any other level throws, and by then the
        // title item is already in itemList.
        when (doorbell.accessLevel) {
            AccessLevel.OWNER -> {
                setting = createDeviceItem(
                    doorbell.doorbellId,
                    AccessControlSettingItemValues.STATE_ON,
                    false,
                    isReg,
                    true,
                    true,
                    userWrapper,
                    cameraName
                )
            }
            AccessLevel.NONE, AccessLevel.GUEST -> {
                setting = createDeviceItem(
                    doorbell.doorbellId,
                    AccessControlSettingItemValues.STATE_OFF,
                    false,
                    isReg,
                    true,
                    true,
                    userWrapper,
                    cameraName
                )
            }
            else -> throw IllegalStateException("Doorbell Access level is not recognized")
        }
        itemList.add(setting)
    }

    /**
     * Take [AlertState] from user input. Updates live data with process result.
     * Will process internally.
     */
    fun processUserInput(
        viewState: AlertState
    ) {
        // The Processing event is posted before dispatch. Observers therefore see a processing
        // event even on branches that post nothing afterwards, such as a removal handler that
        // finds no view state.
        alertStateLiveData.postValue(Processing.forEvent(0))
        // InitiateAlert starts the fingerprint and subscription checks. The two removal alerts
        // check the external-fingerprint type again before acting on the answer, calling
        // getExternalFingerprintAlertType up to twice; each call walks the locks and reads the
        // database. Any other AlertState, including the finish states, just dismisses.
        when (viewState) {
            is InitiateAlert -> {
                checkExternalFingerprintAlert()
            }
            is VideoSubscriptionAlert -> {
                handleVideoSubscriptionAction(viewState)
            }
            is RemoveYourSelfAlert -> {
                if (getExternalFingerprintAlertType() == ExternalFingerprintAlertType.OWNER) {
                    showUnregisterFingerprintAlert()
                } else if (getExternalFingerprintAlertType() == ExternalFingerprintAlertType.GUEST) {
                    showFailedToRemoveUserAlert()
                } else {
                    handleUserRemovalAction(viewState.userActionOnAlert)
                }
            }
            is RemoveGuestAlert -> {
                if (getExternalFingerprintAlertType() == ExternalFingerprintAlertType.OWNER) {
                    showUnregisterFingerprintAlert()
                } else if (getExternalFingerprintAlertType() == ExternalFingerprintAlertType.GUEST) {
                    showFailedToRemoveUserAlert()
                } else {
                    handleUserRemovalAction(viewState.userActionOnAlert)
                }
            }
            is UserHasZwaveAlert -> {
                handleZwaveAlertAction(viewState)
            }
            is UserHasHomeKitAlert -> {
                handleHomeKitAlertAction(viewState)
            }
            is UserHasZwaveAndHomeKitAlert -> {
                handleZwaveAndHomeKitAlertAction(viewState)
            }
            is ErrorRemovingAllCredential -> {
                // Whatever title and message it carries, an ErrorRemovingAllCredential input ends
                // the flow with FinishRemovingUserSelf. continueRemovingUser sends exactly this
                // input with both fields null.
                alertStateLiveData.postValue(Success.forEvent(FinishRemovingUserSelf))
            }
            DismissAlert -> dismissAlert()
            else -> dismissAlert()
        }
    }

    /**
     * Process [UserAccessibleWASystem] models and adds them to [itemList].
     */
    fun appendWindowSystemItems(
        itemList: MutableList<AccessControlBaseItem>,
        windowSystemMap: Map<String, WindowActuatorSystem>,
        userAccessibleWASystem: UserAccessibleWASystem,
        currentUser: User,
        userWrapper: AccessControlViewState.UserWrapper
    ) {
        // Add to the list of Hubs to show in the access control details page
        var hubName: String = userAccessibleWASystem.hubName
        // The system is looked up in windowSystemMap by systemID. When it is missing, the raw
        // hubName is used, no schedule row is added, and the access and system rows are still
        // added.
        val system = windowSystemMap[userAccessibleWASystem.systemID]
        // Omni-hub systems get their title formatted through the hub_settings_window_system_name
        // string, with the hub name as its argument.
        if (system != null && system.supportOmniHub()) {
            hubName = getApplication<Application>().resources.getString(
                R.string.hub_settings_window_system_name,
                userAccessibleWASystem.hubName,
            )
        }

        itemList.add(createTitleItem(userWrapper, hubName))

        // Create WA Access item
        itemList.add(createWaAccessItem(currentUser, userWrapper, userAccessibleWASystem))

        // Create WA Access Schedule Item
        when (userAccessibleWASystem.accessLevel) {
            // The schedule row is only considered for OWNER or GUEST, and only when the system was
            // found. getWindowSystemAccessScheduleSetting may still return null, for instance when
            // the first schedule is neither Always, Recurring nor Temporary.
            AccessLevel.OWNER, AccessLevel.GUEST -> {
                system?.let {
                    getWindowSystemAccessScheduleSetting(
                        userWrapper,
                        userAccessibleWASystem,
                        it
                    )?.let { it1 -> itemList.add(it1) }
                }
            }
            else -> {}
        }

        // Create WA System Item
        when (userAccessibleWASystem.accessLevel) {
            // The TYPE_WA_ACCESS_DEVICE row follows the same OWNER or GUEST rule, but it does not
            // need the system to be present in the map.
            AccessLevel.OWNER, AccessLevel.GUEST -> {
                itemList.add(createWaSystemItem(userWrapper, userAccessibleWASystem))
            }
            else -> {}
        }
    }

    /**
     * we check for the lock that we are unregistering from has externally visible fingerprint and also does
     * the current use has more access as compared to that for the lock
     */
    fun getExternalFingerprintAlertType(): ExternalFingerprintAlertType {
        // Walks the person's lock entries in order and looks only at those with
        // associatedPinToFinger ON. With no view state, or no such entry, the result is OTHERS.
        // For example, if the first ON entry belongs to the current user at GUEST level and the
        // lock is in the database, the result is GUEST.
        val userAccessibleLock = getViewState()?.userAccessibleLock
        val userCurrent = User.currentUser()

        if (userAccessibleLock != null)
            for (lock in userAccessibleLock) {
                if (lock.associatedPinToFinger == ConfiguredValue.ON) {
                    val lockDB  = lockRepository.lockFromDB(lock.lockId)
                    // An entry whose userIdOrInvitedUserId differs from the current user's id
                    // returns OWNER at once, without looking at the database lock or the access
                    // level.
                    if (userCurrent.userID != lock.userIdOrInvitedUserId) {
                        //this is external lock
                        return ExternalFingerprintAlertType.OWNER
                    } else {
                        // When the lock is not in the database, or the level is neither OWNER nor
                        // GUEST, the loop goes on to the next entry instead of returning.
                        if (lockDB != null) {
                            when (lock.accessLevel) {
                                AccessLevel.OWNER -> {
                                    return ExternalFingerprintAlertType.OWNER
                                }
                                AccessLevel.GUEST -> {
                                    return ExternalFingerprintAlertType.GUEST
                                }
                                else -> logger.info("do nothing")
                            }
                        }
                    }
                }
            }
        logger.info("we do not have external fingerprint")
        return ExternalFingerprintAlertType.OTHERS
    }

    /**
     * Handles the user removal of all devices
     */
    fun removeUserActionInitiated() {
        // The entry point for the remove action. The InitiateAlert input makes processUserInput
        // post Processing and then call checkExternalFingerprintAlert, which picks the first alert
        // to show.
        processUserInput(InitiateAlert)
    }

    /**
     * Create a 400 Bio Fingerprint Item
     */
    fun createFingerprint400Item(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleLock: UserAccessibleLock,
        lock: Lock?
    ): AccessControlBaseItem? {
        // Builds the TYPE_400_BIO_FINGERPRINT row from fingerprintAccess. The initial enabled flag
        // is false only when the current user views themself at GUEST or NONE level.
        var notRegisteredItemEnabled = !isCurrentUserGuestOrNone(
            userWrapper,
            userAccessibleLock
        )
        val notRegisteredItemDescriptionText: AccessControlSettingItemValues
        val deleteCredentialItemVisible: Boolean

        when (userAccessibleLock.fingerprintAccess) {
            ConfiguredValue.NONE,
            ConfiguredValue.OFF -> {
                // if lock does not have support then do not show item
                if (lock != null && !lock.supportsFingerPrint()) {
                    return null
                }

                // only show it when the 400 series fingerprint feature is enabled
                if (!AppFeaturesModel.isEnable400SeriesFingerprint()) {
                    return null
                }

                when (userWrapper) {
                    // is an invited user
                    is AccessControlViewState.UserWrapper.InvitedUserWrapper -> return null
                    is AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
                        // Only a known lock without per-user schedules, combined with a first
                        // schedule that is not Always, asks for a schedule change. For example,
                        // such a lock with a Temporary first schedule gives
                        // STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE, and a null lock gives
                        // STATE_NOT_REGISTERED.
                        notRegisteredItemDescriptionText = if (lock != null && !lock.supportsSchedulePerUser() && !isAlwaysAccessible(userAccessibleLock)) {
                            AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE
                        } else {
                            AccessControlSettingItemValues.STATE_NOT_REGISTERED
                        }

                        deleteCredentialItemVisible = notRegisteredItemEnabled
                    }
                }
            }
            ConfiguredValue.ON -> {
                val fingerprintRule: Rule? = userAccessibleLock.rules.lockPinCredentialsSchedule.find { rule ->
                    rule.credentialAccessType == CredentialAccessType.FINGERPRINT_ACCESS
                }
                // A fingerprint rule in DELETING state disables the row and hides its delete
                // controls, so nobody, owner included, can act on it until the state changes.
                // Without a matching rule the row shows as registered, and the delete controls are
                // visible.
                if (fingerprintRule?.state == Credential.State.DELETING) {
                    notRegisteredItemEnabled = false
                    deleteCredentialItemVisible = false
                    notRegisteredItemDescriptionText =
                        AccessControlSettingItemValues.STATE_DELETING
                } else {
                    notRegisteredItemDescriptionText = AccessControlSettingItemValues.STATE_REGISTERED
                    deleteCredentialItemVisible = true
                }
            }
            ConfiguredValue.UNKNOWN -> // disabled for unknown
                return null
        }
        // The enabled flag goes in the first flag position and deleteCredentialItemVisible in the
        // other two. The positional deviceId is the lock id, and hasLock is true.
        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_400_BIO_FINGERPRINT,
            notRegisteredItemDescriptionText,
            notRegisteredItemEnabled,
            deleteCredentialItemVisible,
            deleteCredentialItemVisible,
            userWrapper,
            userAccessibleLock.lockId,
            true
        )
    }

    /**
     * Create an RFID Item
     */
    fun createRfidItem(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleLock: UserAccessibleLock,
        lock: Lock?
    ): AccessControlBaseItem? {
        // Builds the TYPE_RFID row in the same way as the 400-series fingerprint row. The
        // differences are that it reads rfidAccess, looks for CONTACTLESS_KEY rules, and has no
        // feature flag.
        var notRegisteredItemEnabled = !isCurrentUserGuestOrNone(
            userWrapper,
            userAccessibleLock
        )
        val notRegisteredItemDescriptionText: AccessControlSettingItemValues
        val deleteCredentialItemVisible: Boolean

        when (userAccessibleLock.rfidAccess) {
            ConfiguredValue.NONE,
            ConfiguredValue.OFF -> {
                // if lock does not have support then do not show item
                if (lock != null && !lock.supportsRFID()) {
                    return null
                }

                when (userWrapper) {
                    // is an invited user
                    is AccessControlViewState.UserWrapper.InvitedUserWrapper -> return null
                    is AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
                        // A lock without per-user schedules needs an Always (or empty) schedule
                        // for plain STATE_NOT_REGISTERED. A null lock, or a lock with per-user
                        // schedules, always gets STATE_NOT_REGISTERED.
                        notRegisteredItemDescriptionText = if (lock != null && !lock.supportsSchedulePerUser()) {
                            if (isAlwaysAccessible(userAccessibleLock)) {
                                // Only allow always assign item tob registered if the item is always enabled and there is no schedule
                                AccessControlSettingItemValues.STATE_NOT_REGISTERED
                            } else {
                                AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE
                            }
                        } else {
                            AccessControlSettingItemValues.STATE_NOT_REGISTERED
                        }
                        deleteCredentialItemVisible = notRegisteredItemEnabled
                    }
                }
            }
            ConfiguredValue.ON -> {
                val rfidRule: Rule? = userAccessibleLock.rules.lockPinCredentialsSchedule.find { rule ->
                    rule.credentialAccessType == CredentialAccessType.CONTACTLESS_KEY
                }
                // A contactless-key rule in DELETING state disables the row and hides its delete
                // controls. Any other state, or no matching rule, shows STATE_REGISTERED with the
                // delete controls visible.
                if (rfidRule?.state == Credential.State.DELETING) {
                    notRegisteredItemEnabled = false
                    deleteCredentialItemVisible = false
                    notRegisteredItemDescriptionText =
                        AccessControlSettingItemValues.STATE_DELETING
                } else {
                    notRegisteredItemDescriptionText = AccessControlSettingItemValues.STATE_REGISTERED
                    deleteCredentialItemVisible = true
                }
            }
            ConfiguredValue.UNKNOWN -> // disabled for unknown
                return null
        }
        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_RFID,
            notRegisteredItemDescriptionText,
            notRegisteredItemEnabled,
            deleteCredentialItemVisible,
            deleteCredentialItemVisible,
            userWrapper,
            userAccessibleLock.lockId,
            true
        )
    }

    /**
     * Get latest emitted state from [viewStateLiveData].
     */
    fun getViewState(): AccessControlViewState? {
        // A Processing result still hands back its value, so callers can keep using the last known
        // state while a load runs. A Failure, or no value yet, gives null, and the alert and
        // removal methods then do nothing or report false.
        return when (val latestState = viewStateLiveData.value) {
            is Success -> {
                latestState.value
            }
            is Failure -> {
                null
            }
            is Processing -> {
                latestState.value
            }
            null -> {
                null
            }
        }
    }

    /**
     * Get latest emitted state from [alertStateLiveData].
     */
    fun getAlertState2(): AlertState? {
        // Reads alertStateLiveData the same way getViewState reads view state. Because posts are
        // applied later on the main thread, an alert posted moments earlier may not show here yet.
        return when (val latestState = alertStateLiveData.value) {
            is Success -> {
                latestState.value
            }
            is Failure -> {
                null
            }
            is Processing -> {
                latestState.value
            }
            null -> {
                null
            }
        }
    }

    /**
     * Create a Face Item
     */
    fun createFaceItem(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleLock: UserAccessibleLock,
        lock: Lock?
    ): AccessControlBaseItem? {
        // Builds the TYPE_FACE row from the face setting, following the same rules as the RFID and
        // 400-series rows. It checks supportsFace and looks for FACE rules.
        var notRegisteredItemEnabled = !isCurrentUserGuestOrNone(
            userWrapper,
            userAccessibleLock
        )
        val notRegisteredItemDescriptionText: AccessControlSettingItemValues
        val deleteCredentialItemVisible: Boolean

        when (userAccessibleLock.face) {
            ConfiguredValue.NONE,
            ConfiguredValue.OFF -> {
                // if lock does not have support then do not show item
                if (lock != null && !lock.supportsFace()) {
                    return null
                }

                when (userWrapper) {
                    // is an invited user
                    is AccessControlViewState.UserWrapper.InvitedUserWrapper -> return null
                    is AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
                        notRegisteredItemDescriptionText = if (lock != null && !lock.supportsSchedulePerUser()) {
                            if (isAlwaysAccessible(userAccessibleLock)) {
                                // Only allow always assign item tob registered if the item is always enabled and there is no schedule
                                AccessControlSettingItemValues.STATE_NOT_REGISTERED
                            } else {
                                AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE
                            }
                        } else {
                            AccessControlSettingItemValues.STATE_NOT_REGISTERED
                        }
                        deleteCredentialItemVisible = notRegisteredItemEnabled
                    }
                }
            }
            ConfiguredValue.ON -> {
                val faceRule: Rule? = userAccessibleLock.rules.lockPinCredentialsSchedule.find { rule ->
                    rule.credentialAccessType == CredentialAccessType.FACE
                }
                // A face rule in DELETING state disables the row and hides the delete controls.
                // Otherwise the row shows STATE_REGISTERED with the delete controls visible.
                if (faceRule?.state == Credential.State.DELETING) {
                    notRegisteredItemEnabled = false
                    deleteCredentialItemVisible = false
                    notRegisteredItemDescriptionText =
                        AccessControlSettingItemValues.STATE_DELETING
                } else {
                    notRegisteredItemDescriptionText = AccessControlSettingItemValues.STATE_REGISTERED
                    deleteCredentialItemVisible = true
                }
            }
            ConfiguredValue.UNKNOWN -> // disabled for unknown
                return null
        }
        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_FACE,
            notRegisteredItemDescriptionText,
            notRegisteredItemEnabled,
            deleteCredentialItemVisible,
            deleteCredentialItemVisible,
            userWrapper,
            userAccessibleLock.lockId,
            true
        )
    }

    /**
     * Create a Fingerprint Item
     */
    fun createFingerprintItem2(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleLock: UserAccessibleLock,
        lock: Lock?
    ): AccessControlBaseItem? {
        // Builds the TYPE_FINGERPRINT row used when the 400-series flag is off, and also for
        // FINGERPRINT_ONLY locks whatever the flag says.
        var notRegisteredItemEnabled = !isCurrentUserGuestOrNone(
            userWrapper,
            userAccessibleLock
        )
        val notRegisteredItemDescriptionText: AccessControlSettingItemValues
        val deleteCredentialItemVisible: Boolean
        // True only when multiple fingerprints are enabled in the app features and the lock access
        // level is OWNER or GUEST. For example, a KEYPAD_ONLY level gives false even with the
        // feature on.
        val deleteSelfVisibility =
            AppFeaturesModel.isMultipleFingerprintEnabled() && isOwnerOrGuestAccess(userAccessibleLock.accessLevel)
        when (userAccessibleLock.fingerprintAccess) {
            ConfiguredValue.NONE,
            ConfiguredValue.OFF -> {
                // if lock does not have support then do not show item
                if (lock != null && !lock.supportsFingerPrint()) {
                    return null
                }

                when (userWrapper) {
                    // is an invited user
                    is InvitedUserWrapper -> return null
                    is RegisteredUserWrapper -> {
                        notRegisteredItemDescriptionText = if (lock != null && !lock.supportsSchedulePerUser()) {
                            if (isAlwaysAccessible(userAccessibleLock)) {
                                // Only allow always assign item tob registered if the item is always enabled and there is no schedule
                                AccessControlSettingItemValues.STATE_NOT_REGISTERED
                            } else {
                                AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE
                            }
                        } else {
                            AccessControlSettingItemValues.STATE_NOT_REGISTERED
                        }

                        deleteCredentialItemVisible = notRegisteredItemEnabled
                    }
                }
            }
            ConfiguredValue.ON -> {
                val fingerprintRule: Rule? = userAccessibleLock.rules.lockPinCredentialsSchedule.find { rule ->
                    rule.credentialAccessType == CredentialAccessType.FINGERPRINT_ACCESS
                }
                // Unlike the RFID, face and 400-series rows, a DELETING fingerprint keeps this row
                // enabled and visible and shows STATE_DELETING_CREDENTIAL_LIST. The enabled flag
                // is forced to true here.
                if (fingerprintRule?.state == Credential.State.DELETING) {
                    notRegisteredItemEnabled = true
                    deleteCredentialItemVisible = true
                    notRegisteredItemDescriptionText =
                        AccessControlSettingItemValues.STATE_DELETING_CREDENTIAL_LIST
                } else {
                    notRegisteredItemDescriptionText = AccessControlSettingItemValues.STATE_REGISTERED
                    deleteCredentialItemVisible = true
                }
            }
            ConfiguredValue.UNKNOWN -> // disabled for unknown
                return null
        }
        // supportMultiCredential is set from deleteSelfVisibility only on this item type.
        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_FINGERPRINT,
            notRegisteredItemDescriptionText,
            notRegisteredItemEnabled,
            deleteCredentialItemVisible,
            deleteCredentialItemVisible,
            userWrapper,
            userAccessibleLock.lockId,
            true,
            supportMultiCredential = deleteSelfVisibility
        )
    }

    /**
     * The alerts and outcomes posted to alertStateLiveData. The classes that carry a nullable
     * UserActionOnAlert are posted first with null, and come back through processUserInput with
     * the answer. Every handler treats null like NEGATIVE.
     */
    sealed class AlertState {
        /**
         * Posted by dismissAlert. processUserInput treats it like any unhandled state and
         * dismisses again.
         */
        object DismissAlert : AlertState()
        /**
         * Input only. processUserInput turns it into checkExternalFingerprintAlert.
         */
        object InitiateAlert : AlertState()

        /**
         * Carries a snapshot of the current user, the wrapped person and the house, taken from the
         * view state when showRemoveUserAlert ran.
         */
        class RemoveGuestAlert(
            val accessControlData: AccessControlData?,
            val userActionOnAlert: UserActionOnAlert?
        ) : AlertState() {
        }

        class RemoveYourSelfAlert(val userActionOnAlert: UserActionOnAlert?) : AlertState()

        /**
         * Final outcome for removing someone else, and also the end of every Z-Wave and HomeKit
         * handler.
         */
        object FinishRemovingUser : AlertState()

        /**
         * Final outcome when the removed id is the current user's, or after a credential-removal
         * error is acknowledged.
         */
        object FinishRemovingUserSelf : AlertState()

        class VideoSubscriptionAlert(val userActionOnAlert: UserActionOnAlert?) : AlertState()


        /**
         * zwaveEnabledLocks is the joined name string from getZwaveLockNames.
         */
        class UserHasZwaveAlert(
            val zwaveEnabledLocks: String?,
            val userActionOnAlert: UserActionOnAlert?
        ) : AlertState()

        /**
         * homeKitEnabledLocks is the joined name string from getHomekitLockNames.
         */
        class UserHasHomeKitAlert(
            val homeKitEnabledLocks: String?,
            val userActionOnAlert: UserActionOnAlert?
        ) : AlertState()

        class UserHasZwaveAndHomeKitAlert(
            val zwaveEnabledLocks: String?,
            val homeKitEnabledLocks: String?,
            val userActionOnAlert: UserActionOnAlert?
        ) : AlertState()

        /**
         * POSITIVE and NEGATIVE are the two answers. A null field means the alert has not been
         * answered yet.
         */
        enum class UserActionOnAlert {
            POSITIVE, NEGATIVE
        }

        /**
         * Holds the string resource ids for the title and description. The app context resolves
         * them into text.
         */
        data class UserHasExternalFingerprintAlert(
            @StringRes val title: Int,
            @StringRes val description: Int
        ) : AlertState()

        /**
         * The title and message come from asyncErrors.pinsNotDeleted of the removal response, and
         * either may be null.
         */
        data class ErrorRemovingAllCredential(
            val errorTitle: String?,
            val errorMessage: String?
        ) : AlertState() {
        }
        data class NavigateToAlarmManagement(val data: AccessControlData) : AlertState()
        data class UpdateAccessPreviousLevel(val data: AccessControlData) : AlertState()
    }

    /**
     * A true result means limited, and the loaders store it as shouldExit. For example, a person
     * whose only lock is at NONE level, with no doorbells or window systems and an alarm at NONE,
     * gives true; one KEYPAD_ONLY lock gives false.
     */
    fun isLimitedAccessUser(
        managedDevices: ManagedUserDevices
    ): Boolean {
        // simple case - any doorbell in the list means that there is access
        if (managedDevices.doorbells.isNotEmpty()) return false


        // a little more difficult - checking if the access levels allow
        // for non-limited views
        managedDevices.locks.forEach {
            // Every lock level except NONE, UNKNOWN, MANAGER and ALARM_CODE counts as real access
            // and returns false straight away.
            it.accessLevel.let { al ->
                if (al == AccessLevel.OWNER ||
                    al == AccessLevel.GUEST ||
                    al == AccessLevel.KEYPAD_ONLY ||
                    al == AccessLevel.RFID_ONLY ||
                    al == AccessLevel.FINGERPRINT_ONLY ||
                    al == AccessLevel.INSIDE_DOOR_PIN_ONLY ||
                    al == AccessLevel.FACE_ONLY ||
                    al == AccessLevel.PALM_ONLY) {
                    return false
                }
            }
        }

        managedDevices.doorbells.forEach {
            it.accessLevel.let { al ->
                if (al == AccessLevel.OWNER ||
                    al == AccessLevel.GUEST) {
                    return false
                }
            }
        }

        managedDevices.waSystems.forEach {
            it.accessLevel.let { al ->
                if (al == AccessLevel.OWNER ||
                    al == AccessLevel.GUEST) {
                    return false
                }
            }
        }

        // The alarm is checked last. OWNER, GUEST or ALARM_CODE on it means not limited, even when
        // every device list is empty.
        managedDevices.alarm.let { al ->
            if (al.accessLevel == AccessLevel.OWNER ||
                al.accessLevel == AccessLevel.GUEST ||
                al.accessLevel == AccessLevel.ALARM_CODE) {
                return false
            }
        }

        return true
    }


    /**
     * Passes the current view state to the chosen loader. The loader copies that state's device
     * maps before adding the freshly built ones, so entries from earlier loads stay in the maps.
     */
    suspend fun loadViewState() : ViewModelResult<AccessControlViewState> {
        val currentArgs = accessControlData
        // This when has no else branch, so every subtype of the accessControlData must appear here.
        return when(currentArgs) {
            is AccessControlViewModelArgs.RegisteredUserArgs -> {
                loadRegisteredUserState(currentArgs, getViewState())
            }
            is AccessControlViewModelArgs.InvitedUserArgs -> {
                loadInvitedUserState(currentArgs, getViewState())
            }
        }
    }

    /**
     * Loads the screen for a set of pending invitations. The order is: fetch the accessible
     * devices for the invitation ids, resolve the current user and the house, then build rows for
     * locks, standalone doorbells, window systems and the alarm. Any failure in the first three
     * steps returns an initialization Failure, and no partial list is produced.
     */
    suspend fun loadInvitedUserState(
        nonRegisteredUserArgs: AccessControlViewModelArgs.InvitedUserArgs,
        currentViewState: AccessControlViewState?
    ) : ViewModelResult<AccessControlViewState> {

        val houseId = nonRegisteredUserArgs.houseId
        val invitationIDs = nonRegisteredUserArgs.invitationIDs
        val userName = nonRegisteredUserArgs.userName

        val userWrapper = AccessControlViewState.UserWrapper.InvitedUserWrapper(
            InvitedUser(
                invitationIDs,
                userName
            )
        )

        val itemsList = ArrayList<AccessControlBaseItem>()

        var locks: List<UserAccessibleLock>? = null
        var doorbells: List<UserAccessibleDoorbell>? = null
        var waSystems: List<UserAccessibleWASystem>? = null
        var alarm: UserAccessibleAlarm? = null
        var isLimitedAccess = true
        var isCredentialOnly = false

        // Success fills the device lists and the two flags. Failure returns at once, and its error
        // is carried in the Failure result.
        when (val getManagedInfoResponse = accessControlRepository.getInvitedUserAccessibleDevices(
            houseId,
            invitationIDs
        )) {
            is AuResult.Success -> {
                isLimitedAccess = isLimitedAccessUser(getManagedInfoResponse.value)
                isCredentialOnly = isLockCredentialOnlyUser(getManagedInfoResponse.value)
                locks = getManagedInfoResponse.value.locks
                doorbells = getManagedInfoResponse.value.doorbells
                waSystems = getManagedInfoResponse.value.waSystems
                alarm = getManagedInfoResponse.value.alarm
            }
            is AuResult.Failure -> {
                return ViewModelResult.Failure.forInitialization(
                    "Failed to retrieve managed users", getManagedInfoResponse.error)
            }
        }

        // The elvis fallback returns a Failure when no current user is stored. The number passed
        // with the message is handed to the result factory as it is.
        val currentUser = User.currentUser() ?: run {
            logger.error("Cannot find the current user")
            return ViewModelResult.Failure.forInitialization(
                "Could not find the current user in the local store",
                129)
        }

        // get required objects
        val currentHouse = houseRepository.houseFromDB(houseId) ?: run {
            logger.error("Cannot find house")
            return ViewModelResult.Failure.forInitialization(
                "Could not find the expected house in the local store",
                131)
        }

        // For invitations, only the current user's ownership of the house decides canRemove. The
        // sole-owner and subscription rules of the registered path are not applied here.
        val currentUserIsOwner = currentHouse.hasOwner(currentUser)

        val doorbellsInHouse = currentHouse.houseDoorbells()
        val ownedLocks = currentHouse.ownedLocks()
        val ownedWASystems = currentHouse.ownedWaSystems()
        val ownedAlarmHubs = currentHouse.ownedAlarmHubs()

        // Construct the list of all objects that require permissions to be managed
        val permissionsManagementData = BrabeFenUtils.createPermissionsManagementLists(
            ownedLocks,
            doorbellsInHouse,
            ownedWASystems,
            ownedAlarmHubs,
            true
        )

        val permissionsManagementItems = permissionsManagementData.displayList

        val allowedDoorbellsMap = permissionsManagementData.pairedDoorbellMap

        val userItem = UserDetailItem(
            type = AccessControlModelType.TYPE_USER_DETAILS,
            isClickable = false,
            userWrapper = userWrapper
        )

        itemsList.add(userItem)

        // Each map starts as a mutable copy of the previous state's map, or empty on the first
        // load. The current devices then overwrite entries that have the same id.
        val lockMap = currentViewState?.lockMap?.toMutableMap() ?: mutableMapOf()
        val doorbellMap = currentViewState?.doorbellMap?.toMutableMap() ?: mutableMapOf()
        val windowActuatorMap = currentViewState?.windowActuatorMap?.toMutableMap() ?: mutableMapOf()
        val alarmHubMap = currentViewState?.alarmHubsMap?.toMutableMap() ?: mutableMapOf()

        // Locks, doorbells with an id, window systems and alarm hubs are keyed by id. Doorbells
        // whose id is null are left out. Any other device type makes error() throw
        // IllegalStateException, which ends the load.
        permissionsManagementItems.forEach { permissionItem ->
            when (permissionItem) {
                is Lock -> lockMap[permissionItem.id] = permissionItem
                is Doorbell -> permissionItem.id?.let { doorbellMap[it] = permissionItem }
                is WindowActuatorSystem -> windowActuatorMap[permissionItem.id] = permissionItem
                is AlarmHub -> alarmHubMap[permissionItem.id] = permissionItem
                else -> error("Unhandled logical operation")
            }
        }

        // When the response lists a doorbell id twice, putIfAbsent keeps the first entry.
        val doorbellsItemsMap = HashMap<String, UserAccessibleDoorbell>()
        doorbells?.forEach {
            doorbellsItemsMap.putIfAbsent(it.doorbellId, it)
        }

        // For each accessible lock, the doorbells paired with it are matched against the
        // invitation's doorbell entries. Only the matched entries are passed as
        // userAccessibleDoorbells, and addLockItems draws doorbell rows only for those.
        locks?.forEach { lockResponse ->

            val doorbells = allowedDoorbellsMap.get(lockResponse.lockId)

            val doorbellsToRemove = mutableListOf<UserAccessibleDoorbell>()

            for (doorbell in doorbells) {
                val removeDoorbell = doorbellsItemsMap.get(doorbell.id)
                removeDoorbell?.let { doorbellsToRemove.add(it) }
            }

            addLockItems(
                itemList = itemsList,
                lockMap = lockMap,
                userAccessibleLock = lockResponse,
                userAccessibleDoorbells = doorbellsToRemove,
                pairedDoorbells = doorbells,
                currentUser = currentUser,
                userWrapper = userWrapper,
                false
            )

        }

        // Standalone camera rows are added only for doorbells that are present in doorbellMap, in
        // the order of the response.
        doorbells?.forEach { doorbellResponse ->
            if (doorbellMap.containsKey(doorbellResponse.doorbellId)){
                appendDoorbellItems(itemsList, doorbellResponse, doorbellResponse.doorbellName, userWrapper)
            }
        }

        waSystems?.forEach { waSystem ->
            addWindowSystemItems(
                windowSystem = waSystem,
                itemList = itemsList,
                windowSystemMap = windowActuatorMap,
                currentUser = currentUser,
                userWrapper = userWrapper
            )
        }

        // Only an id that is non-null and non-empty enters this block. An id made only of
        // whitespace is still blank, so it falls back to the first alarm hub in the map, or to an
        // empty string when the map is empty.
        if (!alarm?.alarmId.isNullOrEmpty()) {
            alarm?.let { alarmResponse ->
                var alarmHubID = alarmResponse.alarmId
                if (alarmHubID.isBlank()) {
                    // Fall back to the first alarm hub of the house
                    alarmHubID = alarmHubMap.values.firstOrNull()?.alarmId ?: ""
                }

                // Looks up stored alarm credentials by hub id and the current user's id. When
                // nothing is stored, no alarm rows are added at all.
                val currentUserAlarmCredentials = alarmRepository.getAlarmUserCredentialsFromDb(alarmHubID, User.currentUser().userID)

                currentUserAlarmCredentials?.let {
                    addAlarmItems(
                        itemList = itemsList,
                        alarmsMap = alarmHubMap,
                        userAccessibleAlarm = alarmResponse,
                        currentUser = currentUser,
                        userWrapper = userWrapper,
                        credentialsResponse = it,
                        houseId = houseId
                    )
                }

            }
        }

        // isCredentialOnly is stored under the isLockCredentialOnlyUser name.
        return ViewModelResult.Success.forInitialization(AccessControlViewState(
            currentUser = currentUser,
            wrappedUser = userWrapper,
            house = currentHouse,
            canRemove = currentUserIsOwner,
            doorbells = doorbellsInHouse,
            locks = ownedLocks,
            alarmHub = ownedAlarmHubs,
            devices = permissionsManagementItems,
            lockMap = lockMap,
            userAccessibleLock = locks,
            doorbellMap = doorbellMap,
            windowActuatorMap = windowActuatorMap,
            alarmHubsMap = alarmHubMap,
            userItemList = itemsList,
            shouldExit = isLimitedAccess,
            isLockCredentialOnlyUser = isCredentialOnly
        ))
    }

    /**
     * Loads the screen for a registered user. The steps are: fetch the accessible devices, resolve
     * the user and house (syncing the house once if either is missing), check active lock
     * subscriptions, work out canRemove, then build the rows. Errors from the device fetch, the
     * user lookup or the house lookup return an initialization Failure.
     */
    suspend fun loadRegisteredUserState(
        registeredUserArgs: AccessControlViewModelArgs.RegisteredUserArgs,
        currentViewState: AccessControlViewState?
    ): ViewModelResult<AccessControlViewState> {
        val houseId = registeredUserArgs.houseId
        val userId = registeredUserArgs.userId
        val username = registeredUserArgs.userName

        // Get current user
        val currentUser = User.currentUser()
        // Without a stored current user the load stops before any network call.
        if (currentUser == null) {
            logger.error("Cannot find the current user")
            return ViewModelResult.Failure.Factory.forInitialization(
                "Could not find the current user in the local store",
                129
            )
        }

        // Check is current user accessing their own details
        val isEditingCurrentUser = currentUser.userID == userId

        // Rows are appended in order: user details, then per lock, per standalone doorbell, per
        // window system, and finally the alarm.
        val accessibleItemList = ArrayList<AccessControlBaseItem>()
        var accessibleLocks: List<UserAccessibleLock>? = null
        var accessibleDoorbells: List<UserAccessibleDoorbell>? = null
        var accessibleWaSystems: List<UserAccessibleWASystem>? = null
        var userAccessibleAlarm: UserAccessibleAlarm? = null
        var isLimitedAccessUser = true
        var isLockCredentialOnlyUser = false

        // Get all the devices the user has access to
        val accessDevices = accessControlRepository.getUserAccessibleDevices(houseId, userId)
        // Success fills the device lists. A Failure returns at once and carries the repository
        // error.
        if (accessDevices is AuResult.Success) {
            val accessibleDevices = accessDevices.value

            // Firstly, check if user has alarmCode access
            val alarmHubAccessLevel = accessibleDevices.alarm.accessLevel
            // ALARM_CODE access on the alarm sets the field, and the check below then leaves the
            // lock, doorbell and window-system lists null. A person with only an alarm code sees
            // only alarm rows.
            if (alarmHubAccessLevel == AccessLevel.ALARM_CODE) {
                hasAlarmCodeAccess = true
            }

            isLimitedAccessUser = isLimitedAccessUser(accessibleDevices)
            isLockCredentialOnlyUser = isLockCredentialOnlyUser(accessibleDevices)

            // When users view themself, locks and window systems at NONE level are dropped. When
            // someone else is viewed, every entry is kept, so NONE rows still appear.
            if (!hasAlarmCodeAccess) {
                // User has device access but no alarmCode access
                accessibleLocks = if (isEditingCurrentUser) {
                    // Get all locks other than None access for current user
                    accessibleDevices.locks.filter { it.accessLevel != AccessLevel.NONE }
                } else {
                    accessibleDevices.locks
                }
                accessibleDoorbells = accessibleDevices.doorbells
                accessibleWaSystems = if (isEditingCurrentUser) {
                    accessibleDevices.waSystems.filter { it.accessLevel != AccessLevel.NONE }
                } else {
                    accessibleDevices.waSystems
                }
            }
            // The alarm entry is kept whatever the access level, because the alarm section at the
            // end needs it.
            userAccessibleAlarm = accessibleDevices.alarm
        } else if (accessDevices is AuResult.Failure) {
            val exception = accessDevices.error
            return ViewModelResult.Failure.Factory.forInitialization(
                "Could not get Managed User Locks",
                exception
            )
        }

        // Get selected user and house from local store
        var user = User.getFromDB(userId)
        // Read before any sync. When both the user and the house are present, no sync happens.
        var house = houseRepository.houseFromDB(houseId)

        val isAlarmCodeHasAccess = userAccessibleAlarm?.accessLevel == AccessLevel.ALARM_CODE
        // If either record is missing, the house is synced once and both records are read again.
        // An ALARM_CODE person skips the sync and gets a User built from the given id and name. In
        // that branch the house is not read again, so a missing house still ends in the Failure
        // below.
        if (user == null || house == null) {
            // Perform sync if user or house is not in the local store
            if (!isAlarmCodeHasAccess) {
                logger.warn("Could not find user, syncing with the server")
                DatabaseSyncProxy.performHouseSync(houseId).await()

                // Get updated user and house
                user = User.getFromDB(userId)
                house = houseRepository.houseFromDB(houseId)
            } else {
                user = getAlarmCodeUser(userId, username)
            }
        }

        // Reached when even the sync did not produce the user. The number passed with the message
        // is handed to the factory as it is.
        if (user == null) {
            logger.error("Cannot find user")
            return ViewModelResult.Failure.Factory.forInitialization(
                "Could not find the profile user in the local store",
                130
            )
        }
        if (house == null) {
            logger.error("Cannot find house")
            return ViewModelResult.Failure.Factory.forInitialization(
                "Could not find the house in the local store",
                131
            )
        }

        // Check if there are any owned locks with subscription active for the selected user
        val lockIdsWithSubscriptionActive = ArrayList<String>()
        // Only locks at OWNER level are checked, and only when the subscription feature is on and
        // the lock is stored locally and supports subscriptions. Each check is a separate call, so
        // n owned locks can mean up to n requests.
        if (AppFeaturesModel.isEnableLockSubscription() && accessibleLocks != null) {
            val locksListForOwner = accessibleLocks.filter { it.accessLevel == AccessLevel.OWNER }
            for (lock in locksListForOwner) {
                val lockFromDb = lockRepository.lockFromDB(lock.lockId)
                val isSupportLockSubscription = lockFromDb?.isSupportLockSubscription() ?: false
                if (lockFromDb != null && isSupportLockSubscription) {
                    // The status filter is passed as a literal string that has the same text as
                    // ACTIVE_STATUS.
                    val getSubscriptionsResponse =
                        subscriptionRepository.getSubscriptionStatus(houseId, lock.lockId, "active")
                    // Errors are only logged, the remaining locks are still checked
                    try {
                        // A lock is recorded when any subscription on it was paid by the viewed
                        // user. The inner loop stops at the first match. A Failure result or a
                        // thrown exception is only logged, and the loop goes on with the next
                        // lock.
                        when (getSubscriptionsResponse) {
                            is AuResult.Success -> {
                                for (subscriptionItem in getSubscriptionsResponse.value.subscriptions) {
                                    // Check if the selected user is the one with the subscription
                                    if (subscriptionItem.orderPayer == userId) {
                                        lockIdsWithSubscriptionActive.add(lock.lockId)
                                        break
                                    }
                                }
                                ViewModelResult.Success(OperationType.EVENT, Unit, null)
                            }
                            is AuResult.Failure -> {
                                val exception = ViewModelException(
                                    OperationType.EVENT,
                                    getSubscriptionsResponse.error,
                                    DefaultSupplementalErrorCodeMapper.invoke(getSubscriptionsResponse.error),
                                    null
                                )
                                logger.error("getSubscriptionStatus error $exception")
                                ViewModelResult.Failure(exception)
                            }
                        }
                    } catch (e: Exception) {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            e,
                            DefaultSupplementalErrorCodeMapper.invoke(e),
                            null
                        )
                        logger.error("getSubscriptionStatus error $exception")
                        ViewModelResult.Failure(exception)
                    }
                }
            }
        }
        // True when the viewed user pays for an active subscription on at least one lock they own.
        val hasLocksWithActiveSubscription = lockIdsWithSubscriptionActive.isNotEmpty()

        // Get a representative object for whichever user is being edited
        val userWrapper = AccessControlViewState.UserWrapper.RegisteredUserWrapper(user)

        // We can remove or restore the selected user's access if they are:
        // - the current user and don't own anything
        // - has at least one shared resource with the current user
        val soleOwnerships = house.ownedLocks().size +
                house.ownedWaSystems().size + house.ownedAlarmHubs().size +
                house.accessibleCameras().size
        // The count adds the house's owned locks, owned window systems, owned alarm hubs and
        // accessible cameras. For example, 2 owned locks and nothing else give 2.
        // isSoleOwnerForAnyDevice then decides whether the viewed user blocks removal.
        val isSoleOwnerForAnyDevice = house.isSoleOwnerForAnyDevice(userId)

        // The viewed person is removable when the house owns something and the viewed user is not
        // sole owner of any device. Users viewing themself are also removable when the house owns
        // nothing. For example, a count of 0 while someone else is viewed gives false.
        var canRemove =
            (soleOwnerships > 0 && !isSoleOwnerForAnyDevice) || (soleOwnerships == 0 && isEditingCurrentUser)
        // An active owned-lock subscription always wins: canRemove becomes false, and
        // createLockItem also disables the OWNER row of that lock.
        if (hasLocksWithActiveSubscription) {
            // Over rule if owned lock subscription is active
            canRemove = false
        }

        // Loads doorbells of current house
        doorbellRepository.updateDoorbellsOfHouse(house)

        // Get all doorbells unless the selected user only has credentials for this house
        val doorbells = if (!user.isCredentialOnlyForHouse(house)) {
            // A user who only holds credentials for this house gets no doorbells. That keeps
            // doorbells out of the permission lists, the maps and the returned state.
            house.houseDoorbells()
        } else {
            emptyList()
        }
        // Gather house devices
        val houseLocks = house.houseLocks()
        val houseWaSystems = house.houseWaSystems()
        val houseAlarmHubs = house.houseAlarms()

        // Built from every lock, window system and alarm in the house, not only the owned ones,
        // plus the filtered doorbells.
        val permissionsManagementLists =
            BrabeFenUtils.createPermissionsManagementLists(
                houseLocks,
                doorbells,
                houseWaSystems,
                houseAlarmHubs,
                true
            )

        // Get Doorbell map and AAeDevice list
        val aaeDevicesList = permissionsManagementLists.displayList
        val deviceDoorbellsMap = permissionsManagementLists.pairedDoorbellMap

        // Add user details item
        accessibleItemList.add(
            UserDetailItem(
                type = AccessControlModelType.TYPE_USER_DETAILS,
                userWrapper = userWrapper
            )
        )

        // Each map is a mutable copy of the previous state's map, or empty on the first load. The
        // current house devices then overwrite entries that have the same id.
        val lockMap: MutableMap<String, Lock> =
            currentViewState?.lockMap?.toMutableMap() ?: mutableMapOf()
        val doorBellWithCameraMap: MutableMap<String, Doorbell> =
            currentViewState?.doorbellMap?.toMutableMap() ?: mutableMapOf()
        val windowSystemMap: MutableMap<String, WindowActuatorSystem> =
            currentViewState?.windowActuatorMap?.toMutableMap() ?: mutableMapOf()
        val alarmHubsMap: MutableMap<String, AlarmHub> =
            currentViewState?.alarmHubsMap?.toMutableMap() ?: mutableMapOf()
        // Any device type other than the four handled here throws IllegalStateException, which
        // ends the load.
        aaeDevicesList.forEach {
            when (it) {
                is Lock -> lockMap[it.id] = it
                is Doorbell -> it.id?.let { id -> doorBellWithCameraMap[id] = it }
                is WindowActuatorSystem -> windowSystemMap[it.id] = it
                is AlarmHub -> alarmHubsMap[it.id] = it
                else -> throw IllegalStateException("Unhandled logical operation")
            }
        }
        // Set up maps to indicate which devices should be displayed
        val displayDoorbellsMap: MutableMap<String, UserAccessibleDoorbell> = HashMap()
        // Despite the name this is the list of accessible locks, or null when the alarm-code
        // branch skipped it.
        val displayLocksMap = accessibleLocks
        val accessibleDoorbellsList = accessibleDoorbells
        accessibleDoorbellsList?.forEach { accessibleDoorbell ->
            displayDoorbellsMap.putIfAbsent(accessibleDoorbell.doorbellId, accessibleDoorbell)
        }

        // Every accessible lock id must have an entry in pairedDoorbellMap; a missing key makes !!
        // throw NullPointerException. The paired doorbells are then narrowed to those the user can
        // reach, through displayDoorbellsMap.
        displayLocksMap?.forEach { lock ->
            val pairedDoorbellIds = deviceDoorbellsMap[lock.lockId]!!
            val doorbells = pairedDoorbellIds.mapNotNull { displayDoorbellsMap[it.id] }
            // Passed on as isUserSubscribed, so an OWNER lock paid for by the viewed user shows a
            // disabled, non-clickable access row.
            val hasSubscriptionActive = lockIdsWithSubscriptionActive.contains(lock.lockId)
            addLockItems(
                accessibleItemList,
                lockMap,
                lock,
                doorbells,
                pairedDoorbellIds,
                currentUser,
                userWrapper,
                hasSubscriptionActive
            )
        }

        // Standalone camera rows are added only for accessible doorbells present in
        // doorBellWithCameraMap, so doorbells dropped for credential-only users get no row.
        accessibleDoorbellsList?.forEach { doorbell ->
            if (doorBellWithCameraMap.containsKey(doorbell.doorbellId)) {
                appendDoorbellItems(
                    accessibleItemList,
                    doorbell,
                    doorbell.doorbellName,
                    userWrapper
                )
            }
        }
        // Each window system goes through addWindowSystemItems. A system missing from the local
        // database adds nothing.
        accessibleWaSystems?.let {
            (it.forEach { windowSystem ->
                addWindowSystemItems(
                    windowSystem,
                    accessibleItemList,
                    windowSystemMap,
                    currentUser,
                    userWrapper
                )
            })
        }
        // The house is read again after the doorbell refresh, and alarm rows are built only when
        // that fresh record reports alarms. A null fresh record also skips them.
        val updateHouse = houseRepository.houseFromDB(houseId)
        if (updateHouse?.hasAlarms() == true) {
            userAccessibleAlarm?.let { item ->
                val alarmId = item.alarmId.ifBlank {
                    alarmHubsMap.values.first().alarmId
                }

                // Credentials are looked up for the viewed user. They may be null, and
                // addAlarmItems treats null as no schedule data.
                val userCredentials =
                    alarmRepository.getAlarmUserCredentialsFromDb(alarmId, user.userID)
                addAlarmItems(
                    accessibleItemList,
                    alarmHubsMap,
                    item,
                    currentUser,
                    userWrapper,
                    userCredentials,
                    houseId
                )
            }
        }

        // The whole house lock list is stored as locks, which is what hasZwaveLock and the removal
        // steps later read. userAccessibleLock holds only the filtered accessible entries.
        return ViewModelResult.Success.Factory.forInitialization(
            AccessControlViewState(
                currentUser = currentUser,
                wrappedUser = userWrapper,
                house = house,
                canRemove = canRemove,
                doorbells = doorbells,
                locks = houseLocks,
                alarmHub = houseAlarmHubs,
                devices = aaeDevicesList,
                lockMap = lockMap,
                userAccessibleLock = accessibleLocks,
                doorbellMap = doorBellWithCameraMap,
                windowActuatorMap = windowSystemMap,
                alarmHubsMap = alarmHubsMap,
                userItemList = accessibleItemList,
                shouldExit = isLimitedAccessUser,
                isLockCredentialOnlyUser = isLockCredentialOnlyUser
            )
        )
    }

    /**
     * Posts DismissAlert as a one-off event. It does not clear the view state or any removal that
     * is in progress.
     */
    fun dismissAlert() {
        alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.DismissAlert))
    }

    /**
     * Checked in a fixed order: Z-Wave together with HomeKit, then Z-Wave alone, then HomeKit
     * alone, then self-removal, then removal of someone else. For example, a house with a
     * zwaveEnabled lock, while the viewed user owns no isHomekitEnabled lock, gets
     * UserHasZwaveAlert. When the current user deleted themself in a house with no Z-Wave or
     * HomeKit locks, the result is FinishRemovingUserSelf.
     */
    fun showUserRemovalAlert(house: House, deleteUserId: String?) {
        if (hasZwaveLock() && hasHomekitOwnedLock()) {
            alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasZwaveAndHomeKitAlert(getZwaveLockNames(house), getHomekitLockNames(house), null)))
        } else if (hasZwaveLock()) {
            alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasZwaveAlert(getZwaveLockNames(house), null)))
        } else if (hasHomekitOwnedLock()) {
            alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasHomeKitAlert(getHomekitLockNames(house), null)))
        } else if (deleteUserId == User.currentUser().userID) {
            alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUserSelf))
        } else {
            alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUser))
        }
    }

    /**
     * Runs in viewModelScope because isSubscribedToDoorbell suspends on a network call. An active
     * doorbell subscription comes first, then the two external-fingerprint outcomes, and only then
     * the remove-user alert.
     */
    fun checkExternalFingerprintAlert() {
        viewModelScope.launch {
            if (isSubscribedToDoorbell()) {
                alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.VideoSubscriptionAlert(null)))
            } else if (getExternalFingerprintAlertType() == ExternalFingerprintAlertType.OWNER) {
                alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasExternalFingerprintAlert(R.string.unregister_fingerprint_first_title, R.string.unregister_fingerprint_first_description)))
            } else if (getExternalFingerprintAlertType() == ExternalFingerprintAlertType.GUEST) {
                alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasExternalFingerprintAlert(R.string.failed_to_remove_user, R.string.failed_to_remove_user_description)))
            } else {
                showRemoveUserAlert()
            }
        }
    }

    /**
     * Posts the same failed-to-remove alert that checkExternalFingerprintAlert posts for the GUEST
     * outcome.
     */
    fun showFailedToRemoveUserAlert() {
        alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasExternalFingerprintAlert(R.string.failed_to_remove_user, R.string.failed_to_remove_user_description)))
    }

    /**
     * Posts the same unregister-fingerprint-first alert that checkExternalFingerprintAlert posts
     * for the OWNER outcome.
     */
    fun showUnregisterFingerprintAlert() {
        alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasExternalFingerprintAlert(R.string.unregister_fingerprint_first_title, R.string.unregister_fingerprint_first_description)))
    }

    /**
     * POSITIVE, NEGATIVE and an unanswered alert all end in FinishRemovingUser.
     */
    fun handleHomeKitAlertAction(viewState: AlertState.UserHasHomeKitAlert) {
        when (viewState.userActionOnAlert) {
            POSITIVE -> alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUser))
            NEGATIVE, null -> alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUser))
            else -> {}
        }
    }

    /**
     * POSITIVE removes an invited person by revoking each invitation id, and a registered person
     * by user id. NEGATIVE or null dismisses. When there is no view state, nothing is posted after
     * the Processing event from processUserInput.
     */
    fun handleUserRemovalAction(viewStateAction: AlertState.UserActionOnAlert?) {
        when (viewStateAction) {
            POSITIVE -> {
                // Each id calls removeUser, which starts its own coroutine. Several invitations
                // are therefore revoked by parallel coroutines that share managedLockConnection
                // and credentialRemovalError.
                fun revokeInvitationCode(invitationIDs: Set<String>) {
                    invitationIDs.forEach { removeUser(it) }
                }
                getViewState()?.let { viewState ->
                    when (viewState.wrappedUser) {
                        is AccessControlViewState.UserWrapper.InvitedUserWrapper -> {
                            revokeInvitationCode(
                                viewState.wrappedUser.invitedUser.invitationIDs.toSet()
                            )
                        }
                        is AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
                            removeUser(viewState.wrappedUser.user.userID)
                        }
                        else -> null
                    }
                }
            }
            NEGATIVE, null -> dismissAlert()
            else -> {}
        }
    }

    /**
     * POSITIVE goes on to showRemoveUserAlert. The external-fingerprint check then runs again when
     * that alert's answer arrives in processUserInput.
     */
    fun handleVideoSubscriptionAction(viewState: AlertState.VideoSubscriptionAlert) {
        when (viewState.userActionOnAlert) {
            POSITIVE -> showRemoveUserAlert()
            NEGATIVE, null -> dismissAlert()
            else -> {}
        }
    }

    /**
     * Every answer behaves the same way. If the viewed user also owns a HomeKit-enabled lock and
     * view state exists, the HomeKit alert follows with that house's lock names; otherwise removal
     * finishes.
     */
    fun handleZwaveAlertAction(viewState: AlertState.UserHasZwaveAlert) {
        when (viewState.userActionOnAlert) {
            POSITIVE, NEGATIVE, null -> if (hasHomekitOwnedLock()) {
                getViewState()?.let {
                    alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasHomeKitAlert(getHomekitLockNames(it.house), null)))
                } ?: alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUser))
            } else {
                alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUser))
            }
            else -> {}
        }
    }

    /**
     * Every answer ends in FinishRemovingUser, the same outcome as the single Z-Wave or HomeKit
     * alerts.
     */
    fun handleZwaveAndHomeKitAlertAction(viewState: AlertState.UserHasZwaveAndHomeKitAlert) {
        when (viewState.userActionOnAlert) {
            POSITIVE -> alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUser))
            NEGATIVE, null -> alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUser))
            else -> {}
        }
    }

    /**
     * A response with no transaction ids, or with no notification channel, counts as done at once.
     * Otherwise this suspends in checkUserRemovalResult until the data stream reports the outcome.
     * Only a Failure records an error, for removeUser to show after its lock syncs.
     */
    private suspend fun handleRemoveUserResponse(removeUserResult: RemoveUserResponse) {
        if (removeUserResult.transactionIDs.isNullOrEmpty()) {
            logger.debug("Removed user from server successfully")
            return
        }
        val notificationChannel = removeUserResult.notificationChannel
        if (notificationChannel == null) {
            logger.debug("Removed user from server successfully")
            return
        }

        // numRecords is the number of transaction ids. For example, 3 ids on channel X build a
        // SyncRequestResult for 3 records on X.
        val syncRequestResult = SyncRequestResult(
            channelID = notificationChannel.identifier,
            numRecords = removeUserResult.transactionIDs?.size
        )
        val result = CredentialSyncDataChannel.checkUserRemovalResult(dataStream, syncRequestResult)
        if (result is AuResult.Failure) {
            val credentialError = AlertState.ErrorRemovingAllCredential(
                removeUserResult.asyncErrors?.pinsNotDeleted?.title,
                removeUserResult.asyncErrors?.pinsNotDeleted?.message
            )
            credentialRemovalError = credentialError
        } else if (result is AuResult.Success) {
            // nothing to report on success
        }
        logger.debug("Removed user from server successfully")
    }

    /**
     * Runs the whole removal on ioDispatcher. The steps are: resync the house and reload the view
     * state, delete credentials on the locks the current user owns, remove the person on the
     * server, sync each lock, then resync the house. Progress is posted from 0 to 1 along the way.
     * A missing view state, a missing house id or a server failure posts a Failure event and
     * stops.
     */
    fun removeUser(userId: String) {
        viewModelScope.launch(ioDispatcher) {
            // The view state is read once here. That snapshot supplies the house, the locks and
            // isLockCredentialOnlyUser for every step below, including after the reload.
            val viewState = getViewState()
            if (viewState == null) {
                alertStateLiveData.postValue(
                    ViewModelResult.Failure.forEvent("Could not load the latest user", 130, "tag-remove-user")
                )
                return@launch
            }
            var progress = 0.0f
            // The first progress event is 0 of 1.0, sent before any network work.
            alertStateLiveData.postValue(ViewModelResult.Processing.forEvent(progress, 1.0f, "tag-remove-user"))

            // A house without an id skips the sync and leaves houseSynced null, which ends the
            // removal with a Failure event.
            val houseSynced = viewState.house.houseID?.let { houseID ->
                logger.info("Fetching latest user data")
                DatabaseSyncProxy.performHouseSync(getApplication(), houseID).await()
            }
            if (houseSynced == null) {
                alertStateLiveData.postValue(
                    ViewModelResult.Failure.forEvent("Could not load the user house", 131, "tag-remove-user")
                )
                return@launch
            }
            // The fresh state is set on the main thread, so that getViewState and the screen see
            // it. The rest of this coroutine still works from the earlier snapshot.
            val viewStateResult = loadViewState()
            withContext(Dispatchers.Main) {
                this@AccessControlViewModel.viewStateLiveData.value = viewStateResult
            }
            logger.info("Fetching latest user data complete")
            alertStateLiveData.postValue(ViewModelResult.Processing.forEvent(progress, 1.0f, "tag-remove-user"))

            val currentUser: User = viewState.currentUser

            // Only house locks that the current user owns are handled. If the current user owns
            // none, no credentials are deleted and no locks are synced.
            val linkedLocks: MutableList<Lock> = mutableListOf()
            viewState.locks.forEach { lock ->
                if (lock.hasOwner(currentUser)) {
                    linkedLocks.add(lock)
                }
            }
            // When no stored User matches the id, as can happen for an invitation id, credential
            // deletion is skipped and the server call still runs.
            val targetUser = User.getFromDB(userId)
            // Background sync stays off while credentials are removed and the locks are resynced
            try {
                // Background sync stays off from here on. The outer finally turns it back on for
                // every exit, including the return after a server failure.
                BackgroundSyncTask.enabled = false

                if (targetUser != null) {
                    // Remote credentials are deleted too unless the target only holds credentials
                    // for this house.
                    val shouldDeleteRemoteCredential = !targetUser.isCredentialOnlyForHouse(viewState.house)
                    linkedLocks.forEach { lock ->
                        accessSaveManager.deleteCredentialsForUser(lock, targetUser, shouldDeleteRemoteCredential)
                        // The shared connection is shut down after each lock, so every deletion
                        // starts without a connection left over from the previous lock.
                        managedLockConnection.shutdownNow()
                    }
                }

                // Credential-only people are not removed from the house on the server. Their
                // removal consists of the credential deletions above.
                if (viewState.isLockCredentialOnlyUser) {
                    logger.debug("This manage user $userId is a credential only user, don't need to call remove user from house api")
                } else {
                    val houseID = viewState.house.houseID
                    // On success, the response is checked for pending credential removals. On
                    // failure, a Failure event is posted with an error code mapped from the error.
                    when (val result = houseRepository.removeUserFromHouse(userId, houseID)) {
                        is AuResult.Success -> handleRemoveUserResponse(result.value)

                        is AuResult.Failure -> {
                            logger.warn("Error attempting to remove user from the server", result.error)
                            alertStateLiveData.postValue(
                                ViewModelResult.Failure(
                                    ViewModelException(
                                        OperationType.EVENT,
                                        result.error,
                                        DefaultSupplementalErrorCodeMapper(result.error)
                                    )
                                )
                            )
                            // Leaving here skips the lock syncs, the final house sync and the
                            // final alert, although the outer finally still re-enables background
                            // sync.
                            return@launch
                        }
                    }
                }

                // Credential deletion and the server call count as the first tenth of the progress
                // bar.
                progress += 0.1f
                alertStateLiveData.postValue(ViewModelResult.Processing.forEvent(progress, 1.0f, "tag-remove-user"))

                logger.debug("SYNC START")
                // For example, with progress 0.1 and 3 linked locks the increment is 0.3, so
                // progress goes to 0.4, 0.7 and 1.0. With no linked locks, the loop below does not
                // run.
                val increment = (1.0f - progress) / linkedLocks.size
                linkedLocks.forEach { lock ->
                    logger.debug("Sync: ${lock.id}")
                    try {
                        BackgroundSyncTask.enabled = false
                        // A lock that cannot be opened is logged and skipped. A lock that opens
                        // but fails syncLockNow is only logged as well.
                        when (val result = managedLockConnection.open(lock)) {
                            is AuResult.Success -> {
                                logger.debug("connected")
                                if (lock.syncLockNow())
                                    logger.debug("synced")
                                else {
                                    logger.debug("not synced")
                                    logger.error("Failed to sync lock")
                                }
                            }

                            is AuResult.Failure -> {
                                logger.debug("not connected, because of ${result.error}")
                            }
                        }
                    } finally {
                        BackgroundSyncTask.enabled = true
                        managedLockConnection.close()
                        progress += increment
                        alertStateLiveData.postValue(ViewModelResult.Processing.forEvent(progress, 1.0f, "tag-remove-user"))
                    }
                }
            } finally {
                BackgroundSyncTask.enabled = true
            }
            // After the loop the connection is closed once more, and the house is synced again so
            // that stored data reflects the removal.
            managedLockConnection.close()
            DatabaseSyncProxy.performHouseSync(getApplication(), viewState.house.houseID).await()

            alertStateLiveData.postValue(ViewModelResult.Processing.forEvent(1.0f, 1.0f, "tag-remove-user"))
            // No removal alert is shown when not all credentials could be removed; that error
            // alert is shown instead.
            val credentialError = credentialRemovalError
            // Clearing it here means a later removal on this ViewModel starts without the error
            // left over from this one.
            credentialRemovalError = null
            if (credentialError != null) {
                alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(credentialError))
            } else if (getAlertState2() !is AlertState.ErrorRemovingAllCredential) {
                showUserRemovalAlert(viewState.house, userId)
            }
        }
    }

    // Blocks the calling thread until the lock policy has been fetched
    @WorkerThread
    fun hasEntryCodeManagement(lock: Lock): Boolean = runBlocking(ioDispatcher) {
        // A Failure from the policy repository gives false, which hides the entry-code row. A
        // policy without the entryCodeManagementEnabled field counts as true.
        when (val lockPolicyResult =
            lockPolicyRepository.getLockPolicy(lock.id)) {
            is AuResult.Failure ->
                false
            is AuResult.Success ->
                lockPolicyResult.value.entryCodeManagementEnabled ?: true
        }
    }

    /**
     * Maps the lock access level to the TYPE_ACCESS row. The when has no else, so a new
     * AccessLevel constant needs its own branch here before the vals are definitely assigned.
     */
    fun createLockItem(
        currentUser: User,
        userWrapper: UserWrapper,
        userAccessibleLock: UserAccessibleLock,
        isUserSubscribed: Boolean
    ): AccessControlBaseItem {
        val status: AccessControlSettingItemValues
        val isClickable: Boolean
        val isVisible: Boolean
        val isEnabled: Boolean

        when (userAccessibleLock.accessLevel) {
            // An owner row is clickable only for a registered person other than the current user.
            // An active subscription disables it. For example, viewing another owner who pays for
            // the lock gives enabled false and clickable false.
            AccessLevel.OWNER -> {
                status = STATE_OWNER
                isVisible = true
                isEnabled = !isUserSubscribed
                isClickable =
                    userWrapper is RegisteredUserWrapper && currentUser != userWrapper.user && !isUserSubscribed
            }
            // For GUEST and NONE the row is clickable and enabled only for registered people, and
            // always visible.
            AccessLevel.GUEST -> {
                status = STATE_GUEST
                isClickable = userWrapper is RegisteredUserWrapper
                isEnabled = isClickable
                isVisible = true
            }
            AccessLevel.NONE -> {
                status = STATE_NONE
                isClickable = userWrapper is RegisteredUserWrapper
                isVisible = true
                isEnabled = isClickable
            }
            // ALARM_CODE is hidden and not clickable. It is enabled only for a registered person.
            AccessLevel.ALARM_CODE -> {
                status = STATE_ALARM_CODE_ENABLED
                isClickable = false
                isEnabled = userWrapper is RegisteredUserWrapper
                isVisible = false
            }
            // Every single-credential level gives an invisible, disabled, non-clickable row that
            // carries the matching state.
            AccessLevel.INSIDE_DOOR_PIN_ONLY -> {
                status = STATE_INSIDE_DOOR_PIN_CODE_ONLY
                isClickable = false
                isEnabled = false
                isVisible = isEnabled
            }
            AccessLevel.KEYPAD_ONLY -> {
                status = STATE_KEYPAD_ONLY
                isClickable = false
                isEnabled = false
                isVisible = isEnabled
            }
            AccessLevel.RFID_ONLY -> {
                status = STATE_CONTACTLESSKEY_ONLY
                isClickable = false
                isEnabled = false
                isVisible = isEnabled
            }
            AccessLevel.FINGERPRINT_ONLY -> {
                status = STATE_FINGERPRINT_ONLY
                isClickable = false
                isEnabled = false
                isVisible = isEnabled
            }
            AccessLevel.FACE_ONLY -> {
                status = STATE_FACE_ONLY
                isClickable = false
                isEnabled = false
                isVisible = isEnabled
            }
            AccessLevel.PALM_ONLY -> {
                status = STATE_PALM_ONLY
                isEnabled = false
                isClickable = isEnabled
                isVisible = isEnabled
            }
            // Both levels map to STATE_NONE with every flag false. Because the value is
            // STATE_NONE, addLockItems also leaves out the schedule row.
            AccessLevel.UNKNOWN, AccessLevel.MANAGER -> {
                status = STATE_NONE
                isEnabled = false
                isClickable = false
                isVisible = false
            }

        }
        return AccessControlSettingsItem(
            type = AccessControlModelType.TYPE_ACCESS,
            value = status,
            isClickable = isClickable,
            isEnabled = isEnabled,
            isVisible = isVisible,
            deviceId = userAccessibleLock.lockId,
            hasLock = true,
            userWrapper = userWrapper
        )
    }


    /**
     * Decides supportMultiCredential on palm rows and the deleteSelfVisibility of fingerprint
     * rows.
     */
    fun isOwnerOrGuestAccess(accessLevel: AccessLevel) =
        accessLevel == AccessLevel.OWNER || accessLevel == AccessLevel.GUEST

    @VisibleForTesting
    fun accessScheduleDetail(lock: Lock, rule: Rule): String? {
        // The rule is adapted to the lock's timezone and formatted with the access_daily pattern.
        // The result is then resolved against the application. A null from
        // getRuleStringForSchedules gives a null detail, and the schedule row then has no detail
        // text.
        val format = getApplication<Application>().getString(R.string.access_daily)
        return BrabeFenUtils.getRuleStringForSchedules(
            EntryCodeSchedule(adapt(rule, lock.lockTimezone)),
            format
        )
            ?.resolve(getApplication())
    }

    /**
     * Builds the TYPE_ALARM_ACCESS row. OWNER, GUEST and ALARM_CODE have their own flags, and
     * every other level falls into the NONE branch.
     */
    fun createAlarmItem(
        currentUser: User,
        userWrapper: UserWrapper,
        accessibleAlarm: UserAccessibleAlarm,
        alarmsMap: Map<String, AlarmHub>
    ): AccessControlBaseItem {
        val isClickable: Boolean
        val isVisible: Boolean
        val isEnabled: Boolean
        val status: AccessControlSettingItemValues
        // A blank alarm id falls back to the first known alarm
        val id = if (accessibleAlarm.alarmId.isBlank()) {
            // An empty alarmsMap together with a blank id makes findFirst().get() throw
            // NoSuchElementException.
            alarmsMap.values
                .stream()
                .findFirst()
                .get().alarmId
        } else accessibleAlarm.alarmId

        // An owner row is clickable only for a registered person other than the current user.
        // GUEST and other levels are clickable and enabled only for registered people. ALARM_CODE
        // is hidden, and clickable and enabled only for registered people.
        if (accessibleAlarm.accessLevel == AccessLevel.OWNER) {
            isVisible = true
            isClickable = userWrapper is RegisteredUserWrapper && currentUser != userWrapper.user
            isEnabled = true
            status = STATE_OWNER
        } else {
            if (accessibleAlarm.accessLevel == AccessLevel.GUEST) {
                status = STATE_GUEST
                isVisible = true
                isClickable = userWrapper is RegisteredUserWrapper
                isEnabled = isClickable
            } else if (accessibleAlarm.accessLevel == AccessLevel.ALARM_CODE) {
                status = STATE_ALARM_CODE
                isEnabled = userWrapper is RegisteredUserWrapper
                isClickable = isEnabled
                isVisible = false
            } else {
                status = STATE_NONE
                isClickable = userWrapper is RegisteredUserWrapper
                isVisible = true
                isEnabled = isClickable
            }
        }

        return AccessControlSettingsItem(
            type = AccessControlModelType.TYPE_ALARM_ACCESS,
            value = status,
            isClickable = isClickable,
            isVisible = isVisible,
            isEnabled = isEnabled,
            userWrapper = userWrapper,
            deviceId = id,
            hasLock = true
        )
    }

    /**
     * Answers for the viewed person, not for the current user. The user record is read again from
     * the database, and the result is true when any lock in the view state is HomeKit-enabled and
     * owned by that user. Invitations and a missing view state give false.
     */
    fun hasHomekitOwnedLock(): Boolean {
        val value = getViewState() ?: return false

        val wrapper = value.wrappedUser
        if (wrapper is UserWrapper.RegisteredUserWrapper) {
            val user = User.getFromDB(wrapper.user.userID)
            value.locks.find { it.isHomekitEnabled && it.hasOwner(user) }?.let {
                return true
            }
            return false
        }
        return false
    }

    /**
     * Shown only when the current user owns an alarm hub in the house (isOwner) and the person's
     * alarm level is not NONE. Stored PIN credentials give STATE_ALARM_CODE_ENABLED; otherwise the
     * row shows not registered. The row is enabled only for registered people.
     */
    fun createAlarmCodeItem(
        userWrapper: UserWrapper,
        alarmUserCredentials: UserAccessibleAlarmCredentials?,
        accessibleAlarm: UserAccessibleAlarm,
        isOwner: Boolean
    ): AccessControlBaseItem? {
        val status = alarmUserCredentials?.let {
            STATE_ALARM_CODE_ENABLED
        } ?: STATE_ALARM_CODE_NOT_REGISTERED
        val isEnabled = userWrapper !is InvitedUserWrapper && isOwner
        return if (isOwner && accessibleAlarm.accessLevel != AccessLevel.NONE) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_ALARM_CODE,
                status,
                isEnabled = isEnabled,
                isVisible = true,
                isClickable = true,
                deviceId = accessibleAlarm.alarmId,
                hasLock = true,
                userWrapper = userWrapper
            )
        } else {
            null
        }
    }

    /**
     * Invitations, a missing view state and a house with no doorbells all give false without a
     * network call. Otherwise the subscriptions are fetched and the method looks for an active one
     * that belongs to the viewed user and is on one of the house's doorbells.
     */
    suspend fun isSubscribedToDoorbell(): Boolean {
        val value = getViewState() ?: return false
        return if (value.wrappedUser is InvitedUserWrapper) {
            false
        } else {
            if (value.doorbells.isNotEmpty()) {
                val subscriptions = doorbellEventDetailRemoteDataSource.getSubscriptions()
                val doorbellIds = mutableListOf<String>().apply {
                    value.doorbells.forEach {
                        // A doorbell without an id contributes an empty string to the id list.
                        add(it.id ?: "")
                    }
                }
                var isSubscribed = false
                for (subscription in subscriptions) {
                    if (subscription.isActive) {
                        // The cast cannot fail here, because invited people returned false
                        // earlier.
                        if (subscription.userID == (value.wrappedUser as RegisteredUserWrapper).user.userID && doorbellIds.contains(
                                subscription.deviceID
                            )
                        ) {
                            isSubscribed = true
                            break
                        }
                    }
                }
                isSubscribed
            } else {
                false
            }
        }
    }

    /**
     * Sends an ErrorRemovingAllCredential with both fields null, which processUserInput turns into
     * FinishRemovingUserSelf.
     */
    fun continueRemovingUser() {
        AlertState.ErrorRemovingAllCredential(null, null).let {
            processUserInput(it)
        }
    }

    /**
     * Builds a camera row for a doorbell paired with a lock. The status is STATE_ON only for OWNER
     * access. A person who is neither owner nor invited on the doorbell falls through to an active
     * STATE_OFF row.
     */
    fun createDoorbellItem(
        userWrapper: UserWrapper,
        doorbell: Doorbell,
        doorbellUserAccess: UserAccessibleDoorbell?
    ): AccessControlBaseItem {
        logger.info("addDoorbellItem ${doorbell.name}")
        logger.info("      $userWrapper")
        val id = doorbell.id ?: ""
        val status = if (doorbellUserAccess?.accessLevel == AccessLevel.OWNER) {
            STATE_ON
        } else {
            STATE_OFF
        }
        val cameraName = doorbell.name

        when (userWrapper) {
            is InvitedUserWrapper -> {
                // An invited person gets an active row only when an access entry exists and the
                // doorbell lists that entry's owner or invitation id.
                if (doorbellUserAccess != null &&
                    doorbell.isOwnerOrInvited(doorbellUserAccess.userIdOrInvitedUserId)
                ) {
                    return createDeviceItem(
                        deviceId = id,
                        currentStatus = status,
                        isPairedWithLock = true,
                        isEnabled = true,
                        isClickable = true,
                        isVisible = true,
                        userWrapper = userWrapper,
                        cameraName = cameraName
                    )
                }
            }
            is RegisteredUserWrapper -> {
                val user = userWrapper as RegisteredUserWrapper
                if (doorbell.isOwnerOrInvited(user.user)) {
                    // Users viewing themself get a hidden, disabled row that is not marked as
                    // paired. Other registered people who are owners or invitees get an active
                    // paired row.
                    return if (User.currentUser() == user.user) {
                        createDeviceItem(
                            deviceId = id,
                            currentStatus = status,
                            isPairedWithLock = false,
                            isEnabled = false,
                            isClickable = false,
                            isVisible = false,
                            userWrapper = userWrapper,
                            cameraName = cameraName
                        )
                    } else {
                        createDeviceItem(
                            deviceId = id,
                            currentStatus = status,
                            isPairedWithLock = true,
                            isEnabled = true,
                            isClickable = true,
                            isVisible = true,
                            userWrapper = userWrapper,
                            cameraName = cameraName
                        )
                    }
                }
            }
        }

        return createDeviceItem(
            deviceId = id,
            currentStatus = STATE_OFF,
            isPairedWithLock = true,
            isEnabled = true,
            isClickable = true,
            isVisible = true,
            userWrapper = userWrapper,
            cameraName = cameraName
        )
    }

    /**
     * Looks at every lock in the view state, not only the viewed person's locks. Registered loads
     * store every house lock there, and invitation loads store the house's owned locks.
     */
    fun hasZwaveLock(): Boolean {
        val value = getViewState() ?: return false
        return value.locks.any { it.zwaveEnabled }
    }

    /**
     * Parameter order is isClickable, isVisible, isEnabled. Callers that pass them by position
     * must keep that order. cameraName becomes the row's custom title text.
     */
    fun createDeviceItem(
        deviceId: String,
        currentStatus: AccessControlSettingItemValues,
        isPairedWithLock: Boolean,
        isClickable: Boolean,
        isVisible: Boolean,
        isEnabled: Boolean,
        userWrapper: UserWrapper,
        cameraName: String?
    ): AccessControlBaseItem {
        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_CAMERA,
            currentStatus,
            isClickable,
            isVisible,
            isEnabled,
            deviceId = deviceId,
            hasLock = isPairedWithLock,
            customTitleText = cameraName,
            userWrapper = userWrapper
        )
    }

    /**
     * PIN-credential schedules come first, then the other schedules, and only the first entry of
     * the combined list is checked. For example, [Recurring, Always] gives false, and an empty
     * list gives true.
     */
    fun isAlwaysAccessible(userAccessibleLock: UserAccessibleLock) : Boolean {
        val userAccessibleSchedules = userAccessibleLock.rules.lockPinCredentialsSchedule.toMutableList()
        userAccessibleSchedules.addAll(userAccessibleLock.rules.otherSchedules)
        return userAccessibleSchedules.isEmpty() || userAccessibleSchedules.first().type == ScheduleType.Always
    }

    /**
     * Shown when the person is alarm OWNER, or when the current user owns an alarm hub and the
     * person's level is not NONE. Stored key-fob credentials switch the value to registered. Every
     * flag is true.
     */
    fun createKeyFobItem(
        userWrapper: AccessControlViewState.UserWrapper,
        keyFobCredentials: UserAccessibleAlarmCredentials?,
        userAccessibleAlarm: UserAccessibleAlarm,
        isCurrentUserOwner: Boolean
    ) : AccessControlBaseItem? {
        val itemValue: AccessControlSettingsItem.AccessControlSettingItemValues =
            if(keyFobCredentials != null) {
                STATE_ALARM_KEY_FOB_REGISTERED
            } else {
                STATE_ALARM_KEY_FOB_NOT_REGISTERED
            }

        return if((userAccessibleAlarm.accessLevel == AccessLevel.OWNER)
            || (isCurrentUserOwner && userAccessibleAlarm.accessLevel != AccessLevel.NONE)) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_ALARM_KEY_FOB,
                itemValue,
                isEnabled = true,
                isClickable = true,
                isVisible = true,
                userWrapper = userWrapper,
                deviceId = userAccessibleAlarm.alarmId,
                hasLock = true
            )
        } else{
            null
        }
    }

    /**
     * The owner row always shows the arrow, and it is manageable only for a registered person
     * other than the current user. Any other level shows STATE_NONE, with the arrow and
     * manageability only for registered people.
     */
    fun createOmniAccessItem(
        currentUser: User?,
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleWASystem: UserAccessibleWASystem
    ): AccessControlBaseItem {
        val itemValue: AccessControlSettingsItem.AccessControlSettingItemValues
        val isManageable: Boolean
        val showArrow: Boolean
        when (userAccessibleWASystem.accessLevel) {
            AccessLevel.OWNER -> {
                itemValue = STATE_OWNER
                isManageable = userWrapper is AccessControlViewState.UserWrapper.RegisteredUserWrapper && currentUser != (userWrapper as AccessControlViewState.UserWrapper.RegisteredUserWrapper).user
                showArrow = true
            }
            else -> {
                itemValue = STATE_NONE
                showArrow = userWrapper is AccessControlViewState.UserWrapper.RegisteredUserWrapper
                isManageable = showArrow
            }
        }
        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_OMNI_ACCESS,
            itemValue,
            isEnabled = isManageable,
            isClickable = true,
            isVisible = showArrow,
            userWrapper = userWrapper,
            deviceId = userAccessibleWASystem.systemID,
            hasLock = true
        )
    }

    /**
     * Read-only view of viewStateLiveData for observers.
     */
    val accessControlViewState: LiveData<ViewModelResult<AccessControlViewState>>
        get() = viewStateLiveData

    /**
     * Builds the TYPE_SCHEDULE row for a lock. The row can be used only by a current user who owns
     * the lock while viewing a registered person who is not an owner. Every other case shows a
     * disabled, invisible row.
     */
    @VisibleForTesting
    fun getAccessScheduleSetting(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleLock: UserAccessibleLock,
        lock: Lock
    ): AccessControlBaseItem? {
        var itemValue: AccessControlSettingsItem.AccessControlSettingItemValues? = null
        val isInvitedUser =
            userWrapper is AccessControlViewState.UserWrapper.InvitedUserWrapper
        val isCurrentUserOwnerOfLock = !isInvitedUser && User.currentUser().isOwnerForLock(lock) && userAccessibleLock.accessLevel != AccessLevel.OWNER
        var scheduleDetail: String? = null

        // Uses the same order as isAlwaysAccessible: PIN-credential schedules first, then the
        // other schedules, with the first entry deciding the schedule type.
        val userAccessibleSchedules = userAccessibleLock.rules.lockPinCredentialsSchedule.toMutableList()
        userAccessibleSchedules.addAll(userAccessibleLock.rules.otherSchedules)

        // The entry-code warning wins over everything else when the lock has no entry-code
        // schedule, supports entry codes, and the person's entry code is ON or OFF. For example,
        // an OFF entry code on such a lock gives STATE_ALWAYS_HAD_ENTRY_CODE_WARNING, even with a
        // Recurring schedule.
        if (lock.isNoEntryCodeSchedule() && lock.supportsEntryCodes() && (userAccessibleLock.entryCode == ConfiguredValue.ON || userAccessibleLock.entryCode == ConfiguredValue.OFF)) {
            itemValue = STATE_ALWAYS_HAD_ENTRY_CODE_WARNING
        } else if (userAccessibleLock.accessLevel != AccessLevel.OWNER && userAccessibleSchedules.isNotEmpty() && userAccessibleSchedules.first().type != ScheduleType.Always) {
            // Temporary and Recurring also fill the detail text through accessScheduleDetail. Any
            // other first type leaves itemValue null, so no row is added.
            itemValue = when(userAccessibleSchedules.first().type) {
                ScheduleType.Temporary -> {
                    scheduleDetail = accessScheduleDetail(lock, userAccessibleSchedules.first())
                    STATE_TEMPORARY
                }
                ScheduleType.Recurring -> {
                    scheduleDetail = accessScheduleDetail(lock, userAccessibleSchedules.first())
                    STATE_RECURRING
                }
                else -> null
            }
        } else if (!lock.supportsSchedulePerUser()) {
            // On locks without per-user schedules, an invited person sees STATE_ALWAYS. A
            // registered person sees a warning for the first credential that is ON, checked in the
            // order RFID, fingerprint, face, and STATE_ALWAYS when none is on.
            when(userWrapper) {
                is AccessControlViewState.UserWrapper.InvitedUserWrapper -> {
                    itemValue = STATE_ALWAYS
                }
                is AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
                    if(lock.supportsRFID() && userAccessibleLock.rfidAccess == ConfiguredValue.ON) {
                        itemValue = STATE_ALWAYS_HAD_RFID_WARNING
                    } else if (lock.supportsFingerPrint() && userAccessibleLock.fingerprintAccess == ConfiguredValue.ON) {
                        itemValue = STATE_ALWAYS_HAD_FINGERPRINT_WARNING
                    } else if (lock.supportsFace() && userAccessibleLock.face == ConfiguredValue.ON) {
                        itemValue = STATE_ALWAYS_HAD_FACE_WARNING
                    } else {
                        itemValue = STATE_ALWAYS
                    }
                }
            }
        } else {
            // Reached by owners and by people with an Always or empty schedule on locks with
            // per-user schedules.
            itemValue = STATE_ALWAYS
        }

        val accessControlSettingsItemValue = itemValue
        return if(accessControlSettingsItemValue != null) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_SCHEDULE,
                accessControlSettingsItemValue,
                isEnabled = isCurrentUserOwnerOfLock,
                isClickable = isCurrentUserOwnerOfLock,
                isVisible = isCurrentUserOwnerOfLock,
                userWrapper = userWrapper,
                deviceId = userAccessibleLock.lockId,
                hasLock = true,
                customDetailText = scheduleDetail
            )
        } else {
            null
        }
    }

    /**
     * Builds the TYPE_ALARM_SCHEDULE row from the stored credentials' rules. Without a recognised
     * access type the result is null, and addAlarmItems logs an error instead of adding a row.
     */
    @VisibleForTesting
    fun getAlarmAccessScheduleSetting(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleAlarm: UserAccessibleAlarm,
        alarmHub: AlarmHub,
        isCurrentUserOwner: Boolean,
        credentialsResponse: CredentialsResponse?
    ): AccessControlBaseItem? {
        var itemValue: AccessControlSettingsItem.AccessControlSettingItemValues? = null
        val isInvitedUser = (userWrapper is AccessControlViewState.UserWrapper.InvitedUserWrapper)
        // Editable only when a current user who owns an alarm hub views a registered person who is
        // not alarm OWNER.
        val isCurrentUserOwnerOfAlarm = !isInvitedUser && userAccessibleAlarm.accessLevel != AccessLevel.OWNER && isCurrentUserOwner
        val alarmSchedule = credentialsResponse?.rules

        // Owners always show STATE_ALWAYS. Otherwise the rules' accessType string is compared with
        // each ScheduleType value in turn. A null credentialsResponse therefore gives no row
        // unless the person is owner.
        if ((userAccessibleAlarm.accessLevel == AccessLevel.OWNER) || (alarmSchedule?.accessType == ScheduleType.Always.value)) {
            itemValue = STATE_ALWAYS
        } else if (alarmSchedule?.accessType == ScheduleType.Recurring.value) {
            itemValue = STATE_RECURRING
        } else if (alarmSchedule?.accessType == ScheduleType.Temporary.value) {
            itemValue = STATE_TEMPORARY
        }

        val accessControlSettingsItemValue = itemValue
        return if(accessControlSettingsItemValue != null) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_ALARM_SCHEDULE,
                accessControlSettingsItemValue,
                isEnabled = isCurrentUserOwnerOfAlarm,
                isClickable = isCurrentUserOwnerOfAlarm,
                isVisible = isCurrentUserOwnerOfAlarm,
                userWrapper = userWrapper,
                deviceId = alarmHub.alarmId,
                hasLock = true
            )
        } else {
            null
        }
    }

    /**
     * Builds a User from the given name and id, with empty strings in the other two fields.
     * loadRegisteredUserState uses it for alarm-code people who are not stored locally.
     */
    @VisibleForTesting
    fun getAlarmCodeUser(userId: String, username: String): User {
        val entryCodeUser = EntryCodeUser(username, "",
            userId, "")
        return User(entryCodeUser)
    }

    /**
     * Read-only view of alertStateLiveData for observers.
     */
    val alertState: LiveData<ViewModelResult<AlertState>>
        get() = alertStateLiveData

    /**
     * Works out the same value and flags as getWindowSystemAccessScheduleSetting from
     * waSystemSchedules. Only the first schedule decides between Recurring and Temporary, and any
     * other non-Always type gives null.
     */
    @VisibleForTesting
    fun getHubScheduleSetting(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleWindowSystem: UserAccessibleWASystem,
        windowSystem: WindowActuatorSystem
    ): AccessControlBaseItem? {
        var itemValue: AccessControlSettingsItem.AccessControlSettingItemValues? = null
        val isInvitedUser = userWrapper is AccessControlViewState.UserWrapper.InvitedUserWrapper
        val isCurrentUserOwner = if (!isInvitedUser) {
            val currentUser = User.currentUser()
            windowSystem.hasOwner(currentUser) && userAccessibleWindowSystem.accessLevel != AccessLevel.OWNER
        } else {
            false
        }

        val userSchedules = userAccessibleWindowSystem.rules.waSystemSchedules

        if (userAccessibleWindowSystem.accessLevel != AccessLevel.OWNER && userSchedules.isNotEmpty() && userSchedules.first().type != ScheduleType.Always) {
            when {
                userSchedules.first().type == ScheduleType.Recurring -> {
                    itemValue = STATE_RECURRING
                }
                userSchedules.first().type == ScheduleType.Temporary -> {
                    itemValue = STATE_TEMPORARY
                }
            }
        } else {
            itemValue = STATE_ALWAYS
        }

        val accessControlSettingsItemValue = itemValue
        return if(accessControlSettingsItemValue != null) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_WA_SCHEDULE,
                accessControlSettingsItemValue,
                isEnabled = isCurrentUserOwner,
                isClickable = isCurrentUserOwner,
                isVisible = isCurrentUserOwner,
                userWrapper = userWrapper,
                deviceId = userAccessibleWindowSystem.systemID,
                hasLock = true
            )
        } else {
            null
        }
    }

    /**
     * Decides the TYPE_WA_SCHEDULE row. Owners and Always schedules give STATE_ALWAYS. The row is
     * editable only when a current user who owns the system views a registered person who is not
     * owner. For example, a GUEST with a first Temporary schedule shows STATE_TEMPORARY.
     */
    @VisibleForTesting
    fun getWindowSystemAccessScheduleSetting(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleWindowSystem: UserAccessibleWASystem,
        windowSystem: WindowActuatorSystem
    ): AccessControlBaseItem? {
        var itemValue: AccessControlSettingsItem.AccessControlSettingItemValues? = null
        val isInvitedUser = userWrapper is AccessControlViewState.UserWrapper.InvitedUserWrapper
        val isCurrentUserOwner = if (!isInvitedUser) {
            val currentUser = User.currentUser()
            windowSystem.hasOwner(currentUser) && userAccessibleWindowSystem.accessLevel != AccessLevel.OWNER
        } else {
            false
        }

        val userSchedules = userAccessibleWindowSystem.rules.waSystemSchedules

        if (userAccessibleWindowSystem.accessLevel != AccessLevel.OWNER && userSchedules.isNotEmpty() && userSchedules.first().type != ScheduleType.Always) {
            when {
                userSchedules.first().type == ScheduleType.Recurring -> {
                    itemValue = STATE_RECURRING
                }
                userSchedules.first().type == ScheduleType.Temporary -> {
                    itemValue = STATE_TEMPORARY
                }
            }
        } else {
            itemValue = STATE_ALWAYS
        }

        val accessControlSettingsItemValue = itemValue
        return if(accessControlSettingsItemValue != null) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_WA_SCHEDULE,
                accessControlSettingsItemValue,
                isEnabled = isCurrentUserOwner,
                isClickable = isCurrentUserOwner,
                isVisible = isCurrentUserOwner,
                userWrapper = userWrapper,
                deviceId = userAccessibleWindowSystem.systemID,
                hasLock = true
            )
        } else {
            null
        }
    }

    /**
     * Builds the TYPE_ALARM_SECURITY_AREAS row. Its value is fixed, and its text is the name of
     * the person's single armed area. The arrow and the enabled state are shown only for
     * registered people who are not alarm owners.
     */
    fun createSecurityAreasItem(
        userWrapper: AccessControlViewState.UserWrapper,
        alarmsMap: Map<String, AlarmHub>,
        userAccessibleAlarm: UserAccessibleAlarm,
        isCurrentUserOwner: Boolean
    ) : AccessControlBaseItem? {
        val isInvitedUser = userWrapper is AccessControlViewState.UserWrapper.InvitedUserWrapper
        val showArrow = !isInvitedUser && userAccessibleAlarm.accessLevel != AccessLevel.OWNER
        // fall back to the first known alarm when the user's alarm id is blank
        val alarmId = userAccessibleAlarm.alarmId.ifBlank { alarmsMap.values.stream().findFirst().get().alarmId }
        val securityAreas: List<SecurityArea>
        val selectedSecurityArea: SecurityArea?

        if (userAccessibleAlarm.areaArm.isNotEmpty()) {
            // if user has access to a single area within an alarm, set the association accordingly
            securityAreas = loadSecurityAreas(alarmId)
            selectedSecurityArea = securityAreas.find { it.areaId == userAccessibleAlarm.areaArm.first() }
        } else {
            // or default to 'All Areas' (i.e. no areas) association
            securityAreas = emptyList()
            selectedSecurityArea = null
        }

        // The row appears when the level is not NONE and the current user owns an alarm hub, or
        // when there is more than one area. For example, a guest whose hub has 3 areas gets the
        // row even when the current user owns no alarm hub.
        return if((isCurrentUserOwner && userAccessibleAlarm.accessLevel != AccessLevel.NONE
            || (userAccessibleAlarm.accessLevel != AccessLevel.NONE && securityAreas.size > 1))) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_ALARM_SECURITY_AREAS,
                STATE_ALARM_AREA_ACCESS_ALL,
                isEnabled = showArrow,
                isClickable = true,
                isVisible = showArrow,
                userWrapper = userWrapper,
                deviceId = userAccessibleAlarm.alarmId,
                hasLock = true,
                customValueText = selectedSecurityArea?.name ?: ""
            )
        } else {
            null
        }

    }

    /**
     * Added only for a person whose alarm level is not NONE and who has stored PIN credentials.
     * The row has no value text and every flag is true.
     */
    fun createSendAlarmCodeItem(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleAlarm: UserAccessibleAlarm,
        pinCredentials: UserAccessibleAlarmCredentials?
    ) : AccessControlBaseItem? {
        return if((userAccessibleAlarm.accessLevel != AccessLevel.NONE)
            && pinCredentials != null) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_SEND_ALARM_CODE,
                STATE_EMPTY_STRING,
                isEnabled = true,
                isClickable = true,
                isVisible = true,
                userWrapper = userWrapper,
                deviceId = userAccessibleAlarm.alarmId,
                hasLock = true
            )
        } else{
            null
        }
    }

    @VisibleForTesting
    fun isCurrentUserGuestOrNone(userWrapper: UserWrapper, userAccessibleLock: UserAccessibleLock): Boolean {
        // True only when the viewed registered user is the current user and the lock level is
        // GUEST or NONE. Invitations are never treated as a guest viewing themself, so owners
        // managing invitations keep full control.
        return when (userWrapper) {
            is UserWrapper.RegisteredUserWrapper -> User.currentUser() == userWrapper.user &&
                (userAccessibleLock.accessLevel == AccessLevel.GUEST || userAccessibleLock.accessLevel == AccessLevel.NONE)
            is UserWrapper.InvitedUserWrapper -> false
        }
    }

    @VisibleForTesting
    fun isLockCredentialOnlyUser(accessDevices: ManagedUserDevices): Boolean {
        // Requires every lock to be a single-credential level, no doorbells, no window systems and
        // a blank alarm id. For example, two KEYPAD_ONLY locks and nothing else give true.
        // removeUser then skips the server removal for such a person.
        return allLocksSingleCredential(accessDevices.locks) && accessDevices.doorbells.isEmpty() &&
            accessDevices.waSystems.isEmpty() && accessDevices.alarm.alarmId.isBlank()
    }

    fun createTitleItem(userWrapper: UserWrapper, deviceName: String): AccessControlBaseItem {
        return DeviceTitleItem(
            type = AccessControlModelType.TYPE_TITLE,
            userWrapper = userWrapper,
            deviceName = deviceName
        )
    }

    /**
     * Builds the TYPE_WA_ACCESS row, passing the clear flag, then true, then the transfer flag by
     * position. Owners always show transfer, and show clear only for a registered person other
     * than the current user. Any other level shows both only for registered people.
     */
    fun createWaAccessItem(currentUser: User, userWrapper: UserWrapper, userAccessibleWASystem: UserAccessibleWASystem): AccessControlBaseItem {
        val accessControlSettingItemValues : AccessControlSettingItemValues
        var showTransferButton = false
        var showClearButton = false
        when(userAccessibleWASystem.accessLevel) {
            AccessLevel.OWNER -> {
                accessControlSettingItemValues = STATE_OWNER
                showTransferButton = true
                if(userWrapper is UserWrapper.RegisteredUserWrapper && currentUser != userWrapper.user) {
                    showClearButton = true
                }
            }
            AccessLevel.GUEST -> {
                accessControlSettingItemValues = STATE_GUEST
                if (userWrapper is UserWrapper.RegisteredUserWrapper) {
                    showClearButton = true
                    showTransferButton = true
                }
            }
            else -> {
                accessControlSettingItemValues = STATE_NONE
                if (userWrapper is UserWrapper.RegisteredUserWrapper) {
                    showClearButton = true
                    showTransferButton = true
                }
            }
        }

        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_WA_ACCESS,
            accessControlSettingItemValues,
            showClearButton,
            true,
            showTransferButton,
            userWrapper,
            userAccessibleWASystem.systemID,
            true,
        )
    }

    /**
     * Adds the alarm entries to the item list. Whether the current user owns an alarm hub
     * in the given house is passed on to the item builders.
     */
    fun addAlarmItems(
        itemList: MutableList<AccessControlBaseItem>,
        alarmsMap: Map<String, AlarmHub>,
        userAccessibleAlarm: UserAccessibleAlarm,
        currentUser: User,
        userWrapper: UserWrapper,
        credentialsResponse: CredentialsResponse?,
        houseId: String?,
    ) {
        // The flag is true when the current user owns at least one alarm hub in this house. It
        // then decides who may manage the code, key-fob, schedule and area rows. A null or blank
        // house id gives false.
        val currentHouse = if (houseId.isNullOrBlank()) false else currentUser.getHouse(houseId)?.ownedAlarmHubs()?.isNotEmpty() ?: false
        // Only the first credential of each type counts, matched on the type value strings.
        val pinCredentials = userAccessibleAlarm.credentials.firstOrNull { it.type == AlarmCredentialType.PinCode.value }
        val fobCredential = userAccessibleAlarm.credentials.firstOrNull { it.type == AlarmCredentialType.KeyFob.value }
        // Every alarm section starts with a title taken from the app's alarm device-name string.
        itemList.add(createTitleItem(userWrapper,  getApplication<Application>().resources.getString(R.string.device_name_yale_alarm)))
        // Alarm-code people get no TYPE_ALARM_ACCESS row and no key-fob row, but they can still
        // get the code, schedule, areas and send-code rows.
        if (userAccessibleAlarm.accessLevel != AccessLevel.ALARM_CODE) {
            itemList.add(createAlarmItem(currentUser, userWrapper, userAccessibleAlarm, alarmsMap))
        }
        createAlarmCodeItem(userWrapper, pinCredentials, userAccessibleAlarm, currentHouse)?.let { itemList.add(it) }
        when (userAccessibleAlarm.accessLevel) {
            AccessLevel.OWNER,
            AccessLevel.GUEST,
            AccessLevel.ALARM_CODE -> {
                // The hub is looked up by the raw alarm id. A blank id, or a hub missing from the
                // map, finds nothing: the error is logged and no schedule row is added.
                val accessScheduleSetting = alarmsMap[userAccessibleAlarm.alarmId]?.let { alarmHub ->
                    getAlarmAccessScheduleSetting(
                        userWrapper,
                        userAccessibleAlarm,
                        alarmHub,
                        currentHouse,
                        credentialsResponse
                    )
                }
                if (accessScheduleSetting != null) {
                    itemList.add(accessScheduleSetting)
                } else {
                    logger.error("Alarm hub null")
                }
            }
            else -> Unit
        }
        createSecurityAreasItem(userWrapper, alarmsMap, userAccessibleAlarm, currentHouse)?.let { itemList.add(it) }
        if (userAccessibleAlarm.accessLevel != AccessLevel.ALARM_CODE) {
            createKeyFobItem(userWrapper, fobCredential, userAccessibleAlarm, currentHouse)?.let { itemList.add(it) }
        }
        createSendAlarmCodeItem(userWrapper, userAccessibleAlarm, pinCredentials)?.let { itemList.add(it) }
    }

    /**
     * Returns false without doing anything while a load is already running, so concurrent taps
     * start only one load. It must be called on the main thread, because it uses setValue.
     */
    @SuppressLint("CheckResult")
    fun loadAccessControlViewState(): Boolean {
        if (viewStateLiveData.value is ViewModelResult.Processing) {
            return false
        }

        // The previous result is handed to the Processing factory, so the last state stays
        // available while the new one is built.
        viewStateLiveData.value = ViewModelResult.Processing.Factory.forInitialization(viewStateLiveData.value)

        viewModelScope.launch(ioDispatcher) {
            // postValue is required here because the block runs on ioDispatcher, and
            // LiveData rejects setValue off the main thread.
            viewStateLiveData.postValue(loadViewState())
        }

        return true
    }

    /**
     * Adds the window system items to the [itemList].
     *
     * - If the system supports Omni Hub:
     *      - Always adds Window System setting items like the Title and Omni Access.
     *      - Only adds subsequent items if the system is not "hub-only".
     * - If the system does not support Omni Hub, only the subsequent items are added.
     *
     * @param windowSystem Accessible Window Actuator System for the user.
     * @param itemList List of items to apply settings to.
     * @param windowSystemMap Map containing all available Window Actuator Systems.
     * @param currentUser The current user, used to decide access on items.
     * @param userWrapper The registered or invited user.
     */
    fun addWindowSystemItems(
        windowSystem: UserAccessibleWASystem,
        itemList: ArrayList<AccessControlBaseItem>,
        windowSystemMap: Map<String, WindowActuatorSystem>,
        currentUser: User,
        userWrapper: UserWrapper,
    ) {
        // Reads the system from the local database. A system that is not stored adds no rows at
        // all.
        val system = waSystemRepository.getSystemFromDb(windowSystem.systemID)
        system?.let {
            if(it.supportOmniHub()) {
                addWindowSystemSettingItems(itemList, windowSystemMap, windowSystem, currentUser, userWrapper)
                // Omni-hub systems that are not hub-only get two sections: the hub settings
                // section, then the ordinary window-system section with its own title.
                if (!waSystemRepository.hubOnly(windowSystem.systemID)) {
                    appendWindowSystemItems(itemList, windowSystemMap, windowSystem, currentUser, userWrapper)
                }
            } else {
                appendWindowSystemItems(itemList, windowSystemMap, windowSystem, currentUser, userWrapper)
            }
        }
    }

    fun addWindowSystemSettingItems(
        itemList: MutableList<AccessControlBaseItem>,
        windowSystemMap: Map<String, WindowActuatorSystem>,
        userAccessibleWASystem: UserAccessibleWASystem,
        currentUser: User,
        userWrapper: UserWrapper,
    ) {
        // Adds the hub title and the Omni access row, whatever the access level.
        itemList.add(createTitleItem(userWrapper, userAccessibleWASystem.hubName))
        itemList.add(createOmniAccessItem(currentUser, userWrapper, userAccessibleWASystem))
        when (userAccessibleWASystem.accessLevel) {
            AccessLevel.OWNER -> {
                // Only owners get the schedule lookup. For an OWNER,
                // getWindowSystemAccessScheduleSetting yields STATE_ALWAYS with enabled, clickable
                // and visible all false.
                windowSystemMap[userAccessibleWASystem.systemID]?.let {
                    getWindowSystemAccessScheduleSetting(userWrapper, userAccessibleWASystem, it)?.let { item -> itemList.add(item) }
                }
            }
            else -> Unit
        }
    }

    fun addLockItems(
        itemList: MutableList<AccessControlBaseItem>,
        lockMap: Map<String, Lock>,
        userAccessibleLock: UserAccessibleLock,
        userAccessibleDoorbells: List<UserAccessibleDoorbell>,
        pairedDoorbells: List<Doorbell>,
        currentUser: User,
        userWrapper: UserWrapper,
        isUserSubscribed: Boolean,
    ) {
        // Adds the title first, then the TYPE_ACCESS row, then an optional schedule row, then
        // credential rows according to the access level.
        itemList.add(createTitleItem(userWrapper, userAccessibleLock.lockName))

        // May be null when the lock is missing from lockMap. In that case no schedule row is
        // built, and each credential builder applies its own rule for a null lock.
        val lock = lockMap[userAccessibleLock.lockId]

        val settingItem = createLockItem(currentUser, userWrapper, userAccessibleLock, isUserSubscribed)
        itemList.add(settingItem)

        // The schedule row is skipped for NONE, UNKNOWN and MANAGER levels, which all map to
        // STATE_NONE in createLockItem.
        if (settingItem !is AccessControlSettingsItem || settingItem.value == AccessControlSettingsItem.AccessControlSettingItemValues.STATE_NONE) {
            logger.debug("user level is none, needn't show schedule.")
        } else {
            lock?.let { nonNullLock ->
                getAccessScheduleSetting(userWrapper, userAccessibleLock, nonNullLock)?.let { itemList.add(it) }
            }
        }

        // Full credential sets go to OWNER, GUEST and ALARM_CODE. Each single-credential level
        // shows only its own credential, FINGERPRINT_ONLY also gets the Pandora row when that flag
        // is on, and any other level shows none.
        when (userAccessibleLock.accessLevel) {
            AccessLevel.OWNER,
            AccessLevel.GUEST,
            AccessLevel.ALARM_CODE -> {
                createEntryCodeItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
                createRfidItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
                // The 400-series flag chooses between the two fingerprint rows, so a lock at full
                // access never shows both.
                if (AppFeaturesModel.isEnable400SeriesFingerprint()) {
                    createFingerprint400Item(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
                } else {
                    createFingerprintItem2(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
                }

                // Doorbell rows are added only for paired doorbells that also appear in the
                // person's accessible doorbells, matched by id, and in pairedDoorbells order.
                if (userAccessibleDoorbells.isNotEmpty()) {
                    pairedDoorbells.forEach { doorbell ->
                        logger.debug("matching for pairedDoorbell $doorbell")
                        val userDoorbellLockRelationship = userAccessibleDoorbells.firstOrNull {
                                userAccessibleDoorbell -> userAccessibleDoorbell.doorbellId == doorbell.id
                        }
                        if (userDoorbellLockRelationship != null) {
                            logger.debug("found, adding item for \n    $doorbell \n  $userDoorbellLockRelationship")
                            itemList.add(createDoorbellItem(userWrapper, doorbell, userDoorbellLockRelationship))
                        }
                    }
                }

                createFaceItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
                createPalmItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
                if (AppFeaturesModel.isPandoraFingerprintEnabled()) {
                    createFingerprintItem(userWrapper, userAccessibleLock, lock)?.let {
                        itemList.add(it)
                    }
                }
                // The inside-door PIN row needs a known lock whose capabilities report support for
                // it. At INSIDE_DOOR_PIN_ONLY level the builder itself performs that check.
                if (lock?.capabilities?.supportsInsideDoorPinCredential == true)
                    createInsideDoorPinItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
            }
            AccessLevel.KEYPAD_ONLY -> {
                createEntryCodeItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
            }
            AccessLevel.RFID_ONLY -> {
                createRfidItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
            }
            AccessLevel.FINGERPRINT_ONLY -> {
                createFingerprintItem2(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
                if (AppFeaturesModel.isPandoraFingerprintEnabled()) {
                    createFingerprintItem(userWrapper, userAccessibleLock, lock)?.let {
                        itemList.add(it)
                    }
                }
            }
            AccessLevel.FACE_ONLY -> {
                createFaceItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
            }
            AccessLevel.PALM_ONLY -> {
                createPalmItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
            }
            AccessLevel.NONE, AccessLevel.UNKNOWN -> {
                logger.debug("none user can not set credentials")
            }
            AccessLevel.INSIDE_DOOR_PIN_ONLY -> {
                createInsideDoorPinItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
            }
            else -> Unit
        }
    }

    private val TAG = AccessControlViewModel::class.java.simpleName

    /**
     * Collects the names of house locks flagged isHomekitEnabled, in houseLocks() order, and joins
     * them with getStringFromNameList.
     */
    private fun getHomekitLockNames(house: House): String {
        val homekitEnabledLocks = mutableListOf<String>()
        val houseLocks = house.houseLocks()
        for (index in 0 until houseLocks.size) {
            if (houseLocks[index].isHomekitEnabled) {
                homekitEnabledLocks.add(houseLocks[index].name)
            }
        }
        return getStringFromNameList(homekitEnabledLocks)
    }

    /**
     * Creates the Inside Door Pin item, or returns null when it does not apply
     */

    private fun createInsideDoorPinItem(
        wrappedUser: AccessControlViewState.UserWrapper,
        userLock: UserAccessibleLock,
        fullLock: Lock?
    ): AccessControlBaseItem? {
        var itemState =
            AccessControlSettingsItem.AccessControlSettingItemValues.STATE_NOT_REGISTERED
        // NONE produces a row only for a lock that supports inside-door PINs. With
        // isNoEntryCodeSchedule true, a first schedule that is not Always asks for a schedule
        // change. ON with a DELETING rule disables the row; any other ON state shows STATE_ON and
        // re-enables it. Values other than NONE, ON and OFF give no row.
        var enabledOnOff = !isCurrentUserGuestOrNone(wrappedUser, userLock)
        when (userLock.insideDoorPin) {
            ConfiguredValue.NONE -> {
                itemState = if (fullLock?.capabilities?.supportsInsideDoorPinCredential == true) {
                    if (fullLock.isNoEntryCodeSchedule == true) {
                        if (isAlwaysAccessible(userLock)) {
                            AccessControlSettingsItem.AccessControlSettingItemValues.STATE_NOT_REGISTERED
                        } else {
                            AccessControlSettingsItem.AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE
                        }
                    } else {
                        AccessControlSettingsItem.AccessControlSettingItemValues.STATE_NOT_REGISTERED
                    }
                } else {
                    return null
                }
            }
            ConfiguredValue.ON -> {
                if (userLock.rules.lockPinCredentialsSchedule.find {
                        it.credentialAccessType == CredentialAccessType.INSIDE_DOOR_PIN
                    }?.state == Credential.State.DELETING) {
                    enabledOnOff = false
                    itemState =
                        AccessControlSettingsItem.AccessControlSettingItemValues.STATE_DELETING
                } else {
                    enabledOnOff = true
                    itemState =
                        AccessControlSettingsItem.AccessControlSettingItemValues.STATE_ON
                }

            }
            // OFF keeps the guest check from the start, so a guest viewing themself cannot switch
            // it on.
            ConfiguredValue.OFF -> {
                itemState = AccessControlSettingsItem.AccessControlSettingItemValues.STATE_OFF
            }
            else -> return null
        }

        // The first two flag positions are always true, and only the third follows enabledOnOff.
        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_INSIDE_DOOR_PIN,
            itemState,
            true,
            true,
            enabledOnOff,
            wrappedUser,
            userLock.lockId,
            true
        )

    }

    /**
     * A snapshot of the current user, the wrapped person and the house. Alerts carry it so that
     * handlers do not need to read the view state again.
     */
    data class AccessControlData(
        val currentUser: User,
        val userWrapper: AccessControlViewState.UserWrapper,
        val house: House,
    )

    /**
     * The result of one load. The maps include devices from earlier loads. userItemList is the
     * ordered row list, shouldExit comes from isLimitedAccessUser, and isLockCredentialOnlyUser
     * tells removeUser to skip the server call.
     */
    class AccessControlViewState(
        val currentUser: User,
        val wrappedUser: UserWrapper,
        val house: House,
        val canRemove: Boolean,
        val doorbells: List<Doorbell>,
        val locks: List<Lock>,
        val alarmHub: List<AlarmHub>,
        val devices: List<AAEDevice>,
        val lockMap: Map<String, Lock>,
        val userAccessibleLock: List<UserAccessibleLock>?,
        val doorbellMap: Map<String, Doorbell>,
        val windowActuatorMap: Map<String, WindowActuatorSystem>,
        val alarmHubsMap: Map<String, AlarmHub>,
        val userItemList: List<AccessControlBaseItem>,
        val shouldExit: Boolean,
        val isLockCredentialOnlyUser: Boolean = false
    ) {
        /**
         * Worked out on first access and then kept for the life of this state object. Only a
         * registered wrapper holding the current user gives true.
         */
        val isViewingSelf by lazy {
            when (wrappedUser) {
                is UserWrapper.RegisteredUserWrapper -> {
                    currentUser == wrappedUser.user
                }
                is UserWrapper.InvitedUserWrapper -> {
                    // this value is currently irrelevant as current user is always of type User
                    false
                }
            }
        }

        /**
         * Sealed, so the when blocks over it need no else. Parcelable, so a wrapper can be put
         * into a Bundle.
         */
        sealed class UserWrapper : Parcelable {
            @Parcelize
            data class RegisteredUserWrapper(val user: User) : UserWrapper()

            @Parcelize
            data class InvitedUserWrapper(val invitedUser: InvitedUser) : UserWrapper()
        }
    }
}
