package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import android.app.Application
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.House
import com.brabefen.luna.model.InvitedUser
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DoorbellEventDetailRemoteDataSource
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlBaseItem
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem
import com.brabefen.luna.utils.getStringFromNameList
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.quabevan.model.credentials.Credential
import com.quabevan.model.manageduser.ConfiguredValue
import com.quabevan.model.manageduser.UserAccessibleLock
import com.quabevan.model.supporting.credentials.schedule.CredentialAccessType
import com.quabevan.model.supporting.credentials.schedule.Rule
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.CoroutineDispatcher

@HiltViewModel(assistedFactory = AccessControlViewModelFactory::class)
class AccessControlViewModel @AssistedInject constructor(
    private val accessControlRepository: AccessControlRepository,
    private val lockPolicyRepository: LockPolicyRepository,
    private val windowActuatorSystemRepository: WindowActuatorSystemRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val alarmsRepository: AlarmRepositoryImpl,
    private val lockRepository: LockRepository,
    private val dataStreamMediator: RxDataStreamMediator,
    private val doorbellEventDetailDataSource: DoorbellEventDetailRemoteDataSource,
    private val coroutineDispatcher: CoroutineDispatcher,
    application: Application
) : AndroidViewModel(application) {

    private val TAG = AccessControlViewModel::class.java.simpleName

    private val viewStateLiveData: MutableLiveData<ViewModelResult<AccessControlViewState>> =
        MutableLiveData()


    private var managedLockConnection: ManagedLockConnection? = null

    /**
     * Collects the names of the house's HomeKit-enabled locks in house order before joining them.
     */
    private fun getHomekitLockNames(house: House): String {
        val homekitEnabledLocks = mutableListOf<String>()
        val houseLocks = house.houseLocks()
        for (index in 0 until houseLocks.size) {
            if (houseLocks[index].isHomekitEnabled) {
                homekitEnabledLocks.add(houseLocks[index].name)
            }
        }
        return homekitEnabledLocks.getStringFromNameList()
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
        // Guests, or users with no access, get a disabled toggle by default. The ON branch below
        // overrides this either way.
        var enabledOnOff = !isCurrentUserGuestOrNone(wrappedUser, userLock)
        when (userLock.insideDoorPin) {
            ConfiguredValue.NONE -> {
                // A null fullLock also lands here and hides the item, the same as a lock without
                // inside-door PIN support.
                itemState = if (fullLock?.capabilities?.supportsInsideDoorPinCredential == true) {
                    // isNoEntryCodeSchedule is nullable, so null counts as false and gives the
                    // plain not-registered state.
                    if (fullLock.isNoEntryCodeSchedule == true) {
                        // On a lock with a no-entry-code schedule, a user without always-on access
                        // must change schedule before registering a PIN.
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
                // Only the first INSIDE_DOOR_PIN schedule entry is checked. If there is none, its
                // state is null, which is not DELETING, so the item shows ON.
                if (userLock.rules.lockPinCredentialsSchedule.find {
                        it.credentialAccessType == CredentialAccessType.INSIDE_DOOR_PIN
                    }?.state == Credential.State.DELETING) {
                    // While the credential is being deleted, the toggle stays disabled so it
                    // cannot be switched during removal.
                    enabledOnOff = false
                    itemState =
                        AccessControlSettingsItem.AccessControlSettingItemValues.STATE_DELETING
                } else {
                    // A registered PIN is always toggleable, even for a user who would otherwise
                    // be disabled as guest or none.
                    enabledOnOff = true
                    itemState =
                        AccessControlSettingsItem.AccessControlSettingItemValues.STATE_ON
                }

            }
            // OFF keeps the default enabled flag worked out from the user's access level.
            ConfiguredValue.OFF -> {
                itemState = AccessControlSettingsItem.AccessControlSettingItemValues.STATE_OFF
            }
            else -> return null
        }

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

    data class AccessControlData(
        val currentUser: User,
        val userWrapper: AccessControlViewState.UserWrapper,
        val house: House,
    )

    /**
     * This is an immutable snapshot of the screen. A change is pushed as a new instance through
     * viewStateLiveData.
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
         * This is computed once on first read. It compares the User objects with ==, not by id.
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
         * This is Parcelable so it can travel in a Bundle. Being sealed, the when over it in
         * isViewingSelf needs no else branch.
         */
        sealed class UserWrapper : Parcelable {
            @Parcelize
            data class RegisteredUserWrapper(val user: User) : UserWrapper()

            @Parcelize
            data class InvitedUserWrapper(val invitedUser: InvitedUser) : UserWrapper()
        }
    }
}
