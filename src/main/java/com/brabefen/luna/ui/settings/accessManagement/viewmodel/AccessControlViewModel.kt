package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import android.app.Application
import android.content.Context
import androidx.annotation.WorkerThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.House
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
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
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.getStringFromNameList
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.quabevan.model.credentials.Credential
import com.quabevan.model.manageduser.AccessLevel
import com.quabevan.model.manageduser.ConfiguredValue
import com.quabevan.model.manageduser.UserAccessibleLock
import com.quabevan.model.manageduser.UserAccessibleWASystem
import com.quabevan.model.supporting.credentials.schedule.CredentialAccessType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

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

    private val viewStateLiveData = MutableLiveData<ViewModelResult<AccessControlViewState>>()
    /**
     * Gives the last successful state, or null before any result has been posted.
     */
    fun getViewState() = viewStateLiveData.value?.lastSuccess

    val managedLockConnection = ManagedLockConnection()
    var hasAlarmCodeAccess = false

    /**
     * Must stay below managedLockConnection, since property initializers run in declaration order
     * and this one reads it.
     */
    val accessSaveManager: AccessSaveManager =
        AccessSaveManager(brabeFenAPIClientWrapper, managedLockConnection)

    private var alertStateLiveData: MutableLiveData<ViewModelResult<AlertState>> =
        MutableLiveData<ViewModelResult<AlertState>>()

    companion object {
        private const val ACTIVE_STATUS = "active"
        const val ZERO = 0
        internal const val TAG_REMOVE_USER = "tag-remove-user"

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
        // Without a lock that manages and supports entry codes, no row is shown.
        if (lock != null && hasEntryCodeManagement(lock) && lock.supportsEntryCodes()) {
            // A code that is on can be managed by anyone unless it is being deleted; otherwise guests can't manage it.
            val isGuest = isCurrentUserGuestOrNone(user, userAccessibleLock)
            var canManageEntryCode = !isGuest
            val value: AccessControlSettingItemValues
            val deviceIdentifier = userAccessibleLock.lockId

            when (userAccessibleLock.entryCode) {
                ConfiguredValue.ON -> {
                    // Only the first entry code rule counts; with no rule the code is shown as on.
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

                ConfiguredValue.OFF -> {
                    value = AccessControlSettingItemValues.STATE_OFF
                }

                ConfiguredValue.NONE -> {
                    // With no entry code schedule on the lock, a user who is not always allowed in
                    // must change their schedule first.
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

                // An unknown state shows no entry code row.
                ConfiguredValue.UNKNOWN -> {
                    return null
                }
            }

            // The same flag sets clickable, visible and enabled, so for a guest the entry code row
            // is hidden as well as locked.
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
     * Every state except DELETING maps to on; all other fields are copied from the given item.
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
            clickable = accessControlSettingsItem.isClickable,
            visible = accessControlSettingsItem.isVisible,
            enabled = accessControlSettingsItem.isVisible,
            userWrapper = accessControlSettingsItem.userWrapper,
            deviceId = accessControlSettingsItem.deviceId,
            hasLock = accessControlSettingsItem.hasLock,
            hasKeypad = accessControlSettingsItem.hasKeypad,
            associatedLockPinCredentialSchedule = accessControlSettingsItem.associatedLockPinCredentialSchedule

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
        val enabled = lock?.supportsPalm() == true

        return if (enabled) {
            val value: AccessControlSettingItemValues
            val deviceIdentifier = userAccessibleLock.lockId
            val isGuest = isCurrentUserGuestOrNone(user, userAccessibleLock)
            var canManagePalm = !isGuest
            var isVisible = true
            val hasLock = lock != null

            when (userAccessibleLock.palm) {
                ConfiguredValue.NONE, ConfiguredValue.OFF -> {
                    // An invited user gets no palm row; this return leaves the whole function with
                    // null.
                    value = when (user) {
                        is AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
                            // Without per-user schedules, a user who is not always allowed in must
                            // change their schedule before registering.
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
                    // A palm that is not registered is hidden from guests, who cannot register
                    // one.
                    isVisible = canManagePalm
                }
                ConfiguredValue.ON -> {
                    val rule =
                        userAccessibleLock.rules.lockPinCredentialsSchedule.firstOrNull {
                            it.credentialAccessType == CredentialAccessType.PALM
                        }

                    // A palm credential being deleted stays manageable even by a guest, so the
                    // deleting list can still be shown.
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
                // Each check holds only when the lock is non-null and answers false, so a null
                // lock never hides the item here; it then falls through as not registered.
                if (lock?.supportsExternalFingerprintCredential() == false || lock?.hasKeypad() == false || lock?.keypadSupportsFingerprintCredential() == false) {
                    return null
                }

                value = when (user) {
                    is AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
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
            // A registered fingerprint is manageable by anyone, guests included.
            ConfiguredValue.ON -> {

                value = AccessControlSettingItemValues.STATE_REGISTERED
                canManageFingerprints = true
            }
            else -> {
                return null
            }
        }


        // hasLock is true here even when no lock was passed in.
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
        val value = AccessControlSettingItemValues.STATE_ALL_DEVICES
        val deviceIdentifier = userAccessibleWASystem.systemID

        // Positional flags are clickable, visible, enabled: the row is enabled but neither
        // clickable nor visible.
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
        val zwaveDeviceNames: MutableList<String> = ArrayList()
        val houseLocks = house.houseLocks()
        val size = houseLocks.size

        // Names keep the order of the house's lock list.
        for (i in 0 until size) {
            if (houseLocks[i].zwaveEnabled) {
                zwaveDeviceNames.add(houseLocks[i].name)
            }
        }

        return zwaveDeviceNames.getStringFromNameList()
    }

    fun showRemoveUserAlert() {
        val viewState = getViewState()
        // Before any successful state exists this does nothing.
        viewState?.let{
            // Removing oneself needs no user data, so this alert carries none.
            if (it.isViewingSelf) {
                // postValue lets this run from any thread; the observer gets the value on the main
                // thread.
                alertStateLiveData.postValue(
                    ViewModelResult.Success.Factory.forEvent(
                        payload = AlertState.RemoveYourSelfAlert()
                    )
                )
            } else {
                alertStateLiveData.postValue(
                    ViewModelResult.Success.Factory.forEvent(
                        AlertState.RemoveGuestAlert(
                            AccessControlData(
                                currentUser = it.currentUser,
                                wrappedUser = it.wrappedUser,
                                house = it.house
                            )
                        )
                    )
                )
            }
        }

    }

    /**
     * Any level not listed, including full access levels, counts as more than one credential.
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
     * An empty or null list gives false on purpose, because all() on an empty list would report
     * true.
     */
    private fun allLocksSingleCredential(locks: List<UserAccessibleLock>?): Boolean {
        if (locks.isNullOrEmpty()) return false
        return locks.all { isSingleCredentialLevel(it.accessLevel) }
    }

    sealed class AlertState(open val data: AccessControlData?) {
        data class RemoveGuestAlert(override val data: AccessControlData) : AlertState(data = data)
        /**
         * The only alert that may carry no data.
         */
        data class RemoveYourSelfAlert(override val data: AccessControlData? = null) : AlertState(data)
        data class NavigateToAlarmManagement(override val data: AccessControlData) : AlertState(data = data)
        data class UpdateAccessPreviousLevel(override val data: AccessControlData) : AlertState(data = data)
    }

    class AccessControlViewState(
        val house: House,
        val wrappedUser: UserWrapper,
        val currentUser: UserWrapper,
        internal val currentUserIsOwner: Boolean,
        val items: List<AccessControlBaseItem>
    ) {
        sealed class UserWrapper(val user: User) {

            fun getUserId() = user.userID ?: ""
            fun getAccountId() = user.accountID ?: ""
            /**
             * Account id comes first, then user id: account "a1" and user "u2" give "a1u2". With
             * both missing the result is empty.
             */
            fun getCompositeId() = getAccountId() + getUserId()

            abstract fun getRole(context: Context): String
            abstract fun getName(context: Context): String?
            abstract fun getImage(): String?

            class RegisteredUserWrapper(user: User) : UserWrapper(user) {
                override fun getName(context: Context) =
                    user.getFormattedName(fullName = true) ?: ""

                // A user with no role is shown as a guest.
                override fun getRole(context: Context) = user.userRole?.name
                    ?: context.getString(R.string.role_guest)

                override fun getImage(): String? {
                    return user.thumbnailURL
                }
            }

            class InvitedUserWrapper(user: User) : UserWrapper(user) {
                fun getEmail() = user.email ?: ""
                /**
                 * Shows the email, or a pending label when there is none.
                 */
                override fun getName(context: Context) = user.email
                    ?: context.getString(R.string.pending_user)

                /**
                 * The role name gets its first letter title-cased, so "owner" becomes "Owner".
                 * With no role the placeholder is filled with an empty string.
                 */
                override fun getRole(context: Context) = context.getString(
                    R.string.role_pending,
                    user.userRole?.name?.let { it.replaceFirstChar(Char::titlecase) } ?: ""
                )

                override fun getImage(): String? {
                    return null
                }
            }
        }

        /**
         * Empty when the house has no primary user or no formatted name.
         */
        fun getHouseName() = house.primaryUser?.getFormattedName() ?: ""
        fun getTitle(context: Context) = wrappedUser.getName(context)
        fun getSubtitle() = house.primaryLocation?.fullAddress
        fun isPhoneSettings() = false

        /**
         * A registered user shows their own picture. An invited user has none, so the first lock's
         * image is used, then the first gateway's, else null.
         */
        fun getImage(context: Context): String? {
            val lockImage = house.houseLocks().getOrNull(0)?.image
            val portImage = house.houseGateways().getOrNull(0)?.image
            return when (wrappedUser) {
                is UserWrapper.RegisteredUserWrapper -> wrappedUser.getImage()
                is UserWrapper.InvitedUserWrapper -> lockImage ?: portImage
            }
        }
        /**
         * Set once when the state is built. It relies on User's equals, so it compares by value
         * only if User defines that.
         */
        val isViewingSelf = currentUser.user == wrappedUser.user
    }

    class AccessControlData(
        val currentUser: AccessControlViewState.UserWrapper,
        val wrappedUser: AccessControlViewState.UserWrapper,
        val house: House
    )
}
