package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.lifecycle.AndroidViewModel
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.schedule.EntryCodeSchedule
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DoorbellEventDetailRemoteDataSource
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlBaseItem
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues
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
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AccessControlViewState.UserWrapper
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AccessControlViewState.UserWrapper.InvitedUserWrapper
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AccessControlViewState.UserWrapper.RegisteredUserWrapper
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.adapt
import com.quabevan.model.data.manageduser.UserAccessibleAlarmCredentials
import com.quabevan.model.manageduser.AccessLevel
import com.quabevan.model.manageduser.UserAccessibleAlarm
import com.quabevan.model.manageduser.UserAccessibleDoorbell
import com.quabevan.model.manageduser.UserAccessibleLock
import com.quabevan.model.supporting.credentials.schedule.Rule
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = AccessControlViewModelFactory::class)
class AccessControlViewModel @AssistedInject constructor(
    application: Application,
    val houseRepository: HouseRepository,
    val doorbellRepository: DoorbellRepository,
    val accessControlRepository: AccessControlRepository,
    val lockPolicyRepository: LockPolicyRepository,
    val doorbellEventDetailDataSource: DoorbellEventDetailRemoteDataSource,
    @Assisted val args: AccessControlViewModelArgs,
    val coroutineDispatcher: CoroutineDispatcher,
    val managedLockConnection: ManagedLockConnection
) : AndroidViewModel(application) {

    // Blocks the calling thread until the lock policy has been fetched
    @WorkerThread
    fun hasEntryCodeManagement(lock: Lock): Boolean = runBlocking(coroutineDispatcher) {
        // Blocks until the policy fetch ends. A failed fetch means no entry code management, but a
        // policy that leaves the flag null counts as enabled.
        when (val lockPolicyResult =
            lockPolicyRepository.getLockPolicy(lock.id)) {
            is AuResult.Failure ->
                false
            is AuResult.Success ->
                lockPolicyResult.value.entryCodeManagementEnabled ?: true
        }
    }

    fun createLockItem(
        currentUser: User,
        userWrapper: UserWrapper,
        userAccessibleLock: UserAccessibleLock,
        isUserSubscribed: Boolean
    ): AccessControlBaseItem {
        // Kotlin's definite-assignment check makes every branch set all four flags. A new
        // AccessLevel constant therefore needs its own branch here before this compiles.
        val status: AccessControlSettingItemValues
        val isClickable: Boolean
        val isVisible: Boolean
        val isEnabled: Boolean

        when (userAccessibleLock.accessLevel) {
            // An owner row is only editable for a registered user other than the viewer. An active
            // subscription also turns off the row's enabled and clickable states.
            AccessLevel.OWNER -> {
                status = STATE_OWNER
                isVisible = true
                isEnabled = !isUserSubscribed
                isClickable =
                    userWrapper is RegisteredUserWrapper && currentUser != userWrapper.user && !isUserSubscribed
            }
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
            // Alarm-code access on a lock is kept as an enabled status but never shown or
            // clickable.
            AccessLevel.ALARM_CODE -> {
                status = STATE_ALARM_CODE_ENABLED
                isClickable = false
                isEnabled = userWrapper is RegisteredUserWrapper
                isVisible = false
            }
            // Single-credential levels are carried as status only: hidden, disabled and not
            // clickable.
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
            // UNKNOWN and MANAGER show as STATE_NONE but are hidden and disabled, so the user
            // cannot change them.
            AccessLevel.UNKNOWN, AccessLevel.MANAGER -> {
                status = STATE_NONE
                isEnabled = false
                isClickable = false
                isVisible = false
            }

        }
        return AccessControlSettingsItem(
            modelType = AccessControlModelType.TYPE_ACCESS,
            status = status,
            isClickable = isClickable,
            isEnabled = isEnabled,
            isVisible = isVisible,
            id = userAccessibleLock.lockId,
            isPairedWithLock = true,
            userWrapper = userWrapper
        )
    }


    fun AccessLevel.isOwnerOrGuestAccess() =
        this == AccessLevel.OWNER || this == AccessLevel.GUEST

    @VisibleForTesting
    fun accessScheduleDetail(lock: Lock, rule: Rule): String? {
        val format = getApplication<Application>().getString(R.string.access_daily)
        // The rule is shifted into the lock's timezone before formatting. The result is null when
        // no schedule string can be built from it.
        return BrabeFenUtils.getRuleStringForSchedules(
            EntryCodeSchedule(adapt(rule, lock.lockTimezone)),
            format
        )
            ?.resolve(getApplication())
    }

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
            // Requires a non-empty alarmsMap when the id is blank, because Optional.get throws
            // NoSuchElementException on an empty stream. With several alarms, the one picked
            // follows the map's iteration order.
            alarmsMap.values
                .stream()
                .findFirst()
                .get().alarmId
        } else accessibleAlarm.alarmId

        // Owner alarm rows are always enabled and visible, even for invited users, but only
        // clickable for another registered user.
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
            modelType = AccessControlModelType.TYPE_ALARM_ACCESS,
            status = status,
            isClickable = isClickable,
            isVisible = isVisible,
            isEnabled = isEnabled,
            userWrapper = userWrapper,
            id = id,
            isPairedWithLock = true
        )
    }

    fun hasHomekitOwnedLock(): Boolean {
        // With no view state, or for an invited user, this is always false.
        val value = currentViewState() ?: return false

        val wrapper = value.wrappedUser
        if (wrapper is UserWrapper.RegisteredUserWrapper) {
            // The user is reloaded from the database by id, and hasOwner is checked against that
            // copy rather than the wrapped instance.
            val user = User.getFromDB(wrapper.user.userID)
            value.locks.find { it.isHomekitEnabled && it.hasOwner(user) }?.let {
                return true
            }
            return false
        }
        return false
    }

    fun createAlarmCodeItem(
        userWrapper: UserWrapper,
        alarmUserCredentials: UserAccessibleAlarmCredentials?,
        accessibleAlarm: UserAccessibleAlarm,
        isOwner: Boolean
    ): AccessControlBaseItem? {
        // Any credentials object, whatever it holds, counts as a registered code.
        val status = alarmUserCredentials?.let {
            STATE_ALARM_CODE_ENABLED
        } ?: STATE_ALARM_CODE_NOT_REGISTERED
        // Invited users still get a visible, clickable row when the viewer is an owner, but it is
        // disabled.
        val isEnabled = userWrapper !is InvitedUserWrapper && isOwner
        // No row at all unless the viewer is an owner and the user has some alarm access.
        return if (isOwner && accessibleAlarm.accessLevel != AccessLevel.NONE) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_ALARM_CODE,
                status,
                isEnabled = isEnabled,
                isVisible = true,
                isClickable = true,
                id = accessibleAlarm.alarmId,
                isPairedWithLock = true,
                userWrapper = userWrapper
            )
        } else {
            null
        }
    }

    suspend fun isSubscribedToDoorbell(): Boolean {
        val value = currentViewState() ?: return false
        // Invited users never count as subscribed, and no subscriptions are fetched for them.
        return if (value.wrappedUser is InvitedUserWrapper) {
            false
        } else {
            // The remote fetch is skipped when the house has no doorbells.
            if (value.doorbells.isNotEmpty()) {
                val subscriptions = doorbellEventDetailDataSource.getSubscriptions()
                val doorbellIds = mutableListOf<String>().apply {
                    value.doorbells.forEach {
                        add(it.id ?: "")
                    }
                }
                var isSubscribed = false
                // Only an active subscription held by this user for one of this house's doorbells
                // counts. The loop stops at the first match.
                for (subscription in subscriptions) {
                    if (subscription.isActive) {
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

    fun continueRemovingUser() {
        AlertState.ErrorRemovingAllCredential(null, null).let {
            processUserInput(it)
        }
    }

    fun createDoorbellItem(
        userWrapper: UserWrapper,
        doorbell: Doorbell,
        doorbellUserAccess: UserAccessibleDoorbell?
    ): AccessControlBaseItem {
        // Logs the doorbell name and the wrapper's string form at info level for each item built.
        logger.info("addDoorbellItem ${doorbell.name}")
        logger.info("      $userWrapper")
        val id = doorbell.id ?: ""
        // ON only for doorbell owners; guest access or no access record shows OFF.
        val status = if (doorbellUserAccess?.accessLevel == AccessLevel.OWNER) {
            STATE_ON
        } else {
            STATE_OFF
        }
        val cameraName = doorbell.name

        when (userWrapper) {
            is InvitedUserWrapper -> {
                // An invited user gets an editable row with the real status only when the doorbell
                // lists them. Otherwise this falls through to the default OFF row.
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
                    // The viewer's own doorbell row is hidden, disabled and marked unpaired, so
                    // they cannot change their own access.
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

        // Users not linked to the doorbell get an editable OFF row, so access can be granted from
        // here.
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

    fun hasZwaveLock(): Boolean {
        // Without a view state this reports false, not an error.
        val value = currentViewState() ?: return false
        return value.locks.any { it.zwaveEnabled }
    }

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
        // The three flags are passed by position, so they depend on AccessControlSettingsItem
        // declaring isClickable, isVisible and isEnabled in this order.
        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_CAMERA,
            currentStatus,
            isClickable,
            isVisible,
            isEnabled,
            id = deviceId,
            isPairedWithLock = isPairedWithLock,
            cameraName = cameraName,
            userWrapper = userWrapper
        )
    }

    companion object {
        val logger: Logger = LoggerFactory.getLogger(AccessControlViewModel::class.java)
    }

}
